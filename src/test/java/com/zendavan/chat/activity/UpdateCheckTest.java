/*
 * Checks the update flow end to end. An update published on the backend before the home screen
 * opens is offered in a dialog, and tapping update starts the package installer. The dialog then
 * offers install, which starts the installer again. installerStarted() waits on the intents the
 * application starts.
 */
package com.zendavan.chat.activity;

import static com.zendavan.testing.Screens.shown;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.zendavan.chat.R;
import com.zendavan.testing.Screens;
import com.zendavan.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's update check. A class of its own: FilePaths fixes the download folder once per JVM,
 * and each Robolectric test has another external storage folder.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void theUpdateCheckOffersTheNewVersionAndInstallsTheDownload() {
        // Published before the screen opens, so the update check the screen makes finds it.
        backend.server.publishUpdate("a new build".getBytes(), 2);
        backend.register("amy00001");
        // Storage permissions are granted up front, so no permission request stands between the
        // tap and the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Screens.open(HomeActivity.class, null);
        // A one-element array lets the lambda hand back the view it found.
        View[] update = new View[1];
        await(() -> (update[0] = shown(home.getWindow().getDecorView(), home.getString(R.string.update_update))) != null);
        tap(update[0]);
        installerStarted();
        // once downloaded, the dialog offers the install again
        await(() -> (update[0] = shown(home.getWindow().getDecorView(), home.getString(R.string.install))) != null);
        tap(update[0]);
        installerStarted();
    }

    private static void installerStarted() {
        Intent[] got = new Intent[1];
        // Each getNextStartedActivity() call consumes one intent, so intents other than
        // ACTION_VIEW are passed over until the installer intent appears.
        await(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(got[0].getAction()));
        // This is the MIME type of an Android package file.
        assertEquals("application/vnd.android.package-archive", got[0].getType());
    }
}
