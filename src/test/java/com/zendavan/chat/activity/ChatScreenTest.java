/*
 * Drives the chat screens end to end: the app's user sends, replies, mentions, pins, recalls,
 * forwards and searches, while her friends' socket clients read what arrived and act back. A
 * friend's messages are pulled by next(), which syncs the client's queue the way the app does and
 * decrypts with the reader's key. Screen state is read by walking views with bubble() and
 * message(), and local state comes from ChatDatabase. Every step waits with await or idles the
 * main looper. The one chat screen opened per test is destroyed in tearDown before the backend
 * closes.
 */
package com.zendavan.chat.activity;

import static com.zendavan.testing.Screens.find;
import static com.zendavan.testing.Screens.row;
import static com.zendavan.testing.Screens.str;
import static com.zendavan.testing.Screens.tap;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.call;
import static com.zendavan.testing.TestBackend.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.zendavan.chat.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.People;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.testing.Screens;
import com.zendavan.testing.TestBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The chat screen driven as a user would: A in the app, B (and C) as their own socket clients on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private TestBackend backend;
    private LoginBean.DataEntity amy, bob, cal;
    private ActivityController<SingleChatActivity> screen;
    /**
     * Messages a client fetched by sync that no next() call has claimed yet; other types wait here
     * for a later call, and JUnit makes a new test object per test, so it starts empty.
     */
    private final List<ImProtoCommon.PushMsg> inbox = new ArrayList<>();
    /**
     * The level of the message next() returned last, for tests that check it right after reading.
     */
    private ImProtoCommon.MsgLevel lastLevel;

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps messages from an earlier test out of the record counts and
        // latest-record lookups.
        ChatDatabase.reset();
        backend = new TestBackend();
        backend.register("bobby001");
        backend.register("calvin01");
        amy = backend.register("amy00001");
        bob = backend.befriend("bobby001");
        cal = backend.befriend("calvin01");
        // connect runs only after both befriend calls.
        backend.connect();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        backend.close();
    }

    private SingleChatActivity open(StartChatBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtra("chat_SingleChatActivity_data", bean);
        screen = Robolectric.buildActivity(SingleChatActivity.class, intent).setup();
        // The adapter appears only once the screen has set up its list; one more second of
        // main-looper time lets posted and delayed work run before the test acts.
        await(() -> list(screen.get()).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.get();
    }

    private SingleChatActivity chatWith(LoginBean.DataEntity friend) {
        // Chat type 0 opens a one-to-one chat, where the group tests below use 1; the friend's
        // public key comes from the same lookup FriendScreensTest uses.
        return open(new StartChatBean().setFuid(Integer.parseInt(friend.getUid())).setChatType(0).setFname(friend.getBaseinfo().getNickname())
                .setFpublicKey(FriendScreensTest.lookUp(friend.getUid()).getPublic_key()));
    }

    private static void type(SingleChatActivity chat, String text) {
        ((EditText) find(chat, R.id.send_input_ed)).setText(text);
        tap(find(chat, R.id.send_msg_bt));
    }

    /** Waits until the newest message to this chat is sent (status 2), and returns it. */
    private static ChatMessage sent(String chatId) {
        ChatMessage[] got = new ChatMessage[1];
        // The latest record must itself be status 2, so a newer message still being sent keeps the
        // wait going.
        await(() -> (got[0] = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), chatId)) != null && got[0].getMsg_status() == 2);
        return got[0];
    }

    /** A shown view whose text, without the trailing spaces the bubbles add, is this one; or null. */
    static View bubble(View view, String text) {
        // Non-breaking spaces become spaces before trimming, so padded bubble text matches; only
        // shown views count, and the depth-first walk returns the first hit.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().replace('\u00a0', ' ').trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bubble(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static RecyclerView list(Activity chat) {
        return ((CommonRefreshLayout) find(chat, R.id.chat_rcy)).getRecyclerview();
    }

    /** The message row that shows this text, once it shows. */
    static View message(Activity a, String text) {
        View[] got = new View[1];
        await(() -> (got[0] = bubble(list(a), text)) != null);
        // Climbs from the text view to the row that is a direct child of the list; since the
        // search ran inside the list, such a row is always reached.
        View v = got[0];
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static long records(LoginBean.DataEntity friend) {
        // Counts every stored row of this friend's chat, so a drop after a recall can be seen.
        return ChatDatabase.getInstance().getRecordBeanDao2(CommonApp.getApp(), friend.getUid()).count();
    }

    private static String key(LoginBean.DataEntity user) {
        return user.getChat_key().getPrivate_key();
    }

    /**
     * The next message of this type that the client gets, decrypted with this private key (the
     * group's for a group; null for a plain operation). Syncs the queue as the app does.
     */
    private ByteString next(TestBackend.ImClient client, String privateKey, ImProtoCommon.MsgType type) throws Exception {
        while (true) {
            // The first queued message of the wanted type is removed and returned at once, so the
            // loop never goes on iterating after the removal.
            for (ImProtoCommon.PushMsg msg : inbox) {
                if (msg.getMsgHead().getMsgType() == type) {
                    inbox.remove(msg);
                    lastLevel = msg.getMsgHead().getMsgLevel();
                    if (privateKey == null) return msg.getMsgInfo();
                    byte[][] plain = new byte[1][];
                    // The sender's public key from the head and the reader's private key decrypt
                    // the body; the callback's bytes are read as soon as decryptMessage returns.
                    CryptoUtil.decryptMessage(msg.getMsgHead().getSourceUserinfo().getPk(), privateKey, msg.getMsgInfo(), b -> plain[0] = b);
                    return ByteString.copyFrom(plain[0]);
                }
            }
            // Nothing matched: wait for the server's SyncMsgPush, ask for that sync number, then
            // ack with the response's own number, info and sync times before queueing its messages
            // and scanning again.
            long no = ImProtoCommon.SyncMsgPush.parseFrom(client.read("SyncMsgPush")).getSyncNo();
            client.send("SyncMsgReq", ImProtoCommon.SyncMsgReq.newBuilder().setSyncNo(no).build());
            ImProtoCommon.SyncMsgRes res = ImProtoCommon.SyncMsgRes.parseFrom(client.read("SyncMsgRes"));
            client.send("SyncMsgAck", ImProtoCommon.SyncMsgAck.newBuilder().setSyncNo(res.getSyncNo()).setInfo(res.getInfo()).setSyncTimes(res.getSyncTimes()).build());
            inbox.addAll(res.getMsgsList());
        }
    }

    /** The next screen started for a result, waited for. */
    private static ShadowActivity.IntentForResult asked(Activity a) {
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult consumes the request, and the wait ends at the first
        // one.
        await(() -> (got[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return got[0];
    }

    /** A's picker returns this file, as the gallery or the file manager would. */
    private static void pick(SingleChatActivity chat, int button, File file) {
        tap(find(chat, button));
        // The result is delivered against the request's own intent and carries the file as a file
        // URI, as if the picker chose it.
        shadowOf(chat).receiveResult(asked(chat).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Files go in the app's cache directory; Files.write truncates, so a second call with the
        // same name overwrites the file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void emptyInputSendsNothingAndATextEmojiVoicePictureAndFileReachTheFriend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE_AUDIO_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE_CAMERA_PERMISSIONS);
        SingleChatActivity chat = chatWith(bob);
        long before = records(bob);
        // Spaces only: the send tap must add no record for bob.
        type(chat, "   ");
        assertEquals(before, records(bob));

        type(chat, "hello bob");
        // Each send is followed by sent(), so the next message goes out only after this one
        // reaches status 2.
        message(chat, "hello bob");
        sent(bob.getUid());

        tap(find(chat, R.id.send_emoji_img));
        // The first emoji in the panel is People.DATA[0]; the send button then sends it, and bob
        // later reads it as a text message.
        tap(((RecyclerView) find(chat, R.id.emoji_list)).getChildAt(0));
        tap(find(chat, R.id.send_msg_bt));
        String emoji = People.DATA[0].getEmoji();
        message(chat, emoji);
        sent(bob.getUid());

        tap(find(chat, R.id.send_voice_img));
        View hold = find(chat, R.id.send_voice_bt);
        // Holding the voice button for 1.1 s of real time records a voice message; its record has
        // message type 2, and bob reads its length as 1.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> sent(bob.getUid()).getMsg_type() == 2);

        tap(find(chat, R.id.send_more_img));
        // A 4 by 4 PNG is sent as message type 1 and a text file as type 3, both through the
        // picker's result.
        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(chat, R.id.select_photo, file("dot.png", png.toByteArray()));
        await(() -> sent(bob.getUid()).getMsg_type() == 1);
        pick(chat, R.id.select_file, file("notes.txt", "some notes".getBytes()));
        await(() -> sent(bob.getUid()).getMsg_type() == 3);

        // bob's client reads the five messages by type with his own key; the file and the picture
        // are downloaded from their URLs and checked against the text and the PNG size that were
        // sent.
        try (TestBackend.ImClient b = backend.client(bob)) {
            assertEquals("hello bob", ImProtoCommon.TextMsgInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            assertEquals(emoji, ImProtoCommon.TextMsgInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            assertEquals(1, ImProtoCommon.AudioMsgBriefInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_AUDIO_BRIEF)).getAudioLength());
            String picture = ImProtoCommon.PicBriefInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_PIC_BRIEF)).getUrl();
            ImProtoCommon.FileMsgBriefInfo file = ImProtoCommon.FileMsgBriefInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_FILE_BRIEF));
            assertEquals("notes.txt", file.getFileName());
            assertEquals("some notes", new String(download(file.getUrl())));
            assertEquals(png.size(), download(picture).length);
        }
        tap(find(chat, R.id.back));
        assertTrue(chat.isFinishing());
    }

    /** Long-presses the message and picks this item of its menu. */
    private static void menu(SingleChatActivity chat, View message, int item) {
        // The long press opens the message's menu, and the item is found by its text; a second of
        // main-looper time then lets the choice take effect.
        message.performLongClick();
        tap(row(chat, str(item)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aReplyToTheFriendsTextShowsTheQuoteHereAndAtTheFriend() throws Exception {
        SingleChatActivity chat = chatWith(bob);
        try (TestBackend.ImClient b = backend.client(bob)) {
            // bob's client sends amy the text that the reply will quote.
            b.sendText(amy, bob, "lunch?");
            menu(chat, message(chat, "lunch?").findViewById(R.id.chat_txt_tv), R.string.chat_more_reply);
            type(chat, "at noon");
            View reply = message(chat, "at noon");
            // The reply row shows the quoted text next to the new one.
            assertEquals("lunch?", ((TextView) reply.findViewById(R.id.chat_reply_info_tv)).getText().toString());

            // bob receives a MSG_REPLY whose replyInfo holds the quoted text message and whose
            // replyCid is bob, the author of the quote.
            ImProtoCommon.ReplayMsgInfo got = ImProtoCommon.ReplayMsgInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_REPLY));
            assertEquals("at noon", got.getMsg());
            assertEquals("lunch?", ImProtoCommon.TextMsgInfo.parseFrom(got.getReplyInfo()).getMsg());
            assertEquals(Integer.parseInt(bob.getUid()), got.getReplyCid());
        }
    }

    /** A's group "team" with B; its id. */
    private String team() {
        ContactsBean.DataBean.FriendListBean member = new ContactsBean.DataBean.FriendListBean();
        member.setFuid(Integer.parseInt(bob.getUid()));
        // The group is made with bob as its only chosen member. The first callback value is then
        // read as the group list, and its first group is taken as the new one, so amy must have no
        // other group.
        call(cb -> chat().createGroupChat(Collections.singletonList(member), "team", "", cb));
        return ((GroupListBean) call(cb -> chat().getGroupList(cb))[0]).getData().getUser_group_list().get(0).getGid() + "";
    }

    @Test
    public void aMentionInTheGroupReachesTheMemberFlagged() throws Exception {
        String gid = team();
        SingleChatActivity chat = open(new StartChatBean().setFuid(Integer.parseInt(gid)).setChatType(1).setFname("team"));

        await(() -> org.robolectric.util.ReflectionHelpers.getField(chat, "groupUserList") != null); // the members have loaded
        EditText input = (EditText) find(chat, R.id.send_input_ed);
        // The input is focused both on the view and on the shadow, and typing @ into it must start
        // the member picker for a result.
        input.requestFocus();
        shadowOf(chat).setCurrentFocus(input);
        input.setText("@");
        ShadowActivity.IntentForResult picker = asked(chat);
        GroupDetailsBean.DataEntity.GroupUserListBean picked = null;
        // The picker's intent carries the member list, and bob is found in it by uid compared as
        // text.
        for (GroupDetailsBean.DataEntity.GroupUserListBean m : (List<GroupDetailsBean.DataEntity.GroupUserListBean>) picker.intent.getSerializableExtra("groupUserList")) {
            if (bob.getUid().equals(m.getUid() + "")) picked = m;
        }
        // The picked member goes back with result code 10002 under RESULT_DATA; the input then
        // holds the mention, and lunch? is appended after it.
        shadowOf(chat).receiveResult(picker.intent, 10002, new Intent().putExtra("RESULT_DATA", picked));
        input.append("lunch?");
        tap(find(chat, R.id.send_msg_bt));
        sent(gid);

        // The group's private key comes from the group search and decrypts what bob receives in
        // the group.
        String groupKey = TestBackend.<SearchGroupInfoBean>affirm(cb -> chat().searchGroupWithCallback(gid, cb)).getData().getChat_key().getPrivate_key();
        try (TestBackend.ImClient b = backend.client(bob)) {
            ImProtoCommon.TextMsgInfo got = ImProtoCommon.TextMsgInfo.parseFrom(next(b, groupKey, ImProtoCommon.MsgType.MSG_TEXT));
            // The mention arrives as @bobby001 plus a space before the text, with bob's uid in the
            // at list and the message level MSG_AT.
            assertEquals("@bobby001 lunch?", got.getMsg());
            assertEquals(Collections.singletonList(bob.getUid()), got.getAtUidsList());
            assertEquals(ImProtoCommon.MsgLevel.MSG_AT, lastLevel);
        }
    }

    @Test
    public void aPinnedGroupMessageShowsInTheBannerAndReachesTheMember() throws Exception {
        String gid = team();
        SingleChatActivity chat = open(new StartChatBean().setFuid(Integer.parseInt(gid)).setChatType(1).setFname("team"));
        type(chat, "meet at 5");
        // The message's id is kept to compare with the operation bob receives.
        String id = sent(gid).getMsg_id();
        menu(chat, message(chat, "meet at 5").findViewById(R.id.chat_txt_tv), R.string.chat_more_stick);
        // Pinning asks for a confirmation, and after it the banner shows the message text.
        tap(find(chat, R.id.affirm_tv));
        assertEquals("meet at 5", ((TextView) find(chat, R.id.chat_stick_info_tv)).getText().toString());
        try (TestBackend.ImClient b = backend.client(bob)) {
            // Other operation messages may come first, so reading goes on until the set-top one;
            // ids are compared as text because the proto's id is a long.
            ImProtoCommon.OperateMsgInfo pin;
            do pin = ImProtoCommon.OperateMsgInfo.parseFrom(next(b, null, ImProtoCommon.MsgType.MSG_OPERATE));
            while (pin.getOperateType() != ImProtoCommon.OperateType.MSG_SET_TOP);
            assertEquals(id, pin.getMsgId() + "");
        }
    }

    /** B's client sends an operation on one of A's messages, as B's app does. */
    private void operate(TestBackend.ImClient b, String msgId, ImProtoCommon.OperateType type) throws Exception {
        // The operation goes from bob to amy as an OperateMsgInfo body with no encryption; the
        // nanoTime session string gives each request its own session value.
        b.send("SendMsgReq", ImProtoCommon.SendMsgReq.newBuilder().setMsgHead(ImProtoCommon.MsgHead.newBuilder()
                .setSourceUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(bob.getUid())))
                .setTargetUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(amy.getUid())))
                .setMsgType(ImProtoCommon.MsgType.MSG_OPERATE))
                .setMsgInfo(ImProtoCommon.OperateMsgInfo.newBuilder().setMsgId(Long.parseLong(msgId)).setOperateType(type).build().toByteString())
                .setSessionInfo("" + System.nanoTime()).build());
    }

    @Test
    public void aRecallTakesTheMessageOffBothScreens() throws Exception {
        SingleChatActivity chat = chatWith(bob);
        type(chat, "wrong chat");
        View mine = message(chat, "wrong chat");
        String mineId = sent(bob.getUid()).getMsg_id();
        // Recalling takes the menu's remove item, then the delete button, then the delete-for-all
        // row; the wait needs both fewer stored records and no shown bubble.
        menu(chat, mine.findViewById(R.id.chat_txt_tv), R.string.chat_more_remove);
        tap(find(chat, R.id.chat_transmit_delete_tv));
        long before = records(bob);
        tap(row(chat, str(R.string.delete_all)));
        await(() -> records(bob) < before && bubble(list(chat), "wrong chat") == null);

        try (TestBackend.ImClient b = backend.client(bob)) {
            // bob reads past any other operations until a delete-for-all that names amy's message
            // id.
            ImProtoCommon.OperateMsgInfo recall;
            do recall = ImProtoCommon.OperateMsgInfo.parseFrom(next(b, null, ImProtoCommon.MsgType.MSG_OPERATE));
            while (recall.getOperateType() != ImProtoCommon.OperateType.MSG_DELETE_ALL);
            assertEquals(mineId, recall.getMsgId() + "");

            // The other way round: bob sends a text and recalls it by the id amy's database stored
            // for it, and its bubble must leave her screen.
            b.sendText(amy, bob, "oops");
            message(chat, "oops");
            operate(b, ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid()).getMsg_id(), ImProtoCommon.OperateType.MSG_DELETE_ALL);
            await(() -> bubble(list(chat), "oops") == null);
        }
    }

    @Test
    public void whenTheFriendReadsTheMessageItShowsReadAndTheDetailsListTheReader() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE_PERMISSIONS);
        SingleChatActivity chat = chatWith(bob);
        type(chat, "read me");
        String id = sent(bob.getUid()).getMsg_id();
        try (TestBackend.ImClient b = backend.client(bob)) {
            assertEquals("read me", ImProtoCommon.TextMsgInfo.parseFrom(next(b, key(bob), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            // Once bob has read the text, he reports MSG_READ for its id, and the row's status
            // image must turn to the read mipmap.
            operate(b, id, ImProtoCommon.OperateType.MSG_READ);
            await(() -> shadowOf(message(chat, "read me").findViewById(R.id.chat_stuat_img).getBackground()).getCreatedFromResId() == R.mipmap.ic_is_read);
        }
        menu(chat, message(chat, "read me").findViewById(R.id.chat_txt_tv), R.string.chat_more_info);
        // The info item starts MsgInfoActivity, where bob's row must show its top tips layout.
        MsgInfoActivity info = Screens.open(MsgInfoActivity.class, Screens.started(MsgInfoActivity.class));
        View reader = row(info, "bobby001");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.msginfo_top_tips_layout).getVisibility());
    }

    @Test
    public void aBurnAfterReadingMessageGoesFromTheScreenAndTheHistoryAfterItsTime() throws Exception {
        SingleChatActivity chat = chatWith(bob);
        try (TestBackend.ImClient b = backend.client(bob)) {
            // The plain text body goes through decryptMessageQuiet with amy's public key and bob's
            // private key, and its output is sent as the message body.
            byte[][] sealed = new byte[1][];
            CryptoUtil.decryptMessageQuiet(amy.getChat_key().getPublic_key(), bob.getChat_key().getPrivate_key(),
                    ImProtoCommon.TextMsgInfo.newBuilder().setMsg("secret").build().toByteString(), x -> sealed[0] = x);
            // The head carries bob's public key and update time, DES as the method, and a dead
            // time of 1, which gives the message its burn time.
            b.send("SendMsgReq", ImProtoCommon.SendMsgReq.newBuilder().setMsgHead(ImProtoCommon.MsgHead.newBuilder()
                    .setSourceUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(bob.getUid())).setPk(bob.getChat_key().getPublic_key()))
                    .setTargetUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(amy.getUid())))
                    .setMsgType(ImProtoCommon.MsgType.MSG_TEXT).setUpdateTime(bob.getBaseinfo().getUpdate_time())
                    .setEncryptMethod(ImProtoCommon.EncryptMethod.ENCRYPT_DES).setDeadTime(1))
                    .setMsgInfo(ByteString.copyFrom(sealed[0])).setSessionInfo("3").build());
            message(chat, "secret");
            // The id is read while the message still shows, because afterwards the record is gone
            // from the database as well as from the screen.
            String id = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid()).getMsg_id();
            await(() -> bubble(list(chat), "secret") == null);
            assertNull(ChatDatabase.getInstance().findRecordByMsgId(CommonApp.getApp(), bob.getUid(), id));
        }
    }

    @Test
    public void aForwardedMessageReachesTheChosenContact() throws Exception {
        SingleChatActivity chat = chatWith(bob);
        type(chat, "see the news");
        sent(bob.getUid());
        menu(chat, message(chat, "see the news").findViewById(R.id.chat_txt_tv), R.string.chat_more_transmit);
        ActivityController<TransmitMsgActivity> opening = Robolectric.buildActivity(TransmitMsgActivity.class, Screens.started(TransmitMsgActivity.class)).create();
        // a search typed and cleared before the contacts have loaded
        EditText search = opening.get().findViewById(R.id.edit_search);
        search.setText("cal");
        search.setText("");
        // The rest of the lifecycle runs after the search was cleared, and calvin's row must still
        // be there to tap.
        TransmitMsgActivity forward = opening.start().postCreate(null).resume().visible().get();
        tap(row(forward, "calvin01"));
        tap(find(forward, R.id.tv_transmit));
        // Forwarding finishes the picker screen and stores the text as a sent message in cal's
        // chat; cal's client gets it with level MSG_FORWARD.
        assertTrue(forward.isFinishing());
        assertEquals("see the news", sent(cal.getUid()).getText());
        try (TestBackend.ImClient c = backend.client(cal)) {
            assertEquals("see the news", ImProtoCommon.TextMsgInfo.parseFrom(next(c, key(cal), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            assertEquals(ImProtoCommon.MsgLevel.MSG_FORWARD, lastLevel);
        }
    }

    private static int image(Activity a, int id) {
        // Returns the resource id the image view's drawable was made from, so arrow states can be
        // compared by resource.
        return shadowOf(((ImageView) find(a, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchInTheChatStepsThroughTheHitsAndGlobalSearchFindsTheContactAndTheMessage() {
        SingleChatActivity chat = chatWith(bob);
        // Four messages, two of them containing apples; sent() waits for the newest one.
        type(chat, "hello bob");
        type(chat, "apples here");
        type(chat, "pears");
        type(chat, "more apples");
        sent(bob.getUid());
        tap(find(chat, R.id.tv_chat_name));
        tap(find(chat, R.id.chat_top_more_search));
        EditText key = (EditText) find(chat, R.id.edit_search);
        // The keyboard's search action opens SearchListActivity, whose list also shows the non-hit
        // pears.
        key.setText("apples");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchListActivity search = Screens.open(SearchListActivity.class, Screens.started(SearchListActivity.class));
        await(() -> bubble(find(search, R.id.recyclerview_list), "pears") != null);
        // With two hits the up and down arrows start in opposite images, and one step up swaps
        // them.
        await(() -> image(search, R.id.iv_up) == R.mipmap.ic_up_b);
        assertEquals(R.mipmap.ic_down_g, image(search, R.id.iv_down));
        tap(find(search, R.id.iv_up));
        assertEquals(R.mipmap.ic_up_g, image(search, R.id.iv_up));
        assertEquals(R.mipmap.ic_down_b, image(search, R.id.iv_down));

        // Global search is opened directly with the term bob and type 0; it lists the contact and
        // the message hello bob, and tapping the message opens the chat with bob.
        Intent global = new Intent().putExtra("home_searchlist_data", "bob").putExtra("home_searchlist_type", 0);
        UserAndMsgSearchActivity all = Screens.open(UserAndMsgSearchActivity.class, global);
        await(() -> bubble(find(all, R.id.contacts_list), "bobby001") != null);
        tap(row(all, "hello bob"));
        StartChatBean opened = (StartChatBean) Screens.started(SingleChatActivity.class).getSerializableExtra("chat_SingleChatActivity_data");
        assertEquals(Integer.parseInt(bob.getUid()), opened.getFuid());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop, and the bytes
            // gathered so far are returned.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
