/*
 * Drives the app's push paths end to end under Robolectric. A fresh TestBackend for each test
 * registers users, makes friends and sends texts or call requests over its clients, and the tests
 * then read what the shadowed NotificationManager, PackageManager and Application recorded. Most
 * tests start from textsFrom, which leaves amy on the chats tab with one notice and one text
 * handed on per friend, and fills senders for later use. A tap is replayed by sending a
 * notification's contentIntent and idling the main looper; the started activities are then popped
 * newest first.
 */
package com.zendavan.common.push;

import static com.zendavan.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.zendavan.call.activity.CallActivity;
import com.zendavan.chat.TestEntranceActivity;
import com.zendavan.chat.activity.HomeActivity;
import com.zendavan.chat.activity.SingleChatActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.im.R;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.testing.TestBackend;
import com.zendavan.uesr.activity.SettingActivity;
import com.zendavan.uesr.activity.SplashActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Notices of new messages, their taps, the push receivers and the test entrance, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Class name of the home screen, which every tap or login path is expected to start beneath
     * the chat or call screen.
     */
    private static final String HOME = HomeActivity.class.getName();
    private TestBackend backend;
    private CommonApp app;
    private NotificationManager manager;
    /**
     * Filled by textsFrom with one entry per friend, in call order; tests that later send as a
     * friend read it.
     */
    private List<LoginBean.DataEntity> senders;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test so chats and state stored by an earlier test cannot change the
        // counts or notices here.
        ChatDatabase.reset();
        backend = new TestBackend();
        app = CommonApp.getInstance();
        // Robolectric's shadow of this manager keeps every posted notification, and that record is
        // what the tests inspect.
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Closed after each test so the next one gets its own backend.
        backend.close();
    }

    /** amy, on the chats tab, gets the friend notice and then "hi amy" from each friend in turn; the notifications shown. */
    private List<Notification> textsFrom(String... friends) throws Exception {
        // Friends are registered before amy, and the session later holds amy's uid
        // (SessionManager.getUid() gives her id in the call test), so the last registration is the
        // logged-in user.
        for (String friend : friends) backend.register(friend);
        LoginBean.DataEntity amy = backend.register("amy00001");
        senders = new ArrayList<>();
        for (String friend : friends) senders.add(backend.befriend(friend));
        // posted right after a notice is handed on
        List<String> received = new ArrayList<>();
        // Observed before connecting so no notice that arrives during the connect is missed; each
        // delivered message adds one entry, and the waits below count arrivals this way.
        LiveEventHelper.observeForever2("event_receive_msg_update_ui", CommonChatBean.class, m -> received.add(m.getText()));
        backend.connect();
        app.setCurrentTab(0);
        // One friend notice per friend must arrive first; for example, two friends means waiting
        // for two entries before any text is sent.
        await(() -> received.size() == friends.length);
        for (LoginBean.DataEntity sender : senders) {
            // Each sender gets its own client, closed by try-with-resources before the next sender
            // connects.
            try (TestBackend.ImClient client = backend.client(sender)) {
                // Taken before sending so the wait passes only when this text has been handed on,
                // not an earlier notice.
                int before = received.size();
                client.sendText(amy, sender, "hi amy");
                await(() -> received.size() > before);
            }
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aTextOnTheChatsTabShowsTheSenderAndTextAndRaisesTheBadge() throws Exception {
        // a launcher that takes ShortcutBadger's broadcasts
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A launcher receiver with the badge-count filter is installed so there is a receiving
        // package for the badge-update broadcasts read below.
        pm.addReceiverIfNotPresent(launcher);
        pm.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        List<Notification> shown = textsFrom("bob00001");
        // The text is posted after the friend notice, so it is the last notification.
        Notification text = shown.get(shown.size() - 1);
        assertEquals("bob00001", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hi amy", text.extras.getString(Notification.EXTRA_TEXT));
        // Starts at -1 and takes each broadcast's badge_count in turn, so the value left is the
        // last one sent; -1 remains only if no broadcast carried the extra.
        int badge = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            badge = sent.getIntExtra("badge_count", badge);
        }
        // the friend notice and the text
        assertEquals(2, badge);
    }

    @Test
    public void tappingTheNotificationOpensHomeAndThatChat() throws Exception {
        // carl's text is sent first and bob's last, so the last notification is bob's and the
        // opened chat must be bob's.
        List<Notification> shown = textsFrom("carl0001", "bob00001");
        shown.get(shown.size() - 1).contentIntent.send();
        // Runs the activity starts that the pending intent queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // the latest start first: the chat over home
        ShadowApplication started = shadowOf(app);
        Intent chat = started.getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        StartChatBean bean = (StartChatBean) chat.getSerializableExtra("chat_SingleChatActivity_data");
        assertEquals("bob00001", bean.getFname());
        // 0 marks a single chat, unlike the group data in the push activity test, which uses chat
        // type 1.
        assertEquals(0, bean.getChatType());
        assertEquals(HOME, started.getNextStartedActivity().getComponent().getClassName());
        // Opening the chat from the tap leaves no notification behind, the friend notices
        // included.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void withNotificationsSwitchedOffInSettingsNoneIsShown() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // a click within 500 ms of the last one is dropped
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 500);
        // After this toggle, not even the friend notice posts anything.
        settings.findViewById(R.id.setting_voice_check).performClick();
        assertTrue(textsFrom("bob00001").isEmpty());
    }

    @Test
    public void tappingTheCallNotificationOpensTheCallOverThatChat() throws Exception {
        textsFrom("bob00001");
        LoginBean.DataEntity bob = senders.get(0);
        // The expected notice text is the caller's name followed by the invite string resource.
        String invite = "bob00001" + app.getString(R.string.you_are_invited_for_a_voice_call);
        // A one-element array lets the polling lambda store the matching notification.
        Notification[] call = new Notification[1];
        try (TestBackend.ImClient client = backend.client(bob)) {
            // cid is bob as the caller and sid is amy's uid from the session, for an audio call in
            // the sending state.
            client.send("CallReq", ImProtoCommon.CallReq.newBuilder().setCid(Integer.parseInt(bob.getUid()))
                    .setSid(Integer.parseInt(SessionManager.getUid())).setIdType(ImProtoCommon.IDType.ID_SINGLE)
                    .setCallType(ImProtoCommon.CallType.CALL_TYPE_AUDIO).setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_SENDING)
                    .setAppFlag(1).build());
            await(() -> {
                for (Notification n : shadowOf(manager).getAllNotifications()) {
                    // Rechecked on every poll, because the friend notice and the text are in the
                    // list too.
                    if (invite.equals(n.extras.getString(Notification.EXTRA_TEXT))) call[0] = n;
                }
                return call[0] != null;
            });
        }
        call[0].contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        // getFuid returns a number, so it is turned into a string to compare with the uid string.
        assertEquals(bob.getUid(), ((StartChatBean) screen.getSerializableExtra("call_callactivity_data")).getFuid() + "");
        // The call tap starts three screens; popped newest first, they come out as call, then
        // chat, then home.
        assertEquals(SingleChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HOME, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushActivityOpensTheChatItsDataNames() {
        CommonChatBean data = new CommonChatBean();
        // Chat type 1 with a group id and name; the bean is expected to take its id and name from
        // these group fields.
        data.setChat_type(1);
        data.setGroup_id("42");
        data.setGroup_name("team");
        PushActivity push = Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("data", data)).setup().get();
        // The push activity only forwards: during setup it starts the chat and home screens and
        // finishes itself.
        assertTrue(push.isFinishing());
        StartChatBean bean = (StartChatBean) shadowOf(app).getNextStartedActivity().getSerializableExtra("chat_SingleChatActivity_data");
        // The group id string "42" reaches the bean as the number 42.
        assertEquals(42, bean.getFuid());
        assertEquals("team", bean.getFname());
        assertEquals(HOME, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedPushGoesHomeWhenLoggedInElseToSplash() {
        // Category and package are the app's own, so the broadcast goes only to the app's receiver
        // for opened notifications.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // With no user registered yet, opening a push leads to the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Registering logs amy in, so the same broadcast now leads home.
        backend.register("amy00001");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTestEntranceLogsInWithTheTypedNameAndPasswordAndGoesHome() {
        String uid = backend.register("amy00001").getUid();
        TestEntranceActivity entrance = Robolectric.buildActivity(TestEntranceActivity.class).setup().get();
        ((EditText) entrance.findViewById(R.id.test_name)).setText("amy00001");
        ((EditText) entrance.findViewById(R.id.test_pwd)).setText(TestBackend.PWD);
        entrance.findViewById(R.id.test_login).performClick();
        // Login completes asynchronously, so the wait ends once any activity start has been
        // recorded; peek leaves that start in the queue for the check below.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HOME, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The session holds the uid the backend gave amy when she registered.
        assertEquals(uid, SessionManager.getUid());
    }
}
