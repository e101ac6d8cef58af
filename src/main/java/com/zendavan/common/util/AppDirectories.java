/*
 * Creates the app's storage folders in one pass. mkdirs also builds missing parents and returns
 * false for a folder that already exists. That result is ignored, so calling this again changes
 * nothing.
 */
package com.zendavan.common.util;

import com.zendavan.common.constant.FilePaths;

import java.io.File;

/**
 * 创建应用目录 (FilePaths) once storage permission is granted
 */
public class AppDirectories {

    public static void ensureAppDirectories() {
        String[] dirs = {FilePaths.ROOT_PATH, FilePaths.REC_PATH, FilePaths.CACHE_PATH,
                FilePaths.DOWNLOAD_PATH, FilePaths.FILE_PATH, FilePaths.IMG_PATH};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
