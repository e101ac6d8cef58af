/*
 * Picks B, KB, MB or GB by comparing the size with powers of 1024, and formats with Locale.US so
 * the decimal mark is always a dot; for example, 1536 gives 1.5KB, and negative sizes fall into
 * the byte case.
 */
package com.zendavan.beas.utils;

import java.util.Locale;

/**
 * 文件大小显示, e.g. 512B, 1.5KB, 2.00MB
 */
public class FileSizeUtil {

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
