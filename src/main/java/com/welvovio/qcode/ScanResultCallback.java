package com.welvovio.qcode;

/**
 * 扫码结果回调
 */
public interface ScanResultCallback {
    /**
     * @param text 二维码内容
     */
    void onScanSuccess(String text);

    void onScanFailed();
}
