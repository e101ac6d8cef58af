/*
 * Runs the app's launch flow as a console program. main runs the nested Robolectric test through
 * JUnitCore; that test starts the manifest's launcher activity and then follows each activity a
 * screen starts until none is started. Each screen is printed with its visible texts. Time is let
 * pass on both the main looper and the real clock so delays and network replies can land, and at
 * the end the cached socket address shows whether the server answered.
 */
package com.zendavan.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.SocketIPDataBean;
import com.zendavan.uesr.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as Android does (README "Start the app"): the manifest's launcher activity with
 * the real Application, then each screen it opens, printing the screen and its visible texts.
 */
public class AppStart {
    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads it when it loads the
        // Android classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Every failure's trace is printed first, and the exit code is 0 only if the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry and names the first
            // activity to build.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // Built with the intent that started it, so the screen sees the same extras it
                // would get on a device.
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
                if (screen instanceof GuideActivity) {
                    // as a user: page to the end and tap its button
                    ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                    pass(600);
                    print(screen.findViewById(R.id.iv_next));
                    screen.findViewById(R.id.iv_next).performClick();
                }
                // the splash's delay, the server's answers
                pass(2500);
                // A null here ends the loop, which happens when a screen starts nothing during the
                // wait.
                intent = shadowOf(app).getNextStartedActivity();
            }
            SocketIPDataBean domain = (SocketIPDataBean) CommonApp.getInstance().getCache("cache_socket_data");
            System.out.println("Server: " + (domain == null ? "no answer"
                    : "chat socket " + domain.getData().getChat().getIp() + ":" + domain.getData().getChat().getPort()));
        }

        static void pass(long ms) throws InterruptedException {
            // Steps 20 ms at a time (2500 ms is 125 steps), moving the looper's clock and sleeping
            // in real time so work on other threads can post back between steps.
            for (long t = 0; t < ms; t += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }

        static void print(View view) {
            // Hidden views and views with no visible area are skipped, together with their
            // children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // An empty field prints its hint in brackets instead, so input boxes still show
                // up.
                if (text.length() > 0) System.out.println("  " + text.getText());
                else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
