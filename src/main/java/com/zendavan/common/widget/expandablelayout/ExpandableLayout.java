/*
 * Clips a FrameLayout's measured height, or its width when the orientation is horizontal, by an
 * expansion fraction from 0 to 1, so the content appears to unfold. expand and collapse go through
 * setExpanded. It either jumps straight to the target or runs a ValueAnimator that sends every
 * frame through setExpansion. setExpansion is the one place that stores the fraction, derives the
 * state, toggles visibility, requests layout and notifies the listener. isExpanded treats an
 * animation in progress as already at its target.
 */
package com.zendavan.common.widget.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendavan.common.R;

/**
 * 可展开/收起的布局，按展开比例裁剪高度(或宽度)
 */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction 0 收起 ~ 1 展开
         * @param state             COLLAPSED / COLLAPSING / EXPANDING / EXPANDED
         */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /**
     * Default of 300 ms, overridable by the el_duration attribute or by setDuration; a change
     * affects only animations started afterwards.
     */
    private int duration = 300;
    /**
     * Current fraction from 0 (collapsed) to 1 (expanded); onMeasure applies it.
     */
    private float expansion;
    private int state = COLLAPSED;
    private int orientation;
    /**
     * The running animator is kept so it can be cancelled before another one starts, which stops
     * two animators writing the fraction.
     */
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        duration = a.getInt(R.styleable.ExpandableLayout_el_duration, duration);
        // The default orientation is vertical, so the height is what gets clipped.
        orientation = a.getInt(R.styleable.ExpandableLayout_android_orientation, LinearLayout.VERTICAL);
        boolean expanded = a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false);
        a.recycle();
        expansion = expanded ? 1 : 0;
        state = expanded ? EXPANDED : COLLAPSED;
        // A collapsed layout starts GONE, so it takes no space until expanded.
        setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at full size first and only the reported size is scaled: content
        // 200 px tall at expansion 0.25 reports 50 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(Math.round(width * expansion), height);
        } else {
            setMeasuredDimension(width, Math.round(height * expansion));
        }
    }

    /**
     * An expand in progress counts as expanded, so a second expand mid-animation does nothing,
     * while a collapse reverses it.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        final float target = expand ? 1 : 0;
        // Cancelling fires the old animator's cancel callback, so its end handler skips snapping
        // to its own target.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        // The animation starts from the current fraction, not from 0 or 1, so a reversal continues
        // smoothly: collapsing at 0.6 animates from 0.6 to 0 over the full duration.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A normal end lands exactly on the target, which yields COLLAPSED or EXPANDED; a
                // cancelled animation skips this so it can't override the one that replaced it.
                if (!canceled) {
                    setExpansion(target);
                }
            }
        });
        // The direction is set before start, so isExpanded reflects the request immediately.
        state = expand ? EXPANDING : COLLAPSING;
        animator.start();
    }

    private void setExpansion(float expansion) {
        // A repeated value returns early, with no layout pass and no listener call.
        if (expansion == this.expansion) {
            return;
        }
        if (expansion == 0) {
            state = COLLAPSED;
        } else if (expansion == 1) {
            state = EXPANDED;
        } else {
            // Between the ends, the direction comes from comparing with the previous fraction: 0.4
            // after 0.5 is COLLAPSING.
            state = expansion < this.expansion ? COLLAPSING : EXPANDING;
        }
        this.expansion = expansion;
        // The view is GONE only at exactly 0, so it stays visible throughout a collapse animation.
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        // Triggers onMeasure, which applies the new fraction.
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }
}
