/*
 * Implements a keyed event bus on LiveData. Each key lazily gets one EventData whose version
 * counts every value set. postEvent always sets values on the main thread, so every post is
 * delivered rather than merged. observeEvent and observeForever2 wrap observers in EventObserver
 * to skip the value replayed on subscription, while observeSticky2 registers the observer directly
 * and receives that value. Forever observers are remembered in foreverObservers so that
 * removeObserver2 can find their wrapper.
 */
package com.zendavan.common.util;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 LiveData 的事件总线，可在任意线程发送，回调在主线程
 */
public class LiveEventHelper {
    private static final Map<String, EventData> events = new HashMap<>();
    /**
     * Maps each caller's observer to the wrapper that was actually registered; it is touched only
     * on the main thread.
     */
    private static final Map<Observer, Observer<Object>> foreverObservers = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static class EventData extends MutableLiveData<Object> {
        /**
         * Starts at 0 and rises by one per setValue, which lets wrappers tell new values from the
         * one already held.
         */
        int version;

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }
    }

    /**
     * 只转发订阅之后发送的事件
     */
    private static class EventObserver implements Observer<Object> {
        private final EventData data;
        private final Observer observer;
        private final int startVersion;

        EventObserver(EventData data, Observer observer) {
            this.data = data;
            this.observer = observer;
            // Captures the version at subscription time, for example 3 if three events were posted
            // earlier.
            this.startVersion = data.version;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onChanged(Object value) {
            // LiveData replays the held value on subscription while the version is still 3, which
            // fails this test; the next post makes it 4, which passes.
            if (data.version > startVersion) {
                observer.onChanged(value);
            }
        }
    }

    /**
     * Synchronized because the map is filled lazily from whichever thread subscribes or posts.
     */
    private static synchronized EventData get(String key) {
        EventData data = events.get(key);
        if (data == null) {
            data = new EventData();
            events.put(key, data);
        }
        return data;
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, so a post made from there reaches
        // observers before postEvent returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postEvent(final String key, final Object value) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                get(key).setValue(value);
            }
        });
    }

    /**
     * 不接收订阅前的最后一个事件
     */
    public static <T> void observeEvent(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        EventData data = get(key);
        // Registered without switching threads, and LiveData.observe must be called on the main
        // thread.
        data.observe(owner, new EventObserver(data, observer));
    }

    /**
     * 订阅时收到最后一个事件
     */
    @SuppressWarnings("unchecked")
    public static <T> void observeSticky2(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        get(key).observe(owner, (Observer<Object>) (Observer) observer);
    }

    public static <T> void observeForever2(final String key, Class<T> type, final Observer<T> observer) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                EventData data = get(key);
                EventObserver wrapper = new EventObserver(data, observer);
                foreverObservers.put(observer, wrapper);
                data.observeForever(wrapper);
            }
        });
    }

    public static <T> void removeObserver2(final String key, Class<T> type, final Observer<T> observer) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Removing the map entry first means a second call finds no wrapper and does
                // nothing. The key must be the one used when observing, because the wrapper is
                // removed from that key's EventData.
                Observer<Object> wrapper = foreverObservers.remove(observer);
                if (wrapper != null) {
                    get(key).removeObserver(wrapper);
                }
            }
        });
    }
}
