package com.zendavan.common.callback.view;

import io.reactivex.f_2;

/**
 * onNext and onSuccess both deliver data of type T.
 */
public interface ResponseObserver<T> {
    void onStart();

    void onSubscribe(io.reactivex.b.b disposable);

    void onSourceReady(f_2<T> source);

    void onNext(T data);

    void onError(Throwable throwable);

    void onSuccess(T data);
}
