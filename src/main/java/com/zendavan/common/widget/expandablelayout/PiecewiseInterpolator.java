/*
 * Maps animation progress in [0,1] through a table of values spaced evenly along the input,
 * interpolating linearly between neighbours. Inputs outside the range clamp to 0 or 1.
 */
package com.zendavan.common.widget.expandablelayout;

import android.view.animation.Interpolator;

/**
 * 分段插补器
 */
abstract class PiecewiseInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        step = 1f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;
        // With values {0, 0.5, 1}, step is 0.5; input 0.75 gives index 1, progress 0.5, result
        // 0.75. The min keeps index+1 inside the array.
        int index = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float progress = (input - index * step) / step;
        float lower = values[index];
        float upper = values[index + 1];
        return lower + progress * (upper - lower);
    }

}
