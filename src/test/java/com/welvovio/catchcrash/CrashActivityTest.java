/*
 * Calls CrashHandler's private handleCrash directly with a made-up exception. It then checks that
 * the crash screen it starts shows the stack text, and that the screen's button restarts the app
 * at the splash screen in a fresh task.
 */
package com.welvovio.catchcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavan.common.base.CommonApp;
import com.zendavan.uesr.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The crash screen that CrashHandler opens after an uncaught exception. */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void theCrashScreenShowsTheExceptionAndRestartsTheApp() throws Exception {
        CommonApp app = CommonApp.getInstance();
        // handleCrash is private, so it is reached by reflection; the receiver is the handler
        // instance that init returns for the app.
        Method handle = CrashHandler.class.getDeclaredMethod("handleCrash", Thread.class, Throwable.class);
        handle.setAccessible(true);
        handle.invoke(CrashHandler.init(app, true), Thread.currentThread(), new IllegalStateException("broken"));
        // The crash must have started CrashActivity, and its intent is kept to build that screen
        // below.
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        // The content view's first child is the screen's layout: child 0 is the restart button and
        // child 1 a ScrollView whose first child is the text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) ((ScrollView) layout.getChildAt(1)).getChildAt(0)).getText().toString();
        assertTrue(text.contains("java.lang.IllegalStateException: broken"));

        ((Button) layout.getChildAt(0)).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with both flags checks that each one is set while ignoring any other flags the
        // restart intent carries.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(screen.isFinishing());
    }
}
