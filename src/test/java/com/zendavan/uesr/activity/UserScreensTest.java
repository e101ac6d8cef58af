/*
 * Robolectric tests that drive the start, login, sign-up, password, profile, settings, scan-login
 * and mine screens through their views, then check which screen was started, the toast, the
 * clipboard, SessionManager state and what TestBackend reports. Each test gets a reset
 * ChatDatabase and its own TestBackend from setUp, which tearDown closes. Tests that need an
 * existing account call backend.register first. The static helpers wrap the Screens calls so a
 * test reads as user steps, and await is used wherever a result arrives after a tap.
 */
package com.zendavan.uesr.activity;

import static com.zendavan.testing.Screens.find;
import static com.zendavan.testing.Screens.open;
import static com.zendavan.testing.Screens.shown;
import static com.zendavan.testing.Screens.started;
import static com.zendavan.testing.Screens.str;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.Screens.toast;
import static com.zendavan.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.testing.TestBackend;
import com.zendavan.uesr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start and the user screens driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * Built fresh in setUp and closed in tearDown, so no test shares a backend with another.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // The database is reset before the backend is built, so every test begins from the same
        // stored state.
        ChatDatabase.reset();
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /** The screen that the home route names was started. */
    static void landedOnHome() {
        // completion fills the postcard's destination class from ARouter's route table; without it
        // getDestination stays unset and started could not name the home screen.
        Postcard home = ARouter.getInstance().build("/chat/MainActivity");
        LogisticsCenter.completion(home);
        started(home.getDestination());
    }

    /**
     * setText fires the field's text watchers, which the login button state depends on; an id that
     * is not an EditText fails the cast.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) find(a, id)).setText(text);
    }

    /** The text's link, which covers exactly this text. */
    static ClickableSpan link(TextView view, String linked) {
        Spanned text = (Spanned) view.getText();
        // Only the first ClickableSpan is taken; a text with no span fails here with an index
        // error, and a plain String text fails the Spanned cast above.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // Checking start and end pins the link to exactly this text, so a span over the whole
        // sentence would fail.
        assertEquals(linked, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        return link;
    }

    /** Types the user and password into the login screen and taps Log in. */
    static LoginActivity logIn(String name, String pwd) {
        // The screen is returned so a caller can correct a field and tap again without reopening
        // it.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_user_ed, name);
        type(login, R.id.login_pwd_ed, pwd);
        tap(find(login, R.id.login_bt));
        return login;
    }

    @Test
    public void theSplashOpensTheGuideOnTheFirstStartThenTheLoginOrHome() {
        // The test relies on this order: the first splash starts the guide, opening the guide lets
        // the next splash go to login, and only after register does a splash reach home.
        open(SplashActivity.class, null);
        started(GuideActivity.class);
        open(GuideActivity.class, null);
        open(SplashActivity.class, null);
        started(LoginActivity.class);
        backend.register("amy00001");
        open(SplashActivity.class, null);
        landedOnHome();
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensNoScreen() {
        // not made visible: drawing runs its 1.5 s fade-in, and the clock with it, past the delay
        Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause().stop().destroy();
        // Two seconds of main-looper time passes the splash delay, so any pending start would have
        // run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheContactToCopy() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(find(login, R.id.login_forget_tv));
        TextView[] center = new TextView[1];
        // A one-slot array lets the lambda store the view; it is looked up again on each check
        // because the dialog appears only after the tap.
        await(() -> (center[0] = (TextView) find(login, R.id.single_center_tv)) != null && center[0].isShown());
        // Clicking the link is expected to copy its text; a missing clip makes the next line fail
        // with a null pointer.
        link(center[0], "support@localhost").onClick(center[0]);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@localhost", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void signingUpGoesThroughNamePasswordAndNicknameToHome() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(find(login, R.id.login_register_tv));
        // The intent the previous screen started is passed to open, so its extras reach the next
        // screen as in real navigation.
        RegisterUserInfoActivity name = open(RegisterUserInfoActivity.class, started(RegisterUserInfoActivity.class));
        type(name, R.id.register_user_name_ed, "newuser01");
        tap(find(name, R.id.register_next));
        RegisterSetPwdActivity pwd = open(RegisterSetPwdActivity.class, started(RegisterSetPwdActivity.class));
        type(pwd, R.id.register_pwd_ed, TestBackend.PWD);
        type(pwd, R.id.register_confirm_pwd_ed, TestBackend.PWD);
        tap(find(pwd, R.id.register_next_bt));
        EditNickNameActivity nick = open(EditNickNameActivity.class, started(EditNickNameActivity.class));
        type(nick, R.id.edit_nick_name_ed, "New User");
        tap(find(nick, R.id.edit_nick_next));

        landedOnHome();
        // Reading the account back through the backend shows the nickname was saved on the server,
        // not only on screen.
        assertEquals("New User", backend.login("newuser01").getBaseinfo().getNickname());
    }

    @Test
    public void theLoginButtonStaysOffWhileAFieldIsEmpty() {
        LoginActivity login = open(LoginActivity.class, null);
        // The button needs both fields filled: name only is off, name plus "x" is on, and clearing
        // the name turns it off again.
        View button = find(login, R.id.login_bt);
        type(login, R.id.login_user_ed, "amy00001");
        assertFalse(button.isEnabled());
        type(login, R.id.login_pwd_ed, "x");
        assertTrue(button.isEnabled());
        type(login, R.id.login_user_ed, "");
        assertFalse(button.isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneOpensHome() {
        backend.register("amy00001");
        LoginActivity login = logIn("amy00001", "wrong123");
        // Waits for the error toast, then confirms no screen was started by the failed attempt.
        await(() -> "Wrong user name or password".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Same screen, password replaced, so home must come from this second tap.
        type(login, R.id.login_pwd_ed, TestBackend.PWD);
        tap(find(login, R.id.login_bt));
        landedOnHome();
    }

    @Test
    public void aChangedPasswordLogsIn() {
        backend.register("amy00001");
        // The current password is checked first; the new one is then set on the sign-up password
        // screen.
        ModificationPwdActivity check = open(ModificationPwdActivity.class, null);
        type(check, R.id.modification_pwd_ed, TestBackend.PWD);
        tap(find(check, R.id.modification_pwdr_next));
        RegisterSetPwdActivity pwd = open(RegisterSetPwdActivity.class, started(RegisterSetPwdActivity.class));
        type(pwd, R.id.register_pwd_ed, "newpass99");
        type(pwd, R.id.register_confirm_pwd_ed, "newpass99");
        tap(find(pwd, R.id.register_next_bt));
        // The toast is read only after the screen finishes, when the change has gone through.
        await(pwd::isFinishing);
        assertEquals(str(R.string.modify_success), toast());

        logIn("amy00001", "newpass99");
        landedOnHome();
    }

    @Test
    public void editingTheProfileSavesTheNicknameAndThePickedAvatar() throws Exception {
        backend.register("amy00001");
        // Granting these up front keeps a permission prompt from blocking the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE_CAMERA_PERMISSIONS);
        EditNickNameActivity edit = open(EditNickNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra("edit_type", 1));
        assertEquals("amy00001", ((EditText) find(edit, R.id.edit_nick_name_ed)).getText().toString());

        tap(find(edit, R.id.edit_nick_head_img));
        View[] album = new View[1];
        // Searches the whole window, since the picker with the album entry is shown over the
        // screen.
        await(() -> (album[0] = shown(edit.getWindow().getDecorView(), str(R.string.photo_album))) != null);
        View row = album[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(row);
        // A small file in the cache dir is handed back as the picked image.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Answers the activity the picker started with RESULT_OK and the file's URI, as a gallery
        // would.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        type(edit, R.id.edit_nick_name_ed, "Amy Lee");
        tap(find(edit, R.id.edit_nick_next));

        await(edit::isFinishing);
        // The icon the server holds must equal the one in the session and must not be empty, so an
        // upload took place.
        String icon = backend.login("amy00001").getBaseinfo().getIcon();
        assertEquals("Amy Lee", SessionManager.getBaseInfo().getNickname());
        assertEquals(icon, SessionManager.getBaseInfo().getIcon());
        assertNotEquals("", icon);
    }

    @Test
    public void thePrivacyLinkOpensTheAgreementsUrl() {
        LoginActivity login = open(LoginActivity.class, null);
        TextView tips = (TextView) find(login, R.id.login_privacy_policy);
        // Clicking the span over the policy text should start the privacy screen.
        link(tips, str(R.string.privacy_policy)).onClick(tips);

        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, started(PrivacyPolicyActivity.class));
        ViewGroup web = (ViewGroup) find(privacy, R.id.web_layout);
        // The WebView is added to the layout after the screen opens, so the test waits for a
        // child.
        await(() -> web.getChildCount() > 0);
        // The WebView sits one container below the layout's first child.
        WebView view = (WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0);
        // The expected URL is the server's base plus "/privacy".
        assertEquals(backend.server.httpUrl() + "/privacy", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void settingsKeepASwitchAndLogOutBackToLogin() {
        backend.register("amy00001");
        SettingActivity settings = open(SettingActivity.class, null);
        CheckBox vibrate = (CheckBox) find(settings, R.id.setting_rattled_check);
        // Vibration starts on for a new account.
        assertTrue(vibrate.isChecked());
        // The tap turns off vibration only; voice notification must stay on.
        tap(vibrate);
        assertFalse(SessionManager.getSettings().isRattled());
        assertTrue(SessionManager.getSettings().isVoice_notification());
        vibrate.performClick(); // within 500 ms of the last tap: dropped, and the box shows what is saved
        assertFalse(vibrate.isChecked());
        assertFalse(SessionManager.getSettings().isRattled());

        tap(find(settings, R.id.setting_logout));
        // Logging out asks for confirmation, and this taps its confirm button.
        tap(find(settings, R.id.affirm_tv));
        started(LoginActivity.class);
        // The session ends but keeps the login name, so login can show it again.
        assertFalse(SessionManager.isLoggedIn());
        assertEquals("amy00001", SessionManager.getLoginName());
    }

    @Test
    public void aScannedCodeReachesTheConfirmScreenAndConfirmingLogsTheWebIn() {
        backend.register("amy00001");
        // Connects so the login confirmation can produce the online event.
        backend.connect();
        List<Object> online = new ArrayList<>();
        // Every value of the event is collected, letting the test wait for 1 after the confirm
        // tap.
        LiveEventHelper.observeForever2("event_apponlinenotify", Integer.class, online::add);
        ActivityController<ScanCodeActivity> scan = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        cn.bingoogolapple.qrcode.zxing.ZXingView camera = (cn.bingoogolapple.qrcode.zxing.ZXingView) find(scan.get(), R.id.zxingview);
        camera.onDecoded("4006381333931"); // a product's barcode, all digits but too long for a login code: ignored
        camera.onDecoded("123456");

        Intent confirm = started(ScanCodeLoginActivity.class);
        // The scanned text reaches the confirm screen as an int extra.
        assertEquals(123456, confirm.getIntExtra("loginScanCode", 0));
        assertTrue(scan.get().isFinishing());
        // as Android ends a finished screen
        scan.pause().stop().destroy();
        ScanCodeLoginActivity login = open(ScanCodeLoginActivity.class, confirm);
        tap(find(login, R.id.scan_code_login_bt));
        // A value of 1 on the event marks the web login as done.
        await(() -> online.contains(1));
        await(login::isFinishing);
        // the scan's status 2, still the event's last value, is not replayed to the confirm screen
        assertNotEquals(str(R.string.scan_codr_error_tips), toast());
    }

    @Test
    public void theMineTabShowsTheUsersNameAndId() {
        String uid = backend.register("amy00001").getUid();
        // A bare FragmentActivity hosts the fragment, so only the fragment's own views are on
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is obtained by route, as the app's home screen would.
        Fragment mine = (Fragment) ARouter.getInstance().build("/user/MineFragment").navigation();
        // commitNow makes the views exist before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        assertEquals("amy00001", ((TextView) find(host, R.id.mine_nike_name)).getText().toString());
        // The label and the name are joined by a full-width colon with no space.
        assertEquals(str(R.string.user_name) + "：amy00001", ((TextView) find(host, R.id.mine_name)).getText().toString());
        // The id label is followed directly by the uid that register returned.
        assertEquals(str(R.string.ids) + uid, ((TextView) find(host, R.id.mine_id)).getText().toString());
    }
}
