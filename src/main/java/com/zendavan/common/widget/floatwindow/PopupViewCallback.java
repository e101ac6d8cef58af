/*
 * Receives clicks set up by PopupWindowBuilder.setOnClickListener, along with that builder.
 */
package com.zendavan.common.widget.floatwindow;

import android.view.View;

/**
 * 悬浮窗内控件点击回调
 */
public interface PopupViewCallback {
    void onViewClick(PopupWindowBuilder builder, View view);
}
