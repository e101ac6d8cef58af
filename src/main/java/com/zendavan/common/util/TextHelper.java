/*
 * Small text and input helpers for Android views. They cover reading and trimming text, badge
 * counts, password visibility, clipboard copy, length limits, and a character count that weighs
 * Chinese characters double. The activity passed in is used only to look up the toast strings in
 * copyToClipboard.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;

public class TextHelper {

    private Activity activity;

    public TextHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * EditText获取文字信息
     */
    public String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * TextView获取文字信息
     */
    public String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 设置角标(0为不显示)
     */
    public static void setBadgeCount(TextView view, String count) {
        try {
            // Empty text or "0" hides the badge; "5" shows 5 and "150" shows 99+. Text that is not
            // an integer, such as "abc", makes Integer.valueOf throw, and the catch hides the
            // badge too.
            if (TextUtils.isEmpty(count) || count.equals("0")) {
                view.setText("");
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (Integer.valueOf(count) > 99) {
                    view.setText("99+");
                } else {
                    view.setText(count);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 重设文字并保持光标在输入框最后
     */
    public void setTextKeepCursor(EditText editText, String newValue) {
        editText.setText(newValue);
        // Setting the selection at the new length puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 设置EditText or TextView 的文字是否可见
     */
    public void setPasswordVisible(TextView textView, boolean visible) {
        String value = this.getTrimmedText(textView);
        if (textView == null) {
            return;
        }
        if (visible) {
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is put back at the length of the trimmed text read above; empty text leaves
        // the cursor where it is.
        if (textView instanceof EditText && !TextUtils.isEmpty(value)) {
            ((EditText) textView).setSelection(value.length());
        }
    }

    /**
     * 复制信息到粘贴板
     */
    public void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(activity.getString(R.string.copy_error));
            return;
        }
        try {
            // The clipboard service comes from the application context; any failure here gets the
            // same error toast as empty content.
            ClipboardManager cmb = (ClipboardManager) CommonApp.getApp().getSystemService(CommonApp.getApp().CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", content));
            ToastHelper.showToast(activity.getString(R.string.copy_succeed));
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(activity.getString(R.string.copy_error));
        }
    }


    /**
     * EditText设置最大输入
     */
    public static void setMaxLength(EditText editText, int max) {
        // setFilters replaces any filters already on the field, leaving only this length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 获得字节数（汉字计为2）
     *
     * @param s
     * @return
     */
    public static int getCharCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            String character = s.substring(i, i + 1);
            // Each char from U+4E00 to U+9FA5 counts 2 and every other char counts 1. For example,
            // "ab中" gives 1 + 1 + 2 = 4. A null string throws.
            if (character.matches("[\u4e00-\u9fa5]")) {
                count = count + 2;
            } else {
                count = count + 1;
            }

        }
        return count;
    }

}
