/*
 * Lets the user drag a floating view with a finger, then slides it horizontally to the nearer
 * screen edge on release. A short tap is reported through the optional callback. On ACTION_DOWN it
 * records where inside the view the finger landed and the raw down point. ACTION_MOVE and the
 * release animation both subtract that offset, so the grabbed point stays under the finger.
 * Positions go through the inherited updatePosition, with y taken after subtracting
 * getTopOffset().
 */
package com.zendavan.common.widget.drag;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.widget.floating.BaseFloatingTouchListener;

public class FloatingTouchListener extends BaseFloatingTouchListener {
    private ResultCallback<View> clickCallback;

    public FloatingTouchListener() {
    }

    public FloatingTouchListener(ResultCallback<View> callback) {
        this.clickCallback = callback;
    }

    /**
     * Offset of the touch inside the view at ACTION_DOWN; subtracted from raw coordinates so the
     * view does not jump its top-left corner to the finger.
     */
    private int touchOffsetX, touchOffsetY;
    private boolean moved;
    private float downRawX, downRawY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) (event.getRawY() - getTopOffset());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // moved becomes true on any ACTION_MOVE, even a tiny one, so the event is consumed
                // from then until the next ACTION_DOWN resets it.
                updatePosition(x - touchOffsetX, y - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                int endX;
                int width = getWindowManager().getDefaultDisplay().getWidth();
                // Snaps to the nearer side by finger x. With a 1080 px display and a 100 px view,
                // a release at x=700 gives endX=980 and one at x=300 gives endX=0.
                if (x < width / 2) endX = 0;
                else endX = width - view.getWidth();

                // A tap is a release within 10 px of the down point on both axes; the edge snap
                // still runs afterwards.
                if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10) {
                    if (clickCallback != null) clickCallback.affirm(view);
                }

                animateTo(x - touchOffsetX, endX, y - touchOffsetY);
                break;
        }
        return moved;
    }

    /**
     * Animates only x, from the release position to the edge, over 500 ms; y stays fixed at endY
     * on every frame.
     */
    private void animateTo(int startX, int endX, int endY) {
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePosition((int) animation.getAnimatedValue(), endY);
            }
        });
        animator.start();
    }
}
