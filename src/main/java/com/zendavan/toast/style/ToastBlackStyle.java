/*
 * Dark rounded Toast style that overrides only the corner radius, colours, text size and padding
 * of BaseToastStyle; ToastWhiteStyle extends it, keeping these sizes and swapping the two colours.
 */
package com.zendavan.toast.style;

import android.content.Context;

/**
 *    desc   : 黑色圆角样式
 */
public class ToastBlackStyle extends BaseToastStyle {

    @SuppressWarnings("NullableProblems")
    public ToastBlackStyle(Context context) {
        super(context);
    }

    /**
     * Toast 背景圆角大小
     */
    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    /**
     * Toast 背景颜色
     */
    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    /**
     * 获取消息的文本颜色
     */
    @Override
    public int getTextColor() {
        return 0xeeffffff;
    }

    /**
     * 消息的文本大小
     */
    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    /**
     * TextView 的内间距
     */
    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    /**
     * Top padding of 16 against a start padding of 24; ToastWhiteStyle inherits both values
     * unchanged.
     */
    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }
}
