package com.zendavan.common.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.api.AccountRequestFactory;
import com.zendavan.common.mvp.api.SocialRequestFactoryImpl;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.ServerConfig;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The presenters as the screens call them, against the stand-in server on free ports. */
@RunWith(RobolectricTestRunner.class)
public class PresenterJobsTest {
    private static final String PWD = "abc12345";
    private final BaseView view = new BaseView() {
        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showToast(String msg) {
        }

        public void showToast(int resId) {
        }
    };
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, 0);
        ServerConfig.getInstance().setBaseUrl(server.httpUrl());
    }

    @After
    public void tearDown() {
        ImSocketClient.getInstance().destroy();
        server.stop();
    }

    @Test
    public void loginStoresTheSessionAndAWrongPasswordReportsTheServersText() {
        String uid = register("amy00001").getUid();
        register("bob00001");
        Object[] ok = call(cb -> user().login("amy00001", PWD, cb));
        assertEquals(uid, ((LoginBean) ok[0]).getData().getUid());
        assertEquals(uid, SessionManager.getUid());
        assertEquals(((LoginBean) ok[0]).getData().getAccesstoken(), SessionManager.getAccessToken());

        Object[] bad = call(cb -> user().login("amy00001", "wrong123", cb));
        assertNull(bad[0]);
        assertEquals("Wrong user name or password", bad[1]);
    }

    @Test
    public void mutingFromTheChatListMutesTheFriendAndTheGroupOnTheServer() {
        LoginBean.DataEntity bob = register("bob00001");
        register("amy00001");
        befriend(bob.getUid());
        ContactsBean.DataBean.FriendListBean member = new ContactsBean.DataBean.FriendListBean();
        member.setFuid(Integer.parseInt(bob.getUid()));
        call(cb -> chat().createGroupChat(Collections.singletonList(member), "team", "", cb));
        GroupListBean groups = (GroupListBean) call(cb -> chat().getGroupList(cb))[0];
        String gid = groups.getData().getUser_group_list().get(0).getGid() + "";

        // TalkListAdapter: a presenter with no view; chat type 0 -> clearContactFlag, else setContactFlag
        ChatPresenter2 list = new ChatPresenter2();
        call(cb -> list.clearContactFlag(bob.getUid(), 1, cb));
        call(cb -> list.setContactFlag(gid, 1, cb));
        SearchUserInfoBean friend = affirm(cb -> list.searchUserWithCallback(bob.getUid(), cb));
        SearchGroupInfoBean group = affirm(cb -> list.searchGroupWithCallback(gid, cb));
        assertEquals(1, friend.getData().getDisturb());
        assertEquals(1, group.getData().getDisturb());
    }

    @Test
    public void aSentTextReachesTheFriendEncryptedAndTurnsSent() throws Exception {
        String bobUid = register("bob00001").getUid();
        register("amy00001");
        LoginBean.DataEntity bob = befriend(bobUid);
        connect();
        ChatPresenter chat = new ChatPresenter();
        chat.attach(view, new SocialRequestFactoryImpl());
        StartChatBean to = new StartChatBean();
        to.setFuid(Integer.parseInt(bob.getUid()));
        to.setChatType(0);
        to.setFname("bob00001");
        to.setFprivateKey(SessionManager.getPrivateKey());
        to.setFpublicKey(PresenterJobsTest.<SearchUserInfoBean>affirm(cb -> chat.searchUserWithCallback(bob.getUid(), cb)).getData().getPublic_key());
        chat.sendText(null, "hello bob", to);
        await(() -> {
            ChatMessage m = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid());
            return m != null && m.getMsg_status() == 2;
        });

        try (ImClient client = new ImClient(bob)) {
            ImProtoCommon.PushMsg msg = client.receiveFrom(Integer.parseInt(SessionManager.getUid()));
            byte[][] plain = new byte[1][];
            CryptoUtil.decryptMessage(msg.getMsgHead().getSourceUserinfo().getPk(), bob.getChat_key().getPrivate_key(),
                    msg.getMsgInfo(), b -> plain[0] = b);
            assertEquals("hello bob", ImProtoCommon.TextMsgInfo.parseFrom(plain[0]).getMsg());
        }
    }

    @Test
    public void aTextFromTheFriendIsStoredAndPostedToTheChatScreen() throws Exception {
        String bobUid = register("bob00001").getUid();
        LoginBean.DataEntity amy = register("amy00001");
        LoginBean.DataEntity bob = befriend(bobUid);
        connect();
        List<CommonChatBean> posted = new ArrayList<>();
        LiveEventHelper.observeForever2("event_receive_msg_update_ui", CommonChatBean.class, posted::add);

        try (ImClient client = new ImClient(bob)) {
            client.sendText(amy, bob, "hi amy");
            await(() -> posted.size() > 0 && "hi amy".equals(posted.get(posted.size() - 1).getText()));
        }
        assertEquals(bob.getUid(), posted.get(posted.size() - 1).getUid());
        assertEquals("hi amy", ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid()).getText());
    }

    private UserPresenter user() {
        UserPresenter p = new UserPresenter();
        p.attach(view, new AccountRequestFactory());
        return p;
    }

    private ChatPresenter2 chat() {
        ChatPresenter2 p = new ChatPresenter2();
        p.attach(view, new SocialRequestFactoryImpl());
        return p;
    }

    /** Registers (and so logs in) a user. */
    private LoginBean.DataEntity register(String name) {
        return ((LoginBean) call(cb -> user().register(name, PWD, PWD, cb))[0]).getData();
    }

    /** The logged-in user asks bob, bob accepts, and the first user logs in again; bob's latest login. */
    private LoginBean.DataEntity befriend(String bobUid) {
        String me = SessionManager.getLoginName();
        String uid = SessionManager.getUid();
        call(cb -> chat().sendFriendRequest(bobUid, "hi", cb));
        LoginBean again = (LoginBean) call(cb -> user().login("bob00001", PWD, cb))[0];
        call(cb -> chat().acceptFriendRequest(uid, cb));
        call(cb -> user().login(me, PWD, cb));
        return again.getData();
    }

    /** As the home screen does after login: the domain lookup, then the socket login with the chatsig. */
    private void connect() {
        new ChatPresenter2().connectSocket(true);
        await(() -> ImSocketClient.getInstance().isUserLogin());
    }

    /** {result, error text}: runs an HTTP request and pumps the main looper until it answers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] call(Consumer<ResultCallback> request) {
        Object[] got = new Object[3];
        request.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                got[0] = result;
                got[2] = true;
            }

            @Override
            public boolean handleError(int code, String desc) {
                got[1] = desc;
                got[2] = true;
                return true;
            }
        });
        await(() -> got[2] != null);
        return got;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> T affirm(Consumer<com.zendavan.beas.callback.ResultCallback> request) {
        List<Object> got = new ArrayList<>();
        request.accept(got::add);
        await(() -> !got.isEmpty());
        return (T) got.get(0);
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The second user's own socket client: frames of a 4-byte length (counting itself) and an IMMessage. */
    private class ImClient implements Closeable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final int uid;

        ImClient(LoginBean.DataEntity user) throws IOException {
            socket = new Socket("127.0.0.1", server.imPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            uid = Integer.parseInt(user.getUid());
            send("UserLoginReq", ImProtoCommon.UserLoginReq.newBuilder().setSig(user.getChatsig()).build());
            assertEquals(0, ImProtoCommon.UserLoginRes.parseFrom(read("UserLoginRes")).getResult().getNumber());
        }

        void send(String name, MessageLite body) throws IOException {
            byte[] bytes = ImProtoCommon.IMMessage.newBuilder().setMessageHead(ImProtoCommon.MessageHead.newBuilder()
                    .setMessageBodyName(name).setCid(uid).setAppFlag(1)).setMessageBody(body.toByteString()).build().toByteArray();
            out.writeInt(bytes.length + 4);
            out.write(bytes);
            out.flush();
        }

        ByteString read(String name) throws IOException {
            while (true) {
                byte[] bytes = new byte[in.readInt() - 4];
                in.readFully(bytes);
                ImProtoCommon.IMMessage m = ImProtoCommon.IMMessage.parseFrom(bytes);
                if (m.getMessageHead().getMessageBodyName().equals(name)) return m.getMessageBody();
            }
        }

        /** Syncs the queue (SyncMsgPush, SyncMsgReq, SyncMsgRes, SyncMsgAck) until a chat message from cid arrives. */
        ImProtoCommon.PushMsg receiveFrom(int cid) throws IOException {
            while (true) {
                long no = ImProtoCommon.SyncMsgPush.parseFrom(read("SyncMsgPush")).getSyncNo();
                send("SyncMsgReq", ImProtoCommon.SyncMsgReq.newBuilder().setSyncNo(no).build());
                ImProtoCommon.SyncMsgRes res = ImProtoCommon.SyncMsgRes.parseFrom(read("SyncMsgRes"));
                send("SyncMsgAck", ImProtoCommon.SyncMsgAck.newBuilder().setSyncNo(res.getSyncNo()).setInfo(res.getInfo())
                        .setSyncTimes(res.getSyncTimes()).build());
                for (ImProtoCommon.PushMsg m : res.getMsgsList()) {
                    if (m.getMsgHead().getSourceUserinfo().getCid() == cid) return m;
                }
            }
        }

        /** A text as the app sends one: encrypted with the key of the receiver's public and the sender's private key. */
        void sendText(LoginBean.DataEntity to, LoginBean.DataEntity me, String text) throws IOException {
            byte[][] sealed = new byte[1][];
            CryptoUtil.decryptMessageQuiet(to.getChat_key().getPublic_key(), me.getChat_key().getPrivate_key(),
                    ImProtoCommon.TextMsgInfo.newBuilder().setMsg(text).build().toByteString(), b -> sealed[0] = b);
            ImProtoCommon.MsgHead head = ImProtoCommon.MsgHead.newBuilder()
                    .setSourceUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(uid).setPk(me.getChat_key().getPublic_key())
                            .setIdType(ImProtoCommon.IDType.ID_SINGLE))
                    .setTargetUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(to.getUid()))
                            .setIdType(ImProtoCommon.IDType.ID_SINGLE))
                    .setMsgType(ImProtoCommon.MsgType.MSG_TEXT).setMsgLevel(ImProtoCommon.MsgLevel.MSG_COMMON)
                    .setUpdateTime(me.getBaseinfo().getUpdate_time()).setEncryptMethod(ImProtoCommon.EncryptMethod.ENCRYPT_DES).build();
            send("SendMsgReq", ImProtoCommon.SendMsgReq.newBuilder().setMsgHead(head).setMsgInfo(ByteString.copyFrom(sealed[0]))
                    .setSessionInfo("1").build());
            assertEquals(ImProtoCommon.ResultID.RESULT_SUCCESS, ImProtoCommon.SendMsgRes.parseFrom(read("SendMsgRes")).getResult());
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
