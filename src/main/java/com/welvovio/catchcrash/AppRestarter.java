/*
 * Restarts the app by launching its launch activity in a fresh task, and does nothing when the
 * package has no launch intent.
 */
package com.welvovio.catchcrash;

import android.app.Application;
import android.content.Intent;

public class AppRestarter {

    public static void relaunchApp(Application application) {
        //获取启动Activity
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launcher != null) {
            // Clearing the task drops any activities still on it.
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(launcher);
        }
    }

}
