/*
 * Keeps an EditText at or under maxLength as counted by TextHelper.getCharCount. After each change
 * that puts the count over the limit, it deletes the character just before the cursor. It should
 * be added as a watcher to the same editText passed in.
 */
package com.zendavan.common.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zendavan.common.util.TextHelper;

public class TextLengthWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength;

    public TextLengthWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The limit is in the units that TextHelper.getCharCount counts, not in s.length().
        int code =TextHelper.getCharCount(s.toString())  ;
        if (code > maxLength ) {
            int tempSelection = editText.getSelectionStart();
            Editable editable = editText.getText();

            // Trimming happens only when the cursor is past index 1. For example, with the cursor
            // at 5 it deletes the range 4 to 5. With the cursor at 0 or 1, the text stays over the
            // limit.
            if(tempSelection > 1){
                editable.delete(tempSelection - 1, tempSelection);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
