/*
 * Keeps one lazily created instance that holds a handler bound to the main looper. release()
 * cancels every callback and message queued on that handler, then clears the instance so the next
 * getInstance() builds a fresh one.
 */
package com.zendavan.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 阅后即焚计时: one main-thread handler for the burn-after-reading timers; release() drops every
 * pending timer (logout).
 */
public class ReadTimerManager {
    private static ReadTimerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ReadTimerManager getInstance() {
        if (instance == null) {
            instance = new ReadTimerManager();
        }
        return instance;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        // Locks the class, the same lock getInstance() holds, so the reset cannot interleave with
        // a lazy creation.
        synchronized (ReadTimerManager.class) {
            instance = null;
        }
    }
}
