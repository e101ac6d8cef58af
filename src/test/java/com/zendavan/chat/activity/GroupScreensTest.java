/*
 * Drives the group screens end to end through Robolectric. setUp registers bob00001 and calvin01,
 * then amy00001 last, who befriends both and acts as the group owner unless a test logs in as
 * someone else. Tests create a group either through the screens or through makeGroup, open
 * GroupDetailsActivity the way the chat screen would with details(), and check each action twice:
 * once on the views, once through backend queries such as groups, info and members. Switching the
 * login shows how the same group looks to a member rather than the owner.
 */
package com.zendavan.chat.activity;

import static com.zendavan.testing.Screens.find;
import static com.zendavan.testing.Screens.open;
import static com.zendavan.testing.Screens.row;
import static com.zendavan.testing.Screens.shown;
import static com.zendavan.testing.Screens.started;
import static com.zendavan.testing.Screens.str;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.Screens.text;
import static com.zendavan.testing.Screens.toast;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.call;
import static com.zendavan.testing.TestBackend.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavan.chat.R;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The group screens driven as a user would: A owns a group with B and C, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show the whole details list
public class GroupScreensTest {
    private TestBackend backend;
    /**
     * Uids of the two friends, and the id of the group a test made; gid stays null until makeGroup
     * or the test itself sets it.
     */
    private String bob, cal, gid;

    @Before
    public void setUp() throws Exception {
        ChatDatabase.reset();
        backend = new TestBackend();
        bob = backend.register("bobby001").getUid();
        cal = backend.register("calvin01").getUid();
        backend.register("amy00001");
        backend.befriend("bobby001");
        backend.befriend("calvin01");
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private static ContactsBean.DataBean.FriendListBean contact(String uid) {
        ContactsBean.DataBean.FriendListBean c = new ContactsBean.DataBean.FriendListBean();
        c.setFuid(Integer.parseInt(uid));
        return c;
    }

    /**
     * Lists the groups of whoever is logged in at the time of the call, so the same helper checks
     * the owner's and a member's view.
     */
    private static List<GroupListBean.DataEntity.UserGroupListEntity> groups() {
        return ((GroupListBean) call(cb -> chat().getGroupList(cb))[0]).getData().getUser_group_list();
    }

    private static SearchGroupInfoBean.DataEntity info(String gid) {
        return TestBackend.<SearchGroupInfoBean>affirm(cb -> chat().searchGroupWithCallback(gid, cb)).getData();
    }

    /**
     * Members as stored by the backend, including the owner, so a group made with two friends has
     * three.
     */
    private static List<GroupDetailsBean.DataEntity.GroupUserListBean> members(String gid) {
        return ((GroupDetailsBean) call(cb -> chat().loadGroupDetails(gid, cb))[0]).getData().getGroup_user_list();
    }

    /**
     * Always names the group "team" and takes the first listed group as its id, so it must run
     * before a test creates any other group.
     */
    private void makeGroup(String... uids) {
        List<ContactsBean.DataBean.FriendListBean> list = new ArrayList<>();
        for (String uid : uids) list.add(contact(uid));
        call(cb -> chat().createGroupChat(list, "team", "", cb));
        gid = groups().get(0).getGid() + "";
    }

    /** Group details as the chat screen opens them, for the logged-in user, with the members shown. */
    private ActivityController<GroupDetailsActivity> details() {
        StartChatBean bean = new StartChatBean().setFuid(Integer.parseInt(gid)).setChatType(1).setFname("team");
        bean.setGrole(info(gid).getGrole());
        ActivityController<GroupDetailsActivity> c = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra(GroupDetailsActivity.EXTRA_CHAT_BEAN, bean)).setup();
        row(c.get(), "amy00001");
        return c;
    }

    @Test
    public void aCreatesAGroupWithBAndC() {
        NewSessionActivity picker = open(NewSessionActivity.class, new Intent().putExtra(NewSessionActivity.EXTRA_TYPE, NewSessionActivity.TYPE_CREATE));
        tap(row(picker, "bobby001"));
        tap(row(picker, "calvin01"));
        tap(find(picker, R.id.next));
        CreatNewChatActivity create = open(CreatNewChatActivity.class, started(CreatNewChatActivity.class));
        // The create screen must show two chosen members over the same maximum the picker shows:
        // if the picker reads x/N, the count must end with 2/N.
        assertTrue(text(create, R.id.tv_group_num).endsWith("2/" + text(picker, R.id.select_size).split("/")[1]));
        ((EditText) find(create, R.id.ed_name)).setText("team");
        tap(find(create, R.id.tv_creat));
        await(create::isFinishing);
        // Creating the group closes both the name screen and the picker behind it.
        assertTrue(picker.isFinishing());
        assertEquals(str(R.string.create_new), toast());

        row(open(AllGroupListActivity.class, null), "team");
        gid = groups().get(0).getGid() + "";
        // Three members: amy as creator plus bob and cal.
        assertEquals(3, members(gid).size());
    }

