package com.zendavan.chat.activity;

import static com.zendavan.chat.activity.FriendScreensTest.find;
import static com.zendavan.chat.activity.FriendScreensTest.row;
import static com.zendavan.chat.activity.FriendScreensTest.str;
import static com.zendavan.chat.activity.FriendScreensTest.tap;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.call;
import static com.zendavan.testing.TestBackend.chat;
import static org.junit.Assert.assertEquals;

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
import android.widget.EditText;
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
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.protobuf.ImProtoCommon;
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
    private LoginBean.DataEntity amy, bob;
    private ActivityController<SingleChatActivity> screen;
    private final List<ImProtoCommon.PushMsg> inbox = new ArrayList<>();
    private ImProtoCommon.MsgLevel lastLevel;

    @Before
    public void setUp() throws Exception {
        ChatDatabase.reset();
        backend = new TestBackend();
        backend.register("bobby001");
        amy = backend.register("amy00001");
        bob = backend.befriend("bobby001");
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
        await(() -> find(screen.get(), R.id.send_input_ed) != null);
        return screen.get();
    }

    private SingleChatActivity chatWith(LoginBean.DataEntity friend) {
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
        await(() -> (got[0] = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), chatId)) != null && got[0].getMsg_status() == 2);
        return got[0];
    }

    /** A shown view whose text, without the trailing spaces the bubbles add, is this one; or null. */
    static View bubble(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().replace('\u00a0', ' ').trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bubble(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message row that shows this text, once it shows. */
    static View message(Activity a, String text) {
        View[] got = new View[1];
        await(() -> (got[0] = bubble(a.getWindow().getDecorView(), text)) != null);
        View v = got[0];
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static long records(LoginBean.DataEntity friend) {
        return ChatDatabase.getInstance().getRecordBeanDao2(CommonApp.getApp(), friend.getUid()).count();
    }

    /** The next message of this type (for a group: decrypted with the group's key) that the client gets from A, decrypted: syncs the queue as the app does. */
    private ByteString next(TestBackend.ImClient client, String privateKey, ImProtoCommon.MsgType type) throws Exception {
        while (true) {
            for (ImProtoCommon.PushMsg msg : inbox) {
                if (msg.getMsgHead().getMsgType() == type) {
                    inbox.remove(msg);
                    lastLevel = msg.getMsgHead().getMsgLevel();
                    byte[][] plain = new byte[1][];
                    CryptoUtil.decryptMessage(msg.getMsgHead().getSourceUserinfo().getPk(), privateKey, msg.getMsgInfo(), b -> plain[0] = b);
                    return ByteString.copyFrom(plain[0]);
                }
            }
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
        await(() -> (got[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return got[0];
    }

    /** A's picker returns this file, as the gallery or the file manager would. */
    private static void pick(SingleChatActivity chat, int button, File file) {
        tap(find(chat, button));
        shadowOf(chat).receiveResult(asked(chat).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void emptyInputSendsNothingAndATextEmojiVoicePictureAndFileReachTheFriend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE_AUDIO_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.AV_PERMISSIONS);
        SingleChatActivity chat = chatWith(bob);
        long before = records(bob);
        type(chat, "   ");
        assertEquals(before, records(bob));

        type(chat, "hello bob");
        message(chat, "hello bob");
        sent(bob.getUid());

        tap(find(chat, R.id.send_emoji_img));
        tap(((RecyclerView) find(chat, R.id.emoji_list)).getChildAt(0));
        tap(find(chat, R.id.send_msg_bt));
        String emoji = People.DATA[0].getEmoji();
        message(chat, emoji);
        sent(bob.getUid());

        tap(find(chat, R.id.send_voice_img));
        View hold = find(chat, R.id.send_voice_bt);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> sent(bob.getUid()).getMsg_type() == 2);

        tap(find(chat, R.id.send_more_img));
        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(chat, R.id.select_photo, file("dot.png", png.toByteArray()));
        await(() -> sent(bob.getUid()).getMsg_type() == 1);
        pick(chat, R.id.select_file, file("notes.txt", "some notes".getBytes()));
        await(() -> sent(bob.getUid()).getMsg_type() == 3);

        try (TestBackend.ImClient b = backend.client(bob)) {
            assertEquals("hello bob", ImProtoCommon.TextMsgInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            assertEquals(emoji, ImProtoCommon.TextMsgInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_TEXT)).getMsg());
            assertEquals(1, ImProtoCommon.AudioMsgBriefInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_AUDIO_BRIEF)).getAudioLength());
            String picture = ImProtoCommon.PicBriefInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_PIC_BRIEF)).getUrl();
            ImProtoCommon.FileMsgBriefInfo file = ImProtoCommon.FileMsgBriefInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_FILE_BRIEF));
            assertEquals("notes.txt", file.getFileName());
            assertEquals("some notes", new String(download(file.getUrl())));
            assertEquals(png.size(), download(picture).length);
        }
    }

    /** Long-presses the message and picks this item of its menu. */
    private static void menu(SingleChatActivity chat, View message, int item) {
        message.performLongClick();
        tap(row(chat, str(item)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aReplyToTheFriendsTextShowsTheQuoteHereAndAtTheFriend() throws Exception {
        SingleChatActivity chat = chatWith(bob);
        try (TestBackend.ImClient b = backend.client(bob)) {
            b.sendText(amy, bob, "lunch?");
            menu(chat, message(chat, "lunch?").findViewById(R.id.chat_txt_tv), R.string.chat_more_reply);
            type(chat, "at noon");
            View reply = message(chat, "at noon");
            assertEquals("lunch?", ((TextView) reply.findViewById(R.id.chat_reply_info_tv)).getText().toString());

            ImProtoCommon.ReplayMsgInfo got = ImProtoCommon.ReplayMsgInfo.parseFrom(next(b, bob.getChat_key().getPrivate_key(), ImProtoCommon.MsgType.MSG_REPLY));
            assertEquals("at noon", got.getMsg());
            assertEquals("lunch?", ImProtoCommon.TextMsgInfo.parseFrom(got.getReplyInfo()).getMsg());
            assertEquals(Integer.parseInt(bob.getUid()), got.getReplyCid());
        }
    }

    @Test
    public void aMentionInTheGroupReachesTheMemberFlagged() throws Exception {
        ContactsBean.DataBean.FriendListBean member = new ContactsBean.DataBean.FriendListBean();
        member.setFuid(Integer.parseInt(bob.getUid()));
        call(cb -> chat().createGroupChat(Collections.singletonList(member), "team", "", cb));
        String gid = ((GroupListBean) call(cb -> chat().getGroupList(cb))[0]).getData().getUser_group_list().get(0).getGid() + "";
        SingleChatActivity chat = open(new StartChatBean().setFuid(Integer.parseInt(gid)).setChatType(1).setFname("team"));

        EditText input = (EditText) find(chat, R.id.send_input_ed);
        input.requestFocus();
        input.setText("@");
        System.out.println("DBG focus " + chat.getCurrentFocus() + " has " + input.hasFocus() + " shown " + input.isShown()+" "+input.isFocusable()+" "+input.isFocusableInTouchMode());
        ShadowActivity.IntentForResult picker = asked(chat);
        GroupDetailsBean.DataEntity.GroupUserListBean picked = null;
        for (GroupDetailsBean.DataEntity.GroupUserListBean m : (List<GroupDetailsBean.DataEntity.GroupUserListBean>) picker.intent.getSerializableExtra("groupUserList")) {
            if (bob.getUid().equals(m.getUid() + "")) picked = m;
        }
        shadowOf(chat).receiveResult(picker.intent, 10002, new Intent().putExtra("RESULT_DATA", picked));
        input.append("lunch?");
        tap(find(chat, R.id.send_msg_bt));

        String groupKey = TestBackend.<SearchGroupInfoBean>affirm(cb -> chat().searchGroupWithCallback(gid, cb)).getData().getChat_key().getPrivate_key();
        try (TestBackend.ImClient b = backend.client(bob)) {
            ImProtoCommon.TextMsgInfo got = ImProtoCommon.TextMsgInfo.parseFrom(next(b, groupKey, ImProtoCommon.MsgType.MSG_TEXT));
            assertEquals("@bobby001 lunch?", got.getMsg());
            assertEquals(Collections.singletonList(bob.getUid()), got.getAtUidsList());
            assertEquals(ImProtoCommon.MsgLevel.MSG_AT, lastLevel);
        }
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
