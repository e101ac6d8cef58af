package com.zendavan.beas.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zendavan.beas.callback.ResultCallback;

/**
 * 显示/隐藏动画 (fade with a short slide)
 */
public class AnimUtils {

    /**
     * Fades the view out; the callback gets the view when the animation ends.
     */
    public static void animateOut(final View view, int duration, final ResultCallback<View> callback) {
        view.animate().setListener(null).cancel();
        view.animate().alpha(0f).translationY(view.getHeight() / 4f).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        if (callback != null) {
                            callback.affirm(view);
                        }
                    }
                }).start();
    }

    public static void animateIn(View view, int duration) {
        view.animate().setListener(null).cancel();
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight() / 4f);
        view.animate().alpha(1f).translationY(0f).setDuration(duration).setListener(null).start();
    }
}