    @Test
    public void myGroupsFiltersByNameAndOpensTheGroupChat() {
        makeGroup(bob);
        // The second group is created after makeGroup so gid still points at "team".
        call(cb -> chat().createGroupChat(Collections.singletonList(contact(cal)), "crew", "", cb));
        AllGroupListActivity list = open(AllGroupListActivity.class, null);
        row(list, "team");
        ((EditText) find(list, R.id.edit_search)).setText("cr");
        // Typing "cr" must hide "team" while keeping "crew", which is then tapped.
        await(() -> shown(list.getWindow().getDecorView(), "team") == null);
        tap(row(list, "crew"));
        StartChatBean chat = (StartChatBean) started(SingleChatActivity.class).getSerializableExtra("chat_SingleChatActivity_data");
        assertEquals("crew", chat.getFname());
        // Group chats open with chat type 1, unlike the 0 of a single chat.
        assertEquals(1, chat.getChatType());
    }

    @Test
    public void aRenamesTheGroup() {
        makeGroup(bob, cal);
        ActivityController<GroupDetailsActivity> c = details();
        GroupDetailsActivity group = c.get();
        tap(find(group, R.id.tv_edit));
        Intent editing = started(CreatNewChatActivity.class);
        CreatNewChatActivity edit = open(CreatNewChatActivity.class, editing);
        assertEquals("team", text(edit, R.id.ed_name));
        ((EditText) find(edit, R.id.ed_name)).setText("crew");
        tap(find(edit, R.id.tv_creat));
        await(edit::isFinishing);
        // The edit screen was built separately, so its result is handed back to the group screen
        // by hand; the new name appears only after that result arrives.
        shadowOf(group).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("crew", text(group, R.id.tv_group_name));
        assertEquals("crew", info(gid).getGname());
    }

