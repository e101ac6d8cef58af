/*
 * Observer contract that pairs RxJava's subscribe, next and error hooks with onStart,
 * onSourceReady, which hands over the ObservableEmitter, and an onSuccess callback separate from
 * onNext.
 */
package com.zendavan.common.callback.view;

import io.reactivex.ObservableEmitter;

public interface ResponseObserver<T> {
    void onStart();

    void onSubscribe(io.reactivex.disposables.Disposable disposable);

    void onSourceReady(ObservableEmitter<T> source);

    void onNext(T data);

    void onError(Throwable throwable);

    void onSuccess(T data);
}
