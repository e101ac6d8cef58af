/*
 * Wraps RxJava Observable setup so that callers supply their work through small holder interfaces.
 * executeAsync runs ValueHolder.getValue on the IO scheduler and passes its result to setValue on
 * the Android main thread. The two subscribe methods let a ResponseObserver drive the emitter
 * itself through onSourceReady and call onSuccess for each item before the thread switch. They
 * then forward subscribe, item, error and completion events. They differ only in where those
 * forwarded events arrive: the main thread for one, the IO scheduler for the other.
 */
package com.zendavan.common.util;

import android.annotation.SuppressLint;

import com.zendavan.common.callback.view.ResponseObserver;
import com.zendavan.common.callback.view.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxHelper {

    /**
     * 异步结果，需要结果则回调设置，否则不关心
     *
     * @param valueHolder
     * @param <T>         需要展示的数据
     */
    @SuppressLint("CheckResult")
    public static <T> void executeAsync(final ValueHolder<T> valueHolder) {
        // Only onNext is emitted, never onComplete. A null from getValue makes RxJava 2 signal an
        // error instead of an item. Because subscribe has no error consumer, that error goes to
        // the global RxJava error handler.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                emitter.onNext(valueHolder.getValue());/*发送结果*/
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())/*设置事件源执行线程*/
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())/*设置结果回调线程*/
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T value) throws Exception {
                        valueHolder.setValue(value);/*通知结果*/
                    }
                });
    }

    /**
     * 加载事件源，之后回调加载结果
     *
     * @param responseObserver
     * @param <T>
     */
    @SuppressLint("CheckResult")
    public static <T> void subscribeWithCallbacks(final ResponseObserver<T> responseObserver) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // The observer owns the emitter: nothing is sent unless onSourceReady calls
                // onNext, onError or onComplete on it.
                responseObserver.onSourceReady(emitter);
            }
        }).doOnNext(new io.reactivex.functions.Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {/*结果回调*/
                responseObserver.onSuccess(t);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        responseObserver.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(T t) {
                        responseObserver.onNext(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        responseObserver.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // Completion is reported to the observer through its onStart method.
                        responseObserver.onStart();
                    }
                });
    }

    /**
     * 加载事件源，之后回调加载结果
     *
     * @param responseObserver
     * @param <T>
     */
    @SuppressLint("CheckResult")
    public static <T> void subscribeWithCallbacksIo(final ResponseObserver<T> responseObserver) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                responseObserver.onSourceReady(emitter);
            }
        }).doOnNext(new io.reactivex.functions.Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {/*结果回调*/
                responseObserver.onSuccess(t);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        responseObserver.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(T t) {
                        responseObserver.onNext(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        responseObserver.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        responseObserver.onStart();
                    }
                });
    }


}