    @Test
    public void anEmptyNameIsRefusedWhenEditing() {
        makeGroup(bob);
        StartChatBean bean = new StartChatBean().setFuid(Integer.parseInt(gid)).setChatType(1).setFname("team");
        CreatNewChatActivity edit = open(CreatNewChatActivity.class, new Intent()
                .putExtra(CreatNewChatActivity.EXTRA_TYPE, CreatNewChatActivity.TYPE_EDIT).putExtra(CreatNewChatActivity.EXTRA_DATA, bean));
        ((EditText) find(edit, R.id.ed_name)).setText("  ");
        tap(find(edit, R.id.tv_creat));
        assertEquals(str(R.string.group_name_empty), toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aMakesBAnAdmin() {
        makeGroup(bob, cal);
        GroupDetailsActivity group = details().get();
        tap(row(group, "bobby001").findViewById(R.id.iv_set_status));
        await(() -> str(R.string.group_manager).equals(((TextView) row(group, "bobby001").findViewById(R.id.tv_status)).getText().toString()));
        for (GroupDetailsBean.DataEntity.GroupUserListBean m : members(gid)) {
            // Only bob must hold the manager role; amy and cal must not, and each failure message
            // names the uid.
            assertEquals(m.getUid() + "", m.getUid() == Integer.parseInt(bob), m.getGrole() == GroupDetailsBean.MANAGER);
        }
    }

    @Test
    public void aRemovesC() {
        makeGroup(bob, cal);
        GroupDetailsActivity group = details().get();
        tap(row(group, "calvin01").findViewById(R.id.iv_delete));
        // Delete first shows a confirm dialog whose text is checked before confirming.
        assertEquals(str(R.string.delete_member), text(group, R.id.affirm_dialog_centent_tv));
        tap(find(group, R.id.affirm_tv));
        await(() -> shown(group.getWindow().getDecorView(), "calvin01") == null);
        // The member header must drop from three to two after cal is removed.
        assertEquals(str(R.string.group_member) + "(2)", text(group, R.id.tv_group_member));
        assertEquals(2, members(gid).size());
    }

    @Test
    public void aAddsCToTheGroupFromThePicker() {
        makeGroup(bob);
        GroupDetailsActivity group = details().get();
        tap(find(group, R.id.ll_add_user));
        NewSessionActivity picker = open(NewSessionActivity.class, started(NewSessionActivity.class));
        tap(row(picker, "calvin01"));
        // bob is already a member, so the picker opened from the group does not list him.
        assertNull(shown(picker.getWindow().getDecorView(), "bobby001"));
        tap(find(picker, R.id.next));
        await(picker::isFinishing);
        assertEquals(str(R.string.add_group_member), toast());
        assertEquals(3, members(gid).size());
    }

    @Test
    public void aMutesTheGroup() {
        makeGroup(bob);
        tap(find(details().get(), R.id.disturbing_check));
        // The mute toggle is checked only through the backend's disturb value.
        await(() -> info(gid).getDisturb() == 1);
    }

    @Test
    public void aSetsHisGroupNicknameAfterABlankOneIsRefused() {
        makeGroup(bob);
        tap(find(details().get(), R.id.rl_group_name));
        GroupNickNameActivity nick = open(GroupNickNameActivity.class, started(GroupNickNameActivity.class));
        EditText name = (EditText) find(nick, R.id.edit_nickname);
        // The hint shows the account's own name as the default nickname.
        assertEquals("amy00001", name.getHint().toString());
        name.setText("   ");
        tap(find(nick, R.id.tv_affirm));
        assertEquals(str(R.string.username_not_blank), toast());
        assertFalse(nick.isFinishing());

        name.setText("");
        // Typing one character at a time stops at 15: "captain of the " is 15 characters, so the
        // rest of the phrase is dropped.
        for (char ch : "captain of the team".toCharArray()) name.append(String.valueOf(ch));
        assertEquals("captain of the ", name.getText().toString());
        name.setText("captain");
        tap(find(nick, R.id.tv_affirm));
        await(nick::isFinishing);
        assertEquals(str(R.string.modify_success), toast());
        assertEquals("captain", info(gid).getGnick());
    }

    @Test
    public void bQuitsTheGroup() {
        makeGroup(bob, cal);
        backend.login("bobby001");
        GroupDetailsActivity group = details().get();
        // A plain member sees exit but never dissolve.
        assertEquals(View.GONE, find(group, R.id.tv_dissolve).getVisibility());
        tap(find(group, R.id.tv_exit));
        tap(find(group, R.id.affirm_tv));
        await(group::isFinishing);
        assertTrue(groups().isEmpty());
        // After quitting, bob's role for the group reads NOT.
        assertEquals(GroupDetailsBean.NOT, info(gid).getGrole());
    }

    @Test
    public void aDissolvesTheGroup() {
        makeGroup(bob, cal);
        GroupDetailsActivity group = details().get();
        // The owner sees dissolve but never exit.
        assertEquals(View.GONE, find(group, R.id.tv_exit).getVisibility());
        tap(find(group, R.id.tv_dissolve));
        tap(find(group, R.id.affirm_tv));
        await(group::isFinishing);
        assertTrue(groups().isEmpty());
        // Dissolving removes the group for members too, checked by logging in as bob.
        backend.login("bobby001");
        assertTrue(groups().isEmpty());
    }

    @Test
    public void myGroupsNoLongerListsTheOnlyGroupOnceItIsDissolved() {
        makeGroup(bob);
        ActivityController<AllGroupListActivity> list = Robolectric.buildActivity(AllGroupListActivity.class).setup();
        row(list.get(), "team");
        GroupDetailsActivity group = details().get();
        tap(find(group, R.id.tv_dissolve));
        tap(find(group, R.id.affirm_tv));
        await(group::isFinishing);
        // Pause and resume make the list load again, so the dissolved group must then disappear.
        list.pause().resume();
        await(() -> shown(list.get().getWindow().getDecorView(), "team") == null);
    }

    @Test
    public void pickingAMemberToMentionReturnsIt() {
        makeGroup(bob, cal);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The member picker is started with request code 10001 and answers with result code 10002.
        SelectAtUserActivity.start(chat, 10001, members(gid));
        SelectAtUserActivity pick = open(SelectAtUserActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        row(pick, "calvin01");
        ((EditText) find(pick, R.id.edit_search)).setText("bob");
        // Searching "bob" must hide calvin01 before bob's row is tapped.
        await(() -> shown(pick.getWindow().getDecorView(), "calvin01") == null);
        tap(row(pick, "bobby001"));
        assertEquals(10002, shadowOf(pick).getResultCode());
        GroupDetailsBean.DataEntity.GroupUserListBean user = (GroupDetailsBean.DataEntity.GroupUserListBean)
                shadowOf(pick).getResultIntent().getSerializableExtra("RESULT_DATA");
        assertEquals(bob, user.getUid() + "");
    }
}
