/*
 * Supplies a bottom-anchored, horizontally centred Toast style with its own offset, corner radius,
 * colours, text size and padding, leaving every other property to BaseToastStyle; every size here
 * passes through the base class's dp2px or sp2px helpers.
 */
package com.zendavan.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

/**
 *    desc   : 仿支付宝 Toast 样式
 */
public class ToastAliPayStyle extends BaseToastStyle {

    @SuppressWarnings("NullableProblems")
    public ToastAliPayStyle(Context context) {
        super(context);
    }

    /**
     * Toast 对于屏幕底部边缘的偏移
     */
    @Override
    public int getYOffset() {
        // Offset counted from the bottom edge, because getGravity anchors the toast there.
        return dp2px(100);
    }

    /**
     * Toast 重心
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Toast 背景圆角大小
     */
    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    /**
     * Toast 背景颜色
     */
    @Override
    public int getBackgroundColor() {
        return 0xee575757;
    }

    /**
     * 获取消息的文本颜色
     */
    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    /**
     * 消息的文本大小
     */
    @Override
    public float getTextSize() {
        return sp2px(16);
    }

    /**
     * TextView 的内间距
     */
    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    /**
     * Top padding is 10, smaller than the start padding of 16 set above.
     */
    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }
}
