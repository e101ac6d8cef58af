/*
 * Precomputes 201 evenly spaced samples of an ease curve for PiecewiseInterpolator. For each x it
 * finds the Bezier parameter by bisection, then reads the curve's y at that parameter.
 */
package com.zendavan.common.widget.expandablelayout;

/**
 * 先快后慢的插补器：三次贝塞尔 (0.4, 0) (0.2, 1) 的分段表
 */
class FastOutSlowInInterpolator extends PiecewiseInterpolator {

    FastOutSlowInInterpolator() {
        super(table(200));
    }

    private static float[] table(int steps) {
        float[] values = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            float x = (float) i / steps;
            // 二分求 bezierX(t) = x
            float low = 0f, high = 1f, t = x;
            for (int j = 0; j < 30; j++) {
                t = (low + high) / 2;
                // 30 halvings narrow t to about one billionth. For example, x = 0.35 settles at t
                // = 0.5, where bezier(0.5, 0, 1) gives y = 0.5.
                if (bezier(t, 0.4f, 0.2f) < x) {
                    low = t;
                } else {
                    high = t;
                }
            }
            values[i] = bezier(t, 0f, 1f);
        }
        return values;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
