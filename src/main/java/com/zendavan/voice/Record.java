/*
 * Callbacks for recording: they give the directory and file name to use, and receive start, finish
 * with a path, an error, and cancellation.
 */
package com.zendavan.voice;

/**
 * 录音
 */
public interface Record {

    /**
     * 录音回调 (RecordUtil)
     */
    interface RecordCallBack {
        /**
         * 录音目录，以分隔符结尾
         */
        String getPath();

        String getFileName();

        void startRecord();

        void recordFinish(String path);

        void recordError(Exception e);

        void cancleRecord();
    }
}
