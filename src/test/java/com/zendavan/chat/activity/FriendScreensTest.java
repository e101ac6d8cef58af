/*
 * Drives the friend screens end to end through Robolectric: each test registers accounts on a
 * fresh TestBackend, opens real activities, types and taps through their views, and then checks
 * both the screens and the backend's own answers. Most of the helpers used here come from Screens
 * and TestBackend. The tests pair each user action with an await on either a view or a backend
 * query, because requests finish asynchronously. Switching the active account with backend.login
 * lets one test play both sides of a friendship.
 */
package com.zendavan.chat.activity;

import static com.zendavan.testing.Screens.find;
import static com.zendavan.testing.Screens.open;
import static com.zendavan.testing.Screens.row;
import static com.zendavan.testing.Screens.started;
import static com.zendavan.testing.Screens.str;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.Screens.text;
import static com.zendavan.testing.Screens.toast;
import static com.zendavan.testing.Screens.shown;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavan.chat.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The friend screens driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    /**
     * Made fresh in setUp and closed in tearDown, so no account or friendship carries over between
     * tests.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // The database is reset before the backend is built, so a test never sees rows an earlier
        // test stored locally.
        ChatDatabase.reset();
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Builds the same extra-keyed intent the app uses to open a friend's details, so tests can
     * start that screen directly for any uid.
     */
    static Intent friend(String uid) {
        return new Intent(RuntimeEnvironment.getApplication(), FriendDetailsActivity.class).putExtra("friend_details_fuid", uid);
    }

    /**
     * Reads the friend's current settings straight from the backend, so assertions check what was
     * saved rather than what the screen shows.
     */
    static SearchUserInfoBean.DataEntity lookUp(String uid) {
        return TestBackend.<SearchUserInfoBean>affirm(cb -> chat().searchUserWithCallback(uid, cb)).getData();
    }

    @Test
    public void aAddsBByIdAndBAcceptsSoEachSeesTheOtherInContacts() {
        // amy00001 is registered last, and the steps up to the login switch act as her.
        LoginBean.DataEntity bob = backend.register("bobby001");
        String amy = backend.register("amy00001").getUid();
        AddFriendActivity add = open(AddFriendActivity.class, null);
        ((EditText) find(add, R.id.adduser_ed)).setText(bob.getUid());
        // The tips row echoes the typed id at once, before any tap or request.
        assertEquals(bob.getUid(), text(add, R.id.adduser_tips_tv));
        tap(find(add, R.id.adduser_tips_layout));
        AddFriendAffirmActivity affirm = open(AddFriendAffirmActivity.class, started(AddFriendAffirmActivity.class));
        assertEquals("bobby001", text(affirm, R.id.fuser_name));
        tap(find(affirm, R.id.fuser_add_bt));
        ((EditText) find(affirm, R.id.input_dialog_ed)).setText("hi, it's amy");
        tap(find(affirm, R.id.affirm_tv));

        // Switching to bob00001 lets the same test accept the request from the receiving side.
        backend.login("bobby001");
        NewFriendListActivity requests = open(NewFriendListActivity.class, null);
        View request = row(requests, "amy00001");
        // The request's greeting is shown in the row's time view, so the text sent from the affirm
        // dialog is asserted there.
        assertEquals("hi, it's amy", ((TextView) request.findViewById(R.id.newfriend_time)).getText().toString());
        tap(request.findViewById(R.id.newfriend_outLayout));
        AddFriendVerifyDetailsActivity verify = open(AddFriendVerifyDetailsActivity.class, started(AddFriendVerifyDetailsActivity.class));
        // Looking up this row is the check that the verify screen lists the greeting.
        row(verify, "hi, it's amy");
        tap(find(verify, R.id.validation_bt));
        // Accepting opens amy's details and closes the verify screen.
        assertEquals(amy, started(FriendDetailsActivity.class).getStringExtra("friend_details_fuid"));
        assertTrue(verify.isFinishing());

        // The picker in create mode lists the current user's friends, so finding the other name as
        // each user proves the friendship exists on both sides.
        Intent picker = new Intent().putExtra(NewSessionActivity.EXTRA_TYPE, NewSessionActivity.TYPE_CREATE);
        row(open(NewSessionActivity.class, picker), "amy00001");
        backend.login("amy00001");
        row(open(NewSessionActivity.class, picker), "bobby001");
    }

    @Test
    public void bDeletesARequestFromTheList() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        // The request is sent through the API rather than the screens, because only the delete
        // button is under test.
        TestBackend.call(cb -> chat().sendFriendRequest(bob.getUid(), "hi", cb));
        backend.login("bobby001");
        NewFriendListActivity requests = open(NewFriendListActivity.class, null);
        tap(row(requests, "amy00001").findViewById(R.id.newfriend_delete));
        // Waits until the row leaves the window, then confirms on the backend that the pending
        // list is truly empty rather than just hidden.
        await(() -> shown(requests.getWindow().getDecorView(), "amy00001") == null);
        assertTrue(((NewFriendListBean) TestBackend.call(cb -> chat().getNewFriendList(cb))[0]).getData().getVerify_info_list().isEmpty());
    }

    @Test
    public void ownIdIsRefusedAndAnUnknownOneShowsTheNoUserHint() {
        String me = backend.register("amy00001").getUid();
        AddFriendActivity add = open(AddFriendActivity.class, null);
        EditText id = (EditText) find(add, R.id.adduser_ed);
        id.setText(me);
        tap(find(add, R.id.adduser_tips_layout));
        // Entering one's own id is refused with a toast before any lookup.
        assertEquals(str(R.string.add_error_tips), toast());

        id.setText("99999");
        // The no-user hint starts hidden, so its later VISIBLE state can only come from the failed
        // lookup for 99999.
        assertEquals(View.GONE, find(add, R.id.adduser_nouser_tips_tv).getVisibility());
        tap(find(add, R.id.adduser_tips_layout));
        await(() -> find(add, R.id.adduser_nouser_tips_tv).getVisibility() == View.VISIBLE);
        // A failed lookup must not open the affirm screen or any other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aMutesBInFriendDetails() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        backend.befriend("bobby001");
        FriendDetailsActivity details = open(FriendDetailsActivity.class, friend(bob.getUid()));
        await(() -> "bobby001".equals(text(details, R.id.fuser_name)));
        CheckBox mute = (CheckBox) find(details, R.id.disturbing_check);
        assertFalse(mute.isChecked());
        tap(mute);
        // The checkbox is asserted only after the backend reports disturb 1, so the check also
        // covers the box keeping its state once the save completes.
        await(() -> lookUp(bob.getUid()).getDisturb() == 1);
        assertTrue(mute.isChecked());
    }

    @Test
    public void leavingFriendDetailsSendsTheBurnTimeAndReturnsItInSeconds() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        backend.befriend("bobby001");
        // A bare Activity plays the chat screen so that start's startActivityForResult call can be
        // captured through its shadow.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FriendDetailsActivity.start(chat, bob.getUid());
        ShadowActivity.IntentForResult sent = shadowOf(chat).getNextStartedActivityForResult();
        // The screen must be started with request code 10003, which is also the result code it
        // returns.
        assertEquals(10003, sent.requestCode);
        ActivityController<FriendDetailsActivity> screen = Robolectric.buildActivity(FriendDetailsActivity.class, sent.intent).setup();
        FriendDetailsActivity details = screen.get();
        await(() -> "bobby001".equals(text(details, R.id.fuser_name)));
        tap(find(details, R.id.checkbox_after_delete));
        assertEquals(View.VISIBLE, find(details, R.id.rl_read_time).getVisibility());
        // Pausing the screen is what sends the burn setting and sets the result, so both checks
        // come after pause.
        screen.pause();

        assertEquals(10003, shadowOf(details).getResultCode());
        // The default of -1 makes a missing RESULT_TIME extra fail the check instead of passing as
        // 0.
        assertEquals(30, shadowOf(details).getResultIntent().getIntExtra("RESULT_TIME", -1));
        await(() -> lookUp(bob.getUid()).getDead_time() == 30);
    }

    @Test
    public void burnTimeSwitchedOffAndOnAgainIsSentAgain() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        backend.befriend("bobby001");
        ActivityController<FriendDetailsActivity> screen = Robolectric.buildActivity(FriendDetailsActivity.class, friend(bob.getUid())).setup();
        FriendDetailsActivity details = screen.get();
        await(() -> "bobby001".equals(text(details, R.id.fuser_name)));
        tap(find(details, R.id.checkbox_after_delete));
        screen.pause();
        await(() -> lookUp(bob.getUid()).getDead_time() == 30);
        screen.resume();
        tap(find(details, R.id.checkbox_after_delete));
        screen.pause();
        await(() -> lookUp(bob.getUid()).getDead_time() == 0);
        screen.resume();
        tap(find(details, R.id.checkbox_after_delete));
        screen.pause();
        await(() -> lookUp(bob.getUid()).getDead_time() == 30);
    }

    @Test
    public void friendDetailsOpenTheChatAndTheCommonGroups() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        backend.befriend("bobby001");
        // A group with only bob as chosen member gives exactly one group in common, hence the
        // expected text "1" plus the individual suffix.
        ContactsBean.DataBean.FriendListBean member = new ContactsBean.DataBean.FriendListBean();
        member.setFuid(Integer.parseInt(bob.getUid()));
        TestBackend.call(cb -> chat().createGroupChat(Collections.singletonList(member), "team", "", cb));
        FriendDetailsActivity details = open(FriendDetailsActivity.class, friend(bob.getUid()));
        await(() -> "bobby001".equals(text(details, R.id.fuser_name)));
        assertEquals("1" + str(R.string.individual), text(details, R.id.fuser_details_together_tv));
        tap(find(details, R.id.fuser_details_together_layout));
        row(open(AlikeGroupActivity.class, started(AlikeGroupActivity.class)), "team");

        tap(find(details, R.id.fuser_details_dialogue));
        // The dialogue button opens a single chat for bob's uid with chat type 0.
        StartChatBean chat = (StartChatBean) started(SingleChatActivity.class).getSerializableExtra("chat_SingleChatActivity_data");
        assertEquals(bob.getUid(), chat.getFuid() + "");
        assertEquals(0, chat.getChatType());
    }

    @Test
    public void aDeletesFriendB() {
        LoginBean.DataEntity bob = backend.register("bobby001");
        backend.register("amy00001");
        backend.befriend("bobby001");
        FriendDetailsActivity details = open(FriendDetailsActivity.class, friend(bob.getUid()));
        await(() -> "bobby001".equals(text(details, R.id.fuser_name)));
        // The flag is static app state, so it is restored in finally to keep a failed assertion
        // from leaving every later test in call mode.
        CommonApp.isCallInProgress = true;
        try {
            tap(find(details, R.id.fuser_delete));
            assertEquals(str(R.string.calling_error_tips), toast());
            // While a call is flagged, the delete button shows only the toast and opens no confirm
            // dialog.
            assertNull(find(details, R.id.affirm_tv));
        } finally {
            CommonApp.isCallInProgress = false;
        }
        tap(find(details, R.id.fuser_delete));
        tap(find(details, R.id.affirm_tv));
        await(details::isFinishing);
        // After deletion the backend reports status 0 for bob.
        assertEquals(0, lookUp(bob.getUid()).getStatus());
    }
}
