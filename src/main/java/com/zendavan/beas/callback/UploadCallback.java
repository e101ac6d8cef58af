package com.zendavan.beas.callback;

import java.util.TreeMap;

/**
 * 文件上传回调 (HttpClient.upload)
 */
public interface UploadCallback {
    String getUrl();

    /**
     * The HTTP verb, "post".
     */
    String getMethod();

    TreeMap<String, String> buildParams(TreeMap<String, String> params);

    /**
     * Field name to local file path.
     */
    TreeMap<String, String> buildFileParams(TreeMap<String, String> params);

    void onResponse(String data);

    void onError(int stateCode, String errorMessage);
}
