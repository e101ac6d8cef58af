/*
 * Runs whole call flows between the app's user and a friend whose socket client the test drives
 * directly. setUp starts a fresh database and backend, and friends() registers both users and
 * connects. Helpers open the chooser, catch the started CallActivity, exchange CallReq and
 * CallNotify frames, and read the screen, the media engine's fields, the toasts and the chat's
 * call record. Helpers wait with await instead of fixed pauses. Every call screen opened goes into
 * screens, so tearDown can take it through the rest of its lifecycle before the backend closes.
 */
package com.zendavan.call;

import static com.zendavan.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.tools.DoubleUtils;
import com.zendavan.call.activity.CallActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.presenter.ChatPresenter;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.im.R;
import com.zendavan.scoket.protobuf.ImProtoCommon.CallNotify;
import com.zendavan.scoket.protobuf.ImProtoCommon.CallReq;
import com.zendavan.scoket.protobuf.ImProtoCommon.CallStatus;
import com.zendavan.scoket.protobuf.ImProtoCommon.CallType;
import com.zendavan.scoket.protobuf.ImProtoCommon.IDType;
import com.zendavan.scoket.protobuf.ImProtoCommon.SwitchCallOperate;
import com.zendavan.testing.TestBackend;

import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Voice and video calls of the app's user amy with her friend bob, whose own socket client the test drives. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private TestBackend backend;
    private CommonApp app;
    private LoginBean.DataEntity amy, bob;
    /**
     * Every call screen opened through open(), in order; tearDown destroys each one, including
     * screens that already finished.
     */
    private final List<ActivityController<CallActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The database is reset before each test, so call records from an earlier test can't
        // satisfy record().
        ChatDatabase.reset();
        backend = new TestBackend();
        app = CommonApp.getInstance();
        // Granted before any screen starts, so the call screens already hold the audio and video
        // permissions.
        shadowOf(app).grantPermissions(PermissionGroups.AV_PERMISSIONS);
    }

    @After
    public void tearDown() {
        // a finished screen is destroyed on a device; its observers must not outlive the test
        for (ActivityController<CallActivity> screen : screens) screen.pause().stop().destroy();
        backend.close();
    }

    /** amy (the app, connected) and her friend bob. */
    private void friends() {
        backend.register("bob00001");
        amy = backend.register("amy00001");
        // bob's entity comes from befriend, made after amy registers, and connect runs only once
        // the friendship exists.
        bob = backend.befriend("bob00001");
        backend.connect();
    }

    /** amy calls bob from the chat's input panel: the chooser, then video (101) or voice (102). */
    private CallActivity callBob(int type) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        StartChatBean bean = new StartChatBean();
        bean.setFuid(Integer.parseInt(bob.getUid()));
        bean.setFname("bob00001");
        new ChatPresenter().startCall(chat, bean);
        // A one-slot array lets the lambda keep the list it found; the wait ends only when the
        // chooser's list is attached and shows both options.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> (list[0] = chat.findViewById(R.id.dialog_buttom_rv)) != null && list[0].getChildCount() == 2);
        // Child 0 is the video option and child 1 voice, so any type other than 101 picks voice.
        list[0].getChildAt(type == 101 ? 0 : 1).performClick();
        return open(started());
    }

    private CallActivity open(Intent intent) {
        // Kept in screens so tearDown destroys it; setup() takes the activity all the way to
        // visible before it is returned.
        screens.add(Robolectric.buildActivity(CallActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    private Intent started() {
        Intent[] got = new Intent[1];
        await(() -> {
            // getNextStartedActivity consumes each intent, so intents for other activities started
            // meanwhile are dropped until a CallActivity one comes; once stored, that intent ends
            // the wait.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(CallActivity.class.getName())) got[0] = i;
            return got[0] != null;
        });
        return got[0];
    }

    /** bob's call request about amy's call. */
    private void send(TestBackend.ImClient b, CallStatus status, CallType type) throws Exception {
        // bob's id goes in as the caller id and amy's as the target id; these requests set the app
        // flag to 1, unlike carl's request in the busy test.
        b.send("CallReq", CallReq.newBuilder().setCid(Integer.parseInt(bob.getUid())).setSid(Integer.parseInt(amy.getUid()))
                .setIdType(IDType.ID_SINGLE).setCallType(type).setCallStatus(status).setAppFlag(1).build());
    }

    private static CallNotify notify(TestBackend.ImClient b) throws Exception {
        return CallNotify.parseFrom(b.read("CallNotify"));
    }

    /** A panel button; the panel ignores a second tap within 800 ms. */
    private static void tap(Activity screen, int id) throws Exception {
        // DoubleUtils keeps the last click time in a static field; setting it 1000 ms back, past
        // the 800 ms window, keeps back-to-back taps from being dropped.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, SystemClock.elapsedRealtime() - 1000);
        screen.findViewById(id).performClick();
        await(() -> true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A state field of the running media engine. */
    private static Object engine(String name) throws Exception {
        // instance is a static field, so get(null) reads it; the named field is then read from
        // that engine object and returned boxed, which is why the tests compare it with true or
        // false.
        Field instance = RtcEngine.class.getDeclaredField("instance");
        Field field = RtcEngine.class.getDeclaredField(name);
        instance.setAccessible(true);
        field.setAccessible(true);
        return field.get(instance.get(null));
    }

    private List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Each toast's text is read from its own view's toast_tv, so every toast shown during a
        // test must carry that view.
        for (Toast t : shadowOf(app).getShownToasts()) texts.add(((TextView) t.getView().findViewById(R.id.toast_tv)).getText().toString());
        return texts;
    }

    /** The last call record (message type 5) in the chat with bob. */
    private ChatMessage record() {
        // Message type 5 marks call records here; the last one in the list is returned, or null
        // when there is none yet, which lets awaits poll it.
        List<ChatMessage> calls = ChatDatabase.getInstance().getRecordsByMsgType(app, bob.getUid(), 5);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** bob answers amy's call; both sides connect. */
    private CallActivity connected(TestBackend.ImClient b, int type) throws Exception {
        CallActivity screen = callBob(type);
        CallNotify ring = notify(b);
        assertEquals(CallStatus.CALL_STATUS_SENDING, ring.getCallStatus());
        assertEquals(Integer.parseInt(amy.getUid()), ring.getSid());
        // bob answers with the ring's own call type, and the app must then report CONNECT to him.
        send(b, CallStatus.CALL_STATUS_ACCEPT, ring.getCallType());
        assertEquals(CallStatus.CALL_STATUS_CONNECT, notify(b).getCallStatus());
        // Waiting for 00:01 proves the call timer has started ticking after the connect.
        await(() -> "00:01".equals(text(screen, R.id.call_time)));
        return screen;
    }

    /** bob calls amy while the app is in the foreground: her call screen opens. */
    private CallActivity ringing(TestBackend.ImClient b, CallType type) throws Exception {
        // A plain started activity puts the app in the foreground, so bob's SENDING request opens
        // the call screen rather than the notification the background test expects.
        Robolectric.buildActivity(Activity.class).setup();
        send(b, CallStatus.CALL_STATUS_SENDING, type);
        return open(started());
    }

    @Test
    public void aVoiceCallIsAnsweredMutedPutOnTheSpeakerAndHungUpWithItsLengthInTheChat() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = connected(b, 102);
            // Waiting for the second tick gives a non-zero length before the buttons are tried.
            await(() -> "00:02".equals(text(screen, R.id.call_time)));
            // In a voice call the left button is mute and the right one the speaker; each tap
            // flips the engine's field, so the third tap turns mute off again.
            assertEquals(app.getString(R.string.mute), text(screen, R.id.call_operate_left_tv));
            tap(screen, R.id.call_operate_left_img);
            assertEquals(true, engine("localAudioMuted"));
            tap(screen, R.id.call_operate_right_img);
            assertEquals(true, engine("speakerphone"));
            tap(screen, R.id.call_operate_left_img);
            assertEquals(false, engine("localAudioMuted"));

            // The length is read right before hanging up; the record written afterwards must carry
            // the same mm:ss after the item_call_time prefix, with call type 106.
            String length = text(screen, R.id.call_time);
            tap(screen, R.id.call_operate_centent_img);
            assertEquals(CallStatus.CALL_STATUS_HANGUP, notify(b).getCallStatus());
            await(screen::isFinishing);
            assertEquals(app.getString(R.string.item_call_time) + length, record().getText());
            assertEquals(106, record().getCallType());
        }
    }

    @Test
    public void anIncomingCallRingsOpensTheCallScreenAndEndsWhenTheCallerHangsUp() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = ringing(b, CallType.CALL_TYPE_AUDIO);
            assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
            // Before answering, the left button offers reject and the caller's name is shown.
            assertEquals(app.getString(R.string.reject), text(screen, R.id.call_operate_left_tv));
            assertEquals("bob00001", text(screen, R.id.voice_info_name));

            // As the callee, tapping the right image answers; bob then gets CONNECT, and the
            // centre button becomes hang up.
            tap(screen, R.id.call_operate_right_img);
            assertEquals(CallStatus.CALL_STATUS_CONNECT, notify(b).getCallStatus());
            await(() -> "00:01".equals(text(screen, R.id.call_time)));
            assertEquals(app.getString(R.string.hang_up), text(screen, R.id.call_operate_centent_tv));

            // bob hangs up this time; the record is checked only for the 00:0 prefix, that is a
            // length under ten seconds, since the exact second can vary.
            send(b, CallStatus.CALL_STATUS_HANGUP, CallType.CALL_TYPE_AUDIO);
            await(screen::isFinishing);
            assertTrue(record().getText().startsWith(app.getString(R.string.item_call_time) + "00:0"));
        }
    }

    @Test
    public void aRefusedVideoCallTellsTheCallerAndLeavesTheRecord() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = callBob(101);
            // The chooser's first option sends a video call; bob's refusal ends the screen with a
            // reject toast and a refuse record of call type 205.
            assertEquals(CallType.CALL_TYPE_VIDEO, notify(b).getCallType());
            send(b, CallStatus.CALL_STATUS_REFUSE, CallType.CALL_TYPE_VIDEO);
            await(screen::isFinishing);
            assertTrue(toasts().contains(app.getString(R.string.item_call_user_reject)));
            assertEquals(app.getString(R.string.item_call_user_refuse), record().getText());
            assertEquals(205, record().getCallType());
        }
    }

    @Test
    public void aCallCancelledBeforeTheAnswerIsAMissedCall() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = ringing(b, CallType.CALL_TYPE_AUDIO);
            // bob cancels while amy's screen still rings, so the record carries the cancel text
            // and an is_voice_read of 1.
            send(b, CallStatus.CALL_STATUS_CANCEL, CallType.CALL_TYPE_AUDIO);
            await(screen::isFinishing);
            assertEquals(app.getString(R.string.item_call_user_cancel), record().getText());
            assertEquals(1, record().getIs_voice_read());
        }
    }

    @Test
    public void inTheBackgroundACallShowsTheCallNotificationAndACancelLeavesAMissedCall() throws Exception {
        friends();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (TestBackend.ImClient b = backend.client(bob)) {
            // No activity is started in this test, so bob's request shows a notification instead
            // of a screen; its text is bob's name followed by the invite string.
            send(b, CallStatus.CALL_STATUS_SENDING, CallType.CALL_TYPE_VIDEO);
            // the friend notice's own notification may land before or after it
            String invite = "bob00001" + app.getString(R.string.you_are_invited_for_a_coide_call);
            await(() -> shadowOf(manager).getAllNotifications().stream()
                    .anyMatch(n -> invite.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));

            send(b, CallStatus.CALL_STATUS_CANCEL, CallType.CALL_TYPE_VIDEO);
            // There is no screen to wait on, so the wait polls for a record of call type 201.
            await(() -> record() != null && record().getCallType() == 201);
            assertEquals(app.getString(R.string.item_call_user_cancel), record().getText());
        }
    }

    @Test
    public void callingAFriendWhoIsInAnotherCallIsBusy() throws Exception {
        // carl has his own account and client; he calls bob first, so bob is already in a call
        // when amy rings him.
        backend.register("carl0001");
        backend.register("bob00001");
        LoginBean.DataEntity carl = backend.befriend("carl0001");
        amy = backend.register("amy00001");
        bob = backend.befriend("bob00001");
        backend.connect();
        try (TestBackend.ImClient b = backend.client(bob); TestBackend.ImClient c = backend.client(carl)) {
            // carl's request goes from carl to bob with no app flag, and bob's client must see the
            // ring before amy calls.
            c.send("CallReq", CallReq.newBuilder().setCid(Integer.parseInt(carl.getUid())).setSid(Integer.parseInt(bob.getUid()))
                    .setIdType(IDType.ID_SINGLE).setCallType(CallType.CALL_TYPE_AUDIO).setCallStatus(CallStatus.CALL_STATUS_SENDING).build());
            assertEquals(CallStatus.CALL_STATUS_SENDING, notify(b).getCallStatus());

            // amy's call to a busy bob ends on its own: the screen finishes, a busy toast shows
            // and the busy text becomes the record.
            CallActivity screen = callBob(102);
            await(screen::isFinishing);
            assertTrue(toasts().contains(app.getString(R.string.item_call_user_is_busy)));
            assertEquals(app.getString(R.string.item_call_user_is_busy), record().getText());
        }
    }

    @Test
    public void aVideoCallSwitchedToVoiceTellsTheFriendAndStopsTheVideo() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = connected(b, 101);
            // The video call starts with video on and the left button offering the switch to
            // voice.
            assertEquals(true, engine("videoEnabled"));
            assertEquals(app.getString(R.string.change_voicecall_tips_to), text(screen, R.id.call_operate_left_tv));

            tap(screen, R.id.call_operate_left_img);
            // Tapping it sends bob a SwitchCallOperate for audio from amy, turns the engine's
            // video off and turns the left button into mute, with a toast.
            SwitchCallOperate sent = SwitchCallOperate.parseFrom(b.read("SwitchCallOperate"));
            assertEquals(CallType.CALL_TYPE_AUDIO, sent.getCallType());
            assertEquals(Integer.parseInt(amy.getUid()), sent.getCid());
            assertEquals(false, engine("videoEnabled"));
            assertEquals(app.getString(R.string.mute), text(screen, R.id.call_operate_left_tv));
            assertTrue(toasts().contains(app.getString(R.string.cut_to_voice_call_tips)));
        }
    }

    @Test
    public void aVideoCallAnsweredAsVoiceConnectsAsVoiceOnBothSides() throws Exception {
        friends();
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = ringing(b, CallType.CALL_TYPE_VIDEO);
            // Tapping the upper right layout answers a video call as voice: the CONNECT bob gets
            // carries the audio type, and the panel shows the voice call's three buttons.
            tap(screen, R.id.call_operate_right_top_layout);
            CallNotify connect = notify(b);
            assertEquals(CallStatus.CALL_STATUS_CONNECT, connect.getCallStatus());
            assertEquals(CallType.CALL_TYPE_AUDIO, connect.getCallType());
            await(() -> "00:01".equals(text(screen, R.id.call_time)));
            assertEquals(app.getString(R.string.mute), text(screen, R.id.call_operate_left_tv));
            assertEquals(app.getString(R.string.hang_up), text(screen, R.id.call_operate_centent_tv));
            assertEquals(app.getString(R.string.freehand), text(screen, R.id.call_operate_right_tv));
        }
    }

    @Test
    public void theFloatWindowsTapBringsTheCallBackAndAnEmptyStartCloses() throws Exception {
        friends();
        // Overlay drawing is allowed, so leaving the screen can add the floating call window.
        ShadowSettings.setCanDrawOverlays(true);
        try (TestBackend.ImClient b = backend.client(bob)) {
            CallActivity screen = connected(b, 102);
            // Back during a call moves the task to the back instead of finishing, and the floating
            // window is the last view added to the window manager.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            await(() -> true);
            assertTrue(shadowOf(screen).isTaskMovedToBack());
            ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            View floating = windows.getViews().get(windows.getViews().size() - 1);
            // Only the first three characters, the minutes and the colon as in 00:, are compared,
            // since the seconds may tick between the two reads.
            assertEquals(text(screen, R.id.call_time).substring(0, 3), ((TextView) floating.findViewById(R.id.video_float_tips_tv)).getText().toString().substring(0, 3));

            int[] sentBack = {0};
            // Counts posts of the background-change event; tapping the window must bring the call
            // back without posting it.
            android.arch.lifecycle.Observer<String> counter = s -> sentBack[0]++;
            LiveEventHelper.observeForever2("event_call_change_background", String.class, counter);
            await(() -> true);
            // A down and an up at the same point 10 ms apart make a tap on the floating view.
            floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            floating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            // The tap starts the call screen again and removes the floating view.
            Intent back = started();
            await(() -> true);
            assertFalse(windows.getViews().contains(floating));
            assertEquals(0, sentBack[0]);
            // The observer was added forever, so it is removed here by hand before the test goes
            // on.
            LiveEventHelper.removeObserver2("event_call_change_background", String.class, counter);

            // Opened as a second CallActivity, the intent from the tap finishes the new screen
            // right away.
            CallActivity empty = open(back);
            assertTrue(empty.isFinishing());
        }
    }
}
