/*
 * Light variant of ToastBlackStyle that inherits its corner radius, text size and padding and
 * replaces only the background and text colours.
 */
package com.zendavan.toast.style;

import android.content.Context;

/**
 *    desc   : 白色圆角背景
 */
public class ToastWhiteStyle extends ToastBlackStyle {

    @SuppressWarnings("NullableProblems")
    public ToastWhiteStyle(Context context) {
        super(context);
    }

    /**
     * Toast 背景颜色
     */
    @Override
    public int getBackgroundColor() {
        return 0xffeaeaea;
    }

    /**
     * 获取消息的文本颜色
     */
    @Override
    public int getTextColor() {
        return 0xbb000000;
    }
}
