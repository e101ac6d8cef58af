/*
 * Turns changes in the window's visible height into keyboard shown and hidden callbacks, checked
 * on every global layout of the activity's content view. The first layout records the baseline
 * height, and later layouts notify only when the height differs from the last one seen. release
 * detaches the layout listener and drops the callback.
 */
package com.zendavan.beas.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {
    private KeyboardListener listener;
    private View contentView;
    /**
     * Zero means nothing has been measured yet; maxHeight is set together with it on the first
     * layout and stays the baseline for every later comparison.
     */
    private int currentHeight;
    private int maxHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboardHeight();
        }
    };

    public KeyboardHeightObserver(Activity activity) {
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout set by setContentView, so
        // construct this after that call, or this child is null.
        contentView = contentFrameLayout.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void checkKeyboardHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if(currentHeight == 0){
            currentHeight = visibleHeight;
            maxHeight = visibleHeight;
        } else {
            if (currentHeight == visibleHeight) {
                //高度无变化
            } else {
                //高度有变化
                currentHeight = visibleHeight;
                // Example: with a baseline of 1920, a visible height of 1100 reports a keyboard of
                // 820, and a later return to 1920 reports hidden; any height at or above the
                // baseline counts as hidden.
                boolean isShow = currentHeight < maxHeight;
                if (isShow) {
                    //此处可通知键盘显示，做相应处理
                    int keyboardHeight = Math.abs(currentHeight - maxHeight);
                    if(listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                } else {
                    //此处可通知键盘消失，做相应处理
                    if(listener != null) {
                        listener.onKeyboardHidden();
                    }
                }
            }
        }
    }


    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }


    public void release(){
        if(contentView != null && layoutListener!= null){
            // removeOnGlobalLayoutListener exists only from API 16, so older systems use the
            // deprecated name.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        if(listener != null){
            listener = null;
        }
    }

    public interface KeyboardListener {
        public void onKeyboardShown(int keyboardHeight);
        public void onKeyboardHidden();
    }
}
