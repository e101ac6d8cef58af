/*
 * Wraps a content view and its WindowManager.LayoutParams so callers can configure a floating
 * window with chained setters, then add and remove it with show and dismiss. The showing flag
 * makes show and dismiss idempotent. It also means updatePosition pushes new params to the window
 * manager only while the view is attached. setView must come before setTouchListener and
 * setOnClickListener, since both use the content view.
 */
package com.zendavan.common.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zendavan.common.widget.drag.FloatingTouchListener;

/**
 * 悬浮窗：Activity 上下文时显示在该界面上，其他上下文时为全局悬浮窗 (需要悬浮窗权限)
 */
public class PopupWindowBuilder<X> {
    private WindowManager windowManager;
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private boolean showing;
    private FloatWindowListener windowListener;

    public PopupWindowBuilder(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the window beneath; not touch-modal, so touches
        // outside the window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With an Activity context the type keeps the LayoutParams default, an application window
        // over that Activity; any other context needs an overlay type, which differs before and
        // from Android 8.
        if (!(context instanceof Activity)) {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public PopupWindowBuilder<X> setView(View view) {
        contentView = view;
        return this;
    }

    public PopupWindowBuilder<X> setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    public PopupWindowBuilder<X> setWidth(int width) {
        params.width = width;
        return this;
    }

    public PopupWindowBuilder<X> setHeight(int height) {
        params.height = height;
        return this;
    }

    public PopupWindowBuilder<X> setOffsetX(int x) {
        params.x = x;
        return this;
    }

    /**
     * 拖动与点击，须在 setView 之后
     */
    public PopupWindowBuilder<X> setTouchListener(FloatingTouchListener listener) {
        listener.start(this);
        contentView.setOnTouchListener(listener);
        return this;
    }

    public PopupWindowBuilder<X> setWindowListener(FloatWindowListener listener) {
        windowListener = listener;
        return this;
    }

    /**
     * 内容中 id 对应控件的点击，须在 setView 之后
     */
    public PopupWindowBuilder<X> setOnClickListener(int id, final PopupViewCallback callback) {
        View view = contentView.findViewById(id);
        // Ids not found in the content view are skipped silently.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onViewClick(PopupWindowBuilder.this, v);
                }
            });
        }
        return this;
    }

    public PopupWindowBuilder<X> show() {
        if (!showing) {
            // A second show while already showing does nothing, so the view is never added twice.
            windowManager.addView(contentView, params);
            showing = true;
            if (windowListener != null) {
                windowListener.onShow(this);
            }
        }
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(contentView);
            showing = false;
            if (windowListener != null) {
                windowListener.onDismiss(this);
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * 移到屏幕坐标 (x, y)，以左上角为准
     */
    public void updatePosition(int x, int y) {
        // Gravity is forced to top-start so x and y count from the top-left corner, overriding any
        // earlier setGravity.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        // While not showing, the coordinates are only stored and take effect on the next show.
        if (showing) {
            windowManager.updateViewLayout(contentView, params);
        }
    }
}
