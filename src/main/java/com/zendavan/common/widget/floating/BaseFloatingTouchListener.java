/*
 * Gives drag listeners access to the floating window they are attached to. start stores the
 * PopupWindowBuilder, and the protected helpers read its content view and window manager or move
 * it. start must therefore run before any helper is used.
 */
package com.zendavan.common.widget.floating;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import com.zendavan.common.widget.floatwindow.PopupWindowBuilder;

/**
 * 悬浮窗拖动基类：由 PopupWindowBuilder.setTouchListener 绑定到窗口
 */
public abstract class BaseFloatingTouchListener implements View.OnTouchListener {
    private PopupWindowBuilder<?> window;

    public void start(PopupWindowBuilder<?> window) {
        this.window = window;
    }

    /**
     * 状态栏高度，窗口坐标从它下方算起
     */
    protected int getTopOffset() {
        Rect frame = new Rect();
        window.getContentView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    protected void updatePosition(int x, int y) {
        window.updatePosition(x, y);
    }

    protected WindowManager getWindowManager() {
        return window.getWindowManager();
    }
}
