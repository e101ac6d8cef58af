/*
 * Adds a tap-to-clear icon at the right end of an EditText. updateDelete shows the icon only when
 * it is enabled, the field is focused and the text is not empty. It re-runs on every text and
 * focus change. onTouchEvent clears the text when a touch ends over the icon, which hides the icon
 * again through onTextChanged.
 */
package com.zendavan.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zendavan.common.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除按钮，点击清空
 */
public class DelEditText extends AppCompatEditText {
    private Drawable deleteDrawable;
    /**
     * Defaults to true; setShowingDelete(false) hides the icon whatever the focus or text.
     */
    private boolean showingDelete = true;

    public DelEditText(Context context) {
        this(context, null);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_delete);
        // The icon is a square 1.2 times the text size, so 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        deleteDrawable.setBounds(0, 0, size, size);
        updateDelete();
    }

    /**
     * 是否显示清除按钮
     */
    public void setShowingDelete(boolean showingDelete) {
        this.showingDelete = showingDelete;
        updateDelete();
    }

    private void updateDelete() {
        // 父类构造时 onTextChanged 先于 deleteDrawable 赋值
        if (deleteDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = showingDelete && isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDelete();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelete();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check makes sure the icon is actually showing before its area counts as a
        // hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == deleteDrawable
                && event.getX() >= getWidth() - getPaddingRight() - deleteDrawable.getBounds().width()) {
            setText("");
            // Returning true consumes the up event, so the tap neither moves the cursor nor counts
            // as a click.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
