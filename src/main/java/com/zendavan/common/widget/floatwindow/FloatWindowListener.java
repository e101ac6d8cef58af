/*
 * Called by PopupWindowBuilder only when show or dismiss actually changes the window.
 */
package com.zendavan.common.widget.floatwindow;

/**
 * 悬浮窗显示/消失回调
 */
public interface FloatWindowListener {
    void onShow(PopupWindowBuilder builder);

    void onDismiss(PopupWindowBuilder builder);
}
