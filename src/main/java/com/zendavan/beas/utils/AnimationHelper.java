package com.zendavan.beas.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 渐显动画
 */
public class AnimationHelper {

    public static void fadeIn(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
