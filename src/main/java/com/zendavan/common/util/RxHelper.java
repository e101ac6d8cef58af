package com.zendavan.common.util;

import android.annotation.SuppressLint;

import com.zendavan.common.callback.view.ResponseObserver;
import com.zendavan.common.callback.view.ValueHolder;

import io.reactivex.e_2;
import io.reactivex.f_2;
import io.reactivex.g_2;

/**
 * Static helpers that run a source and send its results back to ValueHolder or ResponseObserver
 * callbacks.
 */
public class RxHelper {

    /**
     * 异步结果，需要结果则回调设置，否则不关心
     *
     * @param valueHolder
     * @param <T>         需要展示的数据
     */
    @SuppressLint("CheckResult")
    public static <T> void executeAsync(final ValueHolder<T> valueHolder) {
        e_2.a(new g_2<T>() {
            @Override
            public void subscribe(f_2<T> emitter) throws Exception {
                emitter.a(valueHolder.getValue());/*发送结果*/
            }
        }).b(io.reactivex.g.a.b())/*设置事件源执行线程*/
                .a(io.reactivex.a.b.a.a())/*设置结果回调线程*/
                .b(new io.reactivex.d.d<T>() {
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
        e_2.a(new g_2<T>() {
            @Override
            public void subscribe(final f_2<T> emitter) throws Exception {
                responseObserver.onSourceReady(emitter);
            }
        }).a(new io.reactivex.d.d<T>() {
            @Override
            public void accept(T t) throws Exception {/*结果回调*/
                responseObserver.onSuccess(t);
            }
        }).b(io.reactivex.g.a.b())
                .a(io.reactivex.a.b.a.a())
                .a(new io.reactivex.j<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.b.b disposable) {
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

    /**
     * 加载事件源，之后回调加载结果
     *
     * @param responseObserver
     * @param <T>
     */
    @SuppressLint("CheckResult")
    public static <T> void subscribeWithCallbacksIo(final ResponseObserver<T> responseObserver) {
        e_2.a(new g_2<T>() {
            @Override
            public void subscribe(final f_2<T> emitter) throws Exception {
                responseObserver.onSourceReady(emitter);
            }
        }).a(new io.reactivex.d.d<T>() {
            @Override
            public void accept(T t) throws Exception {/*结果回调*/
                responseObserver.onSuccess(t);
            }
        }).b(io.reactivex.g.a.b())
                .a(io.reactivex.g.a.b())
                .a(new io.reactivex.j<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.b.b disposable) {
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
