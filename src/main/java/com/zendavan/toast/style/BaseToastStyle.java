/*
 * Supplies the appearance values that ToastUtils.init reads, defaulting to center gravity, no y
 * offset and elevation 30. Subclasses supply the colours and sizes. dp2px and sp2px convert
 * through the context's display metrics.
 */
package com.zendavan.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 *    desc   : Toast 样式基类，子类覆盖需要改变的外观
 */
public abstract class BaseToastStyle {

    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getYOffset() {
        return 0;
    }

    public int getZ() {
        return 30;
    }

    public abstract int getCornerRadius();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();

    public abstract float getTextSize();

    public abstract int getPaddingStart();

    public abstract int getPaddingTop();

    protected int dp2px(float dp) {
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, and 0.5 dp at density
        // 1 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
