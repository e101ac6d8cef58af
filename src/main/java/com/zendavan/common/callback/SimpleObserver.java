/*
 * Partial ResponseObserver with empty onSubscribe, onNext, onError and onSuccess. Being abstract,
 * it leaves onStart and onSourceReady for subclasses to implement.
 */
package com.zendavan.common.callback;

import com.zendavan.common.callback.view.ResponseObserver;

public abstract class SimpleObserver<T> implements ResponseObserver<T> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(T data) {

    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(T t) {

    }

}
