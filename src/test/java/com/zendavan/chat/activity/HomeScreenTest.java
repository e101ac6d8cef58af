/*
 * Drives the home screen in Robolectric as a user would. Each test registers accounts on a
 * TestBackend, opens HomeActivity through open(), and uses await() until socket messages or server
 * replies show up in the views. It then checks the screen and also the server or ChatDatabase.
 * setUp resets ChatDatabase and builds a fresh backend; tearDown destroys every screen that open()
 * recorded before closing that backend. The helpers friends(), home() and message() set the order
 * a test follows: accounts first, then the screen, then traffic from a second client.
 */
package com.zendavan.chat.activity;

import static com.zendavan.testing.Screens.row;
import static com.zendavan.testing.Screens.shown;
import static com.zendavan.testing.Screens.started;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.TestBackend.affirm;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavan.chat.R;
import com.zendavan.chat.fragment.TalkListFragment;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.testing.TestBackend;
import com.zendavan.uesr.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen and its chats, contacts and mine tabs, driven as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private TestBackend backend;
    /**
     * Every controller opened through open() is kept here so tearDown can destroy it; controllers
     * a test already destroyed are skipped there by isDestroyed().
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatDatabase.reset();
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        // screens left open would go on observing the events of the next test
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        backend.close();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * returned screen is ready for taps; a null intent is accepted, as home() passes one.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c;
    }

    /**
     * Returns the row's adapter position, or RecyclerView.NO_POSITION (-1) if the view is not
     * bound to an item; the row must sit directly in a RecyclerView or the cast fails.
     */
    static int indexOf(View row) {
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    /** Drags a chat row to the left until its swipe menu shows. */
    static void swipe(View row) {
        // One timestamp serves as the down time of all five events, so they read as a single
        // gesture.
        long t = SystemClock.uptimeMillis();
        // The finger starts at x 300 and moves left to 40, a 260-pixel drag at y 10.
        int[] xs = {300, 260, 150, 40};
        // Five passes: i 0 sends ACTION_DOWN at 300, i 1 to 3 send ACTION_MOVE at 260, 150 and 40,
        // and i 4 sends ACTION_UP, where Math.min reuses the last x of 40.
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by 20 ms, so the whole drag takes 80 ms.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], 10, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets 300 ms of main-looper time pass so any settling of the row ends before its menu is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Failing here means the drag did not open the menu, so the mute, stick and delete taps
        // that follow would hit hidden views.
        assertTrue(row.findViewById(R.id.talklist_item_sideslip_mute).isShown());
    }

    /** The section title in the row above this one. */
    static String title(View row) {
        // The row must not be the first, and the row above must be laid out; otherwise
        // findViewHolderForAdapterPosition returns null.
        View above = ((RecyclerView) row.getParent()).findViewHolderForAdapterPosition(indexOf(row) - 1).itemView;
        return ((TextView) above.findViewById(R.id.tv_title)).getText().toString();
    }

    static boolean visible(View row, int id) {
        // Checks only the view's own flag, unlike isShown(), which also requires every ancestor to
        // be visible.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Amy, logged in, with the friends bob and carl. */
    private LoginBean.DataEntity[] friends() {
        backend.register("bob00001");
        backend.register("carl0001");
        LoginBean.DataEntity amy = backend.register("amy00001");
        // The array order fixes the indexes the tests use: u[0] amy, u[1] bob, u[2] carl; the
        // befriend calls run after amy is registered.
        return new LoginBean.DataEntity[]{amy, backend.befriend("bob00001"), backend.befriend("carl0001")};
    }

    private HomeActivity home() {
        HomeActivity a = open(HomeActivity.class, null).get();
        backend.loggedIn();
        return a;
    }

    private void message(LoginBean.DataEntity to, LoginBean.DataEntity from, String text) throws Exception {
        // The sender's connection is closed by try-with-resources even when sending throws.
        try (TestBackend.ImClient client = backend.client(from)) {
            client.sendText(to, from, text);
        }
    }

    /** A text from bob, then one from carl; waits until both chats show theirs. */
    private void bobThenCarl(LoginBean.DataEntity[] u, HomeActivity home) throws Exception {
        message(u[0], u[1], "from bob");
        message(u[0], u[2], "from carl");
        // Both texts are searched across the whole window, so the wait ends only once both chats
        // are on screen.
        await(() -> shown(home.getWindow().getDecorView(), "from bob") != null
                && shown(home.getWindow().getDecorView(), "from carl") != null);
    }

    @Test
    public void loggingInLandsOnTheChatsTabAndTheSocketLogsIn() {
        String uid = backend.register("amy00001").getUid();
        Activity login = open(LoginActivity.class, null).get();
        ((TextView) login.findViewById(R.id.login_user_ed)).setText("amy00001");
        ((TextView) login.findViewById(R.id.login_pwd_ed)).setText(TestBackend.PWD);
        tap(login.findViewById(R.id.login_bt));

        // started() takes the HomeActivity intent the login screen launched, so the home screen
        // opens with the same extras.
        HomeActivity home = open(HomeActivity.class, started(HomeActivity.class)).get();
        assertTrue(home.findViewById(R.id.talklist_list).isShown());
        assertTrue(home.findViewById(R.id.home_tab_chats).isSelected());
        // Tab index 0 is the chats tab; the contacts and mine tests expect 1 and 2.
        assertEquals(0, CommonApp.getInstance().getCurrentTab());
        await(() -> ImSocketClient.getInstance().isUserLogin());
        SearchUserInfoBean me = affirm(cb -> chat().searchUserWithCallback(uid, cb));
        // Amy counts as online (status 1) on the server once the socket login awaited above has
        // happened.
        assertEquals(1, me.getData().getOnline_status());
    }

    @Test
    public void aMessageListsItsChatWhichOpensOnTap() throws Exception {
        LoginBean.DataEntity[] u = friends();
        HomeActivity home = home();
        message(u[0], u[1], "hi amy");

        View row = row(home, "hi amy");
        assertEquals("bob00001", ((TextView) row.findViewById(R.id.talklist_item_msg_title)).getText().toString());
        // The unread badge shows because amy has not opened the chat yet.
        assertTrue(visible(row, R.id.talklist_item_stuat_msg_sun));
        tap(row.findViewById(R.id.talklist_item_layout));
        StartChatBean bean = (StartChatBean) started(SingleChatActivity.class).getSerializableExtra("chat_SingleChatActivity_data");
        // getFuid() is numeric, so it is joined with an empty string to compare against the string
        // uid.
        assertEquals(u[1].getUid(), bean.getFuid() + "");
        assertEquals("bob00001", bean.getFname());
    }

    @Test
    public void theSwipeMenuMutesPinsAndDeletesAChat() throws Exception {
        LoginBean.DataEntity[] u = friends();
        HomeActivity home = home();
        bobThenCarl(u, home);
        View bob = row(home, "from bob");
        // A higher index means lower in the list: carl's later message puts his chat above bob's.
        assertTrue(indexOf(bob) > indexOf(row(home, "from carl")));

        swipe(bob);
        tap(bob.findViewById(R.id.talklist_item_sideslip_mute));
        await(() -> visible(row(home, "bob00001"), R.id.talklist_item_stuat_mute));
        SearchUserInfoBean info = affirm(cb -> chat().searchUserWithCallback(u[1].getUid(), cb));
        // Disturb 1 shows the mute reached the server, not only the row.
        assertEquals(1, info.getData().getDisturb());

        // The earlier view may have been rebound to another chat, so the row is found again before
        // each swipe.
        bob = row(home, "bob00001");
        swipe(bob);
        tap(bob.findViewById(R.id.talklist_item_sideslip_stick));
        // Pinning reverses the earlier order: bob now sits above carl although carl's message is
        // newer.
        await(() -> visible(row(home, "bob00001"), R.id.talklist_item_stuat_stick)
                && indexOf(row(home, "bob00001")) < indexOf(row(home, "carl0001")));

        View carl = row(home, "carl0001");
        swipe(carl);
        tap(carl.findViewById(R.id.talklist_item_sideslip_delete));
        // Delete asks for a second tap on a confirm button in the same row before anything is
        // removed.
        assertTrue(carl.findViewById(R.id.talklist_item_sideslip_affirm_delete).isShown());
        tap(carl.findViewById(R.id.talklist_item_sideslip_affirm_delete));
        await(() -> shown(home.getWindow().getDecorView(), "carl0001") == null);
        // Only bob's chat is left in the stored list after carl's is deleted.
        assertEquals(1, ChatDatabase.getInstance().getTopChatList(home).size());
    }

    @Test
    public void markReadClearsTheCheckedChatsOrWithNoneCheckedAll() throws Exception {
        LoginBean.DataEntity[] u = friends();
        HomeActivity home = home();
        bobThenCarl(u, home);

        tap(home.findViewById(R.id.talklist_edit));
        assertTrue(home.findViewById(R.id.home_multiselect_layout).isShown());
        assertFalse(home.findViewById(R.id.home_tab_layout).isShown());
        tap(row(home, "bob00001").findViewById(R.id.talklist_item_layout));
        tap(home.findViewById(R.id.home_sign_read));
        // With bob checked, mark read clears only bob's badge; carl's stays until the next tap.
        await(() -> !visible(row(home, "bob00001"), R.id.talklist_item_stuat_msg_sun));
        assertTrue(visible(row(home, "carl0001"), R.id.talklist_item_stuat_msg_sun));
        // getGender() holds the unread count in ChatDatabase list rows, so 0 means bob's count was
        // cleared in storage too.
        assertEquals(0, ChatDatabase.getInstance().getChatListItem(home, u[1].getUid()).getGender());

        // The second tap, the none-checked case named in the test, clears carl's badge as well.
        tap(home.findViewById(R.id.home_sign_read));
        await(() -> !visible(row(home, "carl0001"), R.id.talklist_item_stuat_msg_sun));

        tap(home.findViewById(R.id.talklist_complete));
        // Leaving edit mode brings the tab bar back.
        await(() -> home.findViewById(R.id.home_tab_layout).isShown());
    }

    @Test
    public void theContactsTabListsAFriendUnderItsInitialAndOpensItsDetails() {
        LoginBean.DataEntity[] u = friends();
        HomeActivity home = home();
        tap(home.findViewById(R.id.home_tab_contacts));
        assertEquals(1, CommonApp.getInstance().getCurrentTab());

        View bob = row(home, "bob00001");
        // Each friend sits under a title row with their initial, read from the row directly above.
        assertEquals("B", title(bob));
        assertEquals("C", title(row(home, "carl0001")));
        // the divider shows between rows, not above the next initial's title
        assertFalse(visible(bob, R.id.item_line));
        tap(bob);
        assertEquals(u[1].getUid(), started(FriendDetailsActivity.class).getStringExtra("friend_details_fuid"));
    }

    @Test
    public void theSortSwitchesContactsFromInitialToNewestFirst() {
        friends();
        HomeActivity home = home();
        tap(home.findViewById(R.id.home_tab_contacts));
        // Index 4 fits the layout checked next: one leading row at 0, title B at 1, bob at 2,
        // title C at 3, carl at 4.
        assertEquals(4, indexOf(row(home, "carl0001")));
        assertEquals("C", title(row(home, "carl0001")));

        tap(home.findViewById(R.id.iv_sort));
        // The sort option is found by its visible text in the menu that iv_sort opens.
        tap(row(home, home.getString(R.string.contacts_sort_for_time)));
        // newest friend first, right below the headers, with no initials between
        await(() -> indexOf(row(home, "carl0001")) == 1 && indexOf(row(home, "bob00001")) == 2);
        assertFalse(home.findViewById(R.id.sidebar).isShown());
        assertEquals(1, SessionManager.getContactsVersion());
    }

    @Test
    public void theHomeScreenRecreatedOnTheContactsTabHoldsOneChatsTab() {
        friends();
        // The controller is kept, not just the activity, because recreate() below needs it.
        ActivityController<HomeActivity> c = open(HomeActivity.class, null);
        backend.loggedIn();
        tap(c.get().findViewById(R.id.home_tab_contacts));
        // Waiting for bob's row makes sure the contacts tab has loaded before the recreate.
        row(c.get(), "bob00001");
        c.recreate();
        HomeActivity home = c.get();
        // Idling runs the fragment transactions posted during recreation before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TalkListFragment).count());
        assertTrue(home.findViewById(R.id.talklist_list).isShown());
        assertFalse(home.findViewById(R.id.contacts_refreshlayout).isShown());
    }

    @Test
    public void theMineTabShowsTheUser() {
        backend.register("amy00001");
        HomeActivity home = home();
        tap(home.findViewById(R.id.home_tab_mine));
        // mine_name may not be in the view tree until the mine tab has inflated, hence the null
        // check before isShown().
        await(() -> home.findViewById(R.id.mine_name) != null && home.findViewById(R.id.mine_name).isShown());
        // endsWith allows for text shown before the user name.
        assertTrue(((TextView) home.findViewById(R.id.mine_name)).getText().toString().endsWith("amy00001"));
        assertFalse(home.findViewById(R.id.talklist_list).isShown());
        assertEquals(2, CommonApp.getInstance().getCurrentTab());
    }

    @Test
    public void theOfflinePollStopsWhenTheScreenGoesAway() {
        backend.register("amy00001");
        ActivityController<HomeActivity> c = open(HomeActivity.class, null);
        // The socket must be logged in before the network is taken away.
        await(() -> ImSocketClient.getInstance().isUserLogin());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored at the end.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; the checkNetworkConnected() call
        // after it makes the app notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonApp.checkNetworkConnected();
        // Eleven seconds of looper time let the offline state reach the screen's loading status
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The text is read while the screen is still alive; its assertion waits until the network
        // is back.
        String title = ((TextView) c.get().findViewById(R.id.tv_loading_status)).getText().toString();
        c.pause().stop().destroy();
        // Thirty more seconds would run any poll still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Duration.ZERO means nothing is left on the main looper's queue, so the offline poll
        // ended with the screen.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // The network is restored before the assertions, so a failing check does not leave the app
        // offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        CommonApp.checkNetworkConnected();
        assertEquals(c.get().getString(R.string.home_talk_list_not_network), title);
        assertEquals(Duration.ZERO, next);
    }
}
