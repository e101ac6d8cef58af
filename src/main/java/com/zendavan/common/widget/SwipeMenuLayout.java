/*
 * Lays out the content and its menu views in one horizontal row and reveals the menus by scrolling
 * the layout itself to the left. onMeasure sums the menu widths into menuWidth, onLayout places
 * the menus past the right edge, and scrollX between 0 and menuWidth sets how much of them shows.
 * Touch handling intercepts horizontal drags, follows the finger, then settles through smoothTo,
 * which also reports open or closed changes to the SwipeListener. menuShowing tracks the target
 * state of the last smoothTo or reset, not the current scroll.
 */
package com.zendavan.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子 View 是内容，其余子 View 依次排在内容右侧作为菜单，左滑显示
 */
public class SwipeMenuLayout extends ViewGroup {
    private int menuWidth;
    private int touchSlop;
    private float downX, downY, lastX;
    /**
     * True once a gesture has moved past touchSlop, more horizontally than vertically.
     */
    private boolean dragging;
    /**
     * Set when a down event only closes the menu, so the rest of that gesture is swallowed.
     */
    private boolean closingTap;
    private boolean swipeEnabled = true;
    private boolean menuShowing;
    private SwipeListener swipeListener;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface SwipeListener {
        /**
         * @param isShow 菜单是否显示
         */
        void onSwipe(boolean isShow);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void openMenu() {
        smoothTo(menuWidth);
    }

    public void closeMenu() {
        smoothTo(0);
    }

    /**
     * 立即关闭菜单，不回调 (列表复用时)
     */
    public void reset() {
        // Cancelling first stops a running animation from scrolling the view away again after
        // scrollTo.
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        menuShowing = false;
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        boolean showing = x > 0;
        // The listener fires once when the target state changes, at the start of the animation
        // rather than at its end.
        if (showing != menuShowing) {
            menuShowing = showing;
            if (swipeListener != null) {
                swipeListener.onSwipe(showing);
            }
        }
        // Animates from wherever the view is now, so a half-dragged menu moves only the remaining
        // distance in 200 ms.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0, contentHeight = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content gets the parent's specs, and its measured height then sets the exact
                // height of every menu view.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            } else {
                // Menus get an unspecified width so each one takes the width it asks for;
                // contentHeight is still 0 if the content view is gone.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The menus do not add to the measured width, because they sit outside the visible bounds.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each child starts where the previous one ends, so the first menu begins at the
            // content's right edge.
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // 菜单打开时点内容区只关闭菜单
                if (menuShowing && ev.getX() < getWidth() - getScrollX()) {
                    closeMenu();
                    closingTap = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Horizontal movement must exceed both the slop and the vertical movement, so
                // vertical list scrolling still reaches the parent.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting lastX here starts the drag from this point, so the view does not
                    // jump by the slop distance.
                    lastX = ev.getX();
                    // Keeps the parent, such as a scrolling list, from taking over the gesture
                    // mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        if (closingTap) {
            // Stays set until the gesture ends with up or cancel, absorbing every move in between.
            closingTap = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                // Returning true on down is what makes later move and up events arrive here when
                // no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The scroll grows as the finger moves left: scrollX 100, lastX 500 and x 460
                    // give 140, which is then clamped to 0..menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half snaps open: with menuWidth 300, scrollX 160 opens the menu and 140
                    // closes it.
                    smoothTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    // 拖动结束不算点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
