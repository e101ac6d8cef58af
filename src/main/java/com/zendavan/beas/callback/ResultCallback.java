package com.zendavan.beas.callback;

/**
 * 通用结果回调
 */
public interface ResultCallback<T> {
    void affirm(T t);
}
