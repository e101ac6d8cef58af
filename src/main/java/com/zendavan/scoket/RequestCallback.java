package com.zendavan.scoket;

/**
 * 请求socket回调
 */
public interface RequestCallback {
    /**
     * 成功
     *
     * @param requestInfo 请求的Info
     */
    void onSuccess(RequestInfo requestInfo);

    /**
     * 失败
     *
     * @param requestInfo 请求的Info
     */
    void onFailure(RequestInfo requestInfo);
}
