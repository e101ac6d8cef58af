/*
 * Holds one voice recording's duration, file size and file, set through chained setters. Unlike
 * the other beans it is not Serializable, and getFile returns null until setFile is called.
 */
package com.zendavan.common.entity;

import java.io.File;

public class VoiceBean {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public VoiceBean setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getFileSize() {
        return fileSize;
    }

    public VoiceBean setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    private int fileSize;

    public File getFile() {
        return mFile;
    }

    public VoiceBean setFile(File file) {
        mFile = file;
        return this;
    }

    private File mFile;
}
