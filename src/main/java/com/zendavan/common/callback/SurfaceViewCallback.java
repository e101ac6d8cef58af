package com.zendavan.common.callback;

import android.view.SurfaceView;

/**
 * The surface calls pass the SurfaceView itself: the local preview, then the remote view once its
 * first frame arrives.
 */
public interface SurfaceViewCallback {
    void startPreview();

    void setPreviewSurface(SurfaceView surfaceView);

    void stopPreview();

    void releasePreviewSurface(SurfaceView surfaceView);
}
