package com.zendavan.beas.http;

import android.os.Handler;
import android.os.Looper;

import com.zendavan.beas.callback.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Multipart file upload on a background thread; results come back on the main thread.
 */
public class HttpClient {

    public static void upload(final UploadCallback callback) {
        final TreeMap<String, String> params = callback.buildParams(new TreeMap<String, String>());
        final TreeMap<String, String> files = callback.buildFileParams(new TreeMap<String, String>());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    String boundary = "----" + System.currentTimeMillis();
                    HttpURLConnection conn = HttpManager.open(callback.getUrl(), callback.getMethod().toUpperCase(), null);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream os = conn.getOutputStream();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        write(os, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                    }
                    for (Map.Entry<String, String> e : files.entrySet()) {
                        File file = new File(e.getValue());
                        write(os, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        InputStream in = new FileInputStream(file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            os.write(buf, 0, n);
                        }
                        in.close();
                        write(os, "\r\n");
                    }
                    write(os, "--" + boundary + "--\r\n");
                    os.close();
                    code = conn.getResponseCode();
                    body = code == HttpURLConnection.HTTP_OK ? HttpManager.read(conn.getInputStream()) : conn.getResponseMessage();
                    conn.disconnect();
                } catch (IOException e) {
                    code = HttpManager.NETWORK_ERROR;
                    body = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String result = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            callback.onResponse(result);
                        } else {
                            callback.onError(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static void write(OutputStream os, String text) throws IOException {
        os.write(text.getBytes("UTF-8"));
    }
}
