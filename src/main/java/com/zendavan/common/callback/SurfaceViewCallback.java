package com.zendavan.common.callback;

import android.view.SurfaceView;

/**
 * The add and remove calls pass the SurfaceView itself, so the same instance can be matched on
 * removal.
 */
public interface SurfaceViewCallback {
    void onOpen();

    void onSurfaceAdded(SurfaceView surfaceView);

    void onClose();

    void onSurfaceRemoved(SurfaceView surfaceView);
}
