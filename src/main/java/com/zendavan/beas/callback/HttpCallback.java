package com.zendavan.beas.callback;

import java.util.TreeMap;

/**
 * 网络请求回调 (HttpManager.request)
 */
public interface HttpCallback {
    /**
     * The HTTP verb, "post" or "get".
     */
    String getApiName();

    String getBaseUrl();

    TreeMap<String, String> buildParams(TreeMap<String, String> params);

    TreeMap<String, String> buildHeaders(TreeMap<String, String> headers);

    void onSuccess(String result);

    /**
     * -111: the network failed; otherwise the HTTP status.
     */
    void onFailure(int errorCode, String errorMsg);
}
