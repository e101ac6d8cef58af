/*
 * Adapts a config object to the ApiRequest interface: the API name is its httpMethod, and its own
 * params and headers maps are returned as they are, so additions such as uid land in them.
 */
package com.zendavan.common.http.callback;

import com.zendavan.common.callback.view.ApiRequest;

import java.util.TreeMap;

public abstract class BaseApiRequest<T> implements ApiRequest<T> {

    private com.zendavan.common.mvp.api.ApiRequest config;

    public BaseApiRequest(com.zendavan.common.mvp.api.ApiRequest config) {
        this.config = config;
    }

    @Override
    public String getApiName() {
        return config.httpMethod;
    }

    @Override
    public TreeMap<String, Object> signParams(TreeMap<String, String> headers) {
        return config.params;
    }

    @Override
    public TreeMap<String, String> encryptParams(TreeMap<String, String> headers) {
        return config.headers;
    }


}
