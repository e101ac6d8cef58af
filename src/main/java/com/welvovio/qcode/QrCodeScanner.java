package com.welvovio.qcode;

import android.content.Context;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 二维码扫描：驱动 ZXingView，结果交给 ScanResultCallback
 */
public class QrCodeScanner implements QRCodeView.Delegate {
    private ZXingView zxingView;
    private ScanResultCallback callback;
    /**
     * 连续扫描：每次识别后继续识别
     */
    private boolean continuousScan;

    public QrCodeScanner(Context context, ZXingView zxingView) {
        this.zxingView = zxingView;
        zxingView.setDelegate(this);
    }

    public void setCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 开启时立即开始识别
     */
    public void setContinuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        if (continuousScan) {
            zxingView.startSpot();
        }
    }

    public void startCamera() {
        zxingView.startCamera();
    }

    public void stopCamera() {
        zxingView.stopCamera();
    }

    public void showScanRect() {
        zxingView.showScanRect();
    }

    public void startSpot() {
        zxingView.startSpot();
    }

    public void stopSpot() {
        zxingView.stopSpot();
    }

    public void destroy() {
        zxingView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // 先恢复识别，回调里可以再暂停
        if (continuousScan) {
            zxingView.startSpot();
        }
        if (callback != null) {
            callback.onScanSuccess(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        if (callback != null) {
            callback.onScanFailed();
        }
    }
}
