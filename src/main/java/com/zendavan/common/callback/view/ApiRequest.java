/*
 * Contract for an API request. It collects params by key and names its API. Its types chain
 * encryptParams' output into signParams, which gives the encrypted params as a signed map, and
 * setResultCode receives the result code and message.
 */
package com.zendavan.common.callback.view;

import java.util.TreeMap;

public interface ApiRequest<T> {

    void setResultCode(int code, String msg);

    void putParam(T value, String key);

    String getApiName();

    TreeMap<String, String> encryptParams(TreeMap<String, String> oriParams);

    TreeMap<String, Object> signParams(TreeMap<String, String> encryptParams);
}
