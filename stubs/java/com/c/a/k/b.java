// Stand-in for an obfuscated run-on-main-thread helper of the build (com.c.a.k.b).
package com.c.a.k;

import android.os.Handler;
import android.os.Looper;

public class b {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Runs r on the main thread: at once when already there, else posted.
    public static void a(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
