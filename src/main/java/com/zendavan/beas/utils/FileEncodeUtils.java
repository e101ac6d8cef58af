/*
 * Reads a whole file into memory in 8 KB chunks and returns it as one Base64 string; any failure
 * to open or read the file is printed and turns into null.
 */
package com.zendavan.beas.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件转文本: the file's bytes as Base64 (no line breaks), or null when it cannot be read.
 */
public class FileEncodeUtils {

    public static String encode(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at end of file, and n may be smaller than the buffer, so only
            // the first n bytes of each chunk are copied.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
