package com.zendavan.beas.interfaces;

/**
 * 下载监听 (FileDownloader.download), called on the main thread
 */
public interface DownloadListener {
    void onStart();

    /**
     * From 0 to 1.
     */
    void onProgress(float progress);

    void onFinish();

    void onSuccess(String path);

    void onError(String msg);
}
