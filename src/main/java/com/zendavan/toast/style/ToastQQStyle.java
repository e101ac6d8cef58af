/*
 * QQ-like Toast style on BaseToastStyle with a small corner radius, an opaque dark background,
 * light text at size 12, its own padding, and getZ overridden to 0.
 */
package com.zendavan.toast.style;

import android.content.Context;

/**
 *    desc   : 仿 QQ 样式
 */
public class ToastQQStyle extends BaseToastStyle {

    @SuppressWarnings("NullableProblems")
    public ToastQQStyle(Context context) {
        super(context);
    }

    /**
     * Toast 背景圆角大小
     */
    @Override
    public int getCornerRadius() {
        return dp2px(4);
    }

    /**
     * Toast 背景颜色
     */
    @Override
    public int getBackgroundColor() {
        return 0xff333333;
    }

    /**
     * 获取消息的文本颜色
     */
    @Override
    public int getTextColor() {
        return 0xffe3e3e3;
    }

    /**
     * 消息的文本大小
     */
    @Override
    public float getTextSize() {
        return sp2px(12);
    }

    /**
     * Returns 0 in place of whatever depth value the base style supplies.
     */
    @Override
    public int getZ() {
        return 0;
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    /**
     * Top padding of 14 pairs with the start padding of 16 above.
     */
    @Override
    public int getPaddingTop() {
        return dp2px(14);
    }
}
