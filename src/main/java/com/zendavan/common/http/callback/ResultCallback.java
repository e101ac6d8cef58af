/*
 * Result receiver where handleError returns false unless overridden and onSuccess must be
 * implemented.
 */
package com.zendavan.common.http.callback;

public abstract class ResultCallback<T> {


    public boolean handleError(int code, String desc) {
        return false;
    }

    /**
     * 请求成功后的回调接口
     *
     * @param result 返回的数据
     */
    public abstract void onSuccess(T result);
}
