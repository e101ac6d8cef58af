/*
 * Fixed locations under an app folder on external storage. Every directory path ends with a slash
 * so that a file name can be appended directly, while TEMP_IMAGE_PATH names a single file.
 */
package com.zendavan.common.constant;

import android.os.Environment;

public class FilePaths {
    /**
     * sd卡上的应用根目录
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.zendavan.im/";
    /**
     * Built from ROOT_PATH, which is computed once when the class loads.
     */
    public static final String REC_PATH = ROOT_PATH + "Rec/";
    public static final String CACHE_PATH = ROOT_PATH + "Cache/";
    /**
     * 保存下载文件目录
     */
    public static final String DOWNLOAD_PATH = ROOT_PATH + "Download/";
    public static final String FILE_PATH = ROOT_PATH + "File/";
    public static final String IMG_PATH = ROOT_PATH + "img/";
    public static final String TEMP_IMAGE_PATH = ROOT_PATH + "temp.jpg";

}
