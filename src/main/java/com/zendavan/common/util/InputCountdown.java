/*
 * Keeps a per-chat "typing" countdown in a shared static map and posts
 * "event_receive_inputing_complete" with the chat id when it runs out. startCountdown sets the
 * chat's value to 5. It starts a worker through RxHelper only when no countdown was active for
 * that chat, so repeated calls extend the running countdown instead of adding another. The worker
 * and startCountdown both lock the same map while they read or change it.
 */
package com.zendavan.common.util;

import com.log.util.LogUtils;

import io.reactivex.ObservableEmitter;

import com.zendavan.common.callback.SimpleObserver;

import java.util.HashMap;

public class InputCountdown {

    private volatile static InputCountdown instance;
    /**
     * Maps a chat id to its remaining seconds. Finished entries stay at 0, because the code here
     * only puts values and never removes them.
     */
    private static HashMap<String, Integer> countdowns = new HashMap<>();

    private InputCountdown() {
    }

    public static InputCountdown getInstance() {
        if (instance == null) {
            synchronized (InputCountdown.class) {
                if (instance == null) {
                    instance = new InputCountdown();
                }
            }
        }
        return instance;
    }

    public void startCountdown(String chatId) {
        Integer previous;
        synchronized (countdowns) {
            // put returns the old value. Example: a second call arrives about 2 seconds into a
            // countdown, when the value is around 2. That is positive, so no new worker starts,
            // and the running worker simply counts down again from 5.
            previous = countdowns.put(chatId, 5);
        }
        if (previous == null || previous <= 0) {
            runCountdown(chatId);
        }
    }

    private void runCountdown(final String chatId) {
        RxHelper.subscribeWithCallbacks(new SimpleObserver<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSourceReady(ObservableEmitter<String> emitter) {
                // Counts down 5, 4, 3, 2, 1, 0 with a one-second sleep between steps. The
                // chat id goes to the emitter once, at the step that reaches 0.
                while (true) {
                    try {
                        synchronized (countdowns) {
                            // Reads and decrements inside the lock, so a concurrent reset to 5 is
                            // never overwritten by a stale value.
                            int interval = countdowns.get(chatId) - 1;
                            LogUtils.d(chatId + "输入中倒计时" + interval);
                            countdowns.put(chatId, interval);
                            if (countdowns.get(chatId) <= 0) {
                                emitter.onNext(chatId);
                                break;
                            }
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtils.d(s + "输入中倒计时完成");
                // Subscribers to this event learn that the chat has stopped typing.
                LiveEventHelper.postEvent("event_receive_inputing_complete", s);
            }
        });
    }
}
