/*
 * Starts a StubServer for each test, points the app's base URL at it, and holds the steps the
 * tests share. These are presenters wired to a view that does nothing, call and affirm that turn
 * callback requests into return values, and await, which every wait goes through. register and
 * befriend make users by logging in as each side in turn through SessionManager, and leave the
 * session on the calling user. connect then brings up the app's socket. ImClient is a second
 * user's own socket, speaking the length-framed protobuf protocol to the server directly. close
 * must run after each test so no request or socket spills into the next.
 */
package com.zendavan.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.api.AccountRequestFactory;
import com.zendavan.common.mvp.api.SocialRequestFactoryImpl;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.ServerConfig;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.stubserver.StubServer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The stand-in server on free ports with the app pointed at it, and the steps the tests share. */
public class TestBackend implements Closeable {
    /**
     * Every user gets this password, which register, login and befriend all rely on.
     */
    public static final String PWD = "abc12345";
    /**
     * Ignores loading and toasts, so presenters run with no screen attached.
     */
    public static final BaseView VIEW = new BaseView() {
        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showToast(String msg) {
        }

        public void showToast(int resId) {
        }
    };
    public final StubServer server;
    /** Login name: the chats that friend notices queue for the user until it connects. */
    private final Map<String, Integer> noticed = new HashMap<>();

    public TestBackend() throws Exception {
        // each server numbers its users from the start again, and the info cache outlives the test's app
        InfoCacheManager.getInstance().clearCache();
        // Both ports are given as 0. The real HTTP URL and IM port are read back through httpUrl
        // and imPort.
        server = StubServer.start(0, 0);
        ServerConfig.getInstance().setBaseUrl(server.httpUrl());
    }

    @Override
    public void close() {
        // a request still on its way would answer into the next test
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("com.zendavan.beas.http."))));
        // The socket client is a single shared instance, so it is destroyed here and starts afresh
        // in the next test.
        ImSocketClient.getInstance().destroy();
        server.stop();
    }

    public static UserPresenter user() {
        // Each call makes a new presenter attached to VIEW, so no presenter state carries over
        // between requests.
        UserPresenter p = new UserPresenter();
        p.attach(VIEW, new AccountRequestFactory());
        return p;
    }

    public static ChatPresenter2 chat() {
        ChatPresenter2 p = new ChatPresenter2();
        p.attach(VIEW, new SocialRequestFactoryImpl());
        return p;
    }

    /** Registers (and so logs in) a user. */
    public LoginBean.DataEntity register(String name) {
        // The LoginBean's data carries the uid, chatsig and chat keys that client and sendText use
        // later.
        return ((LoginBean) call(cb -> user().register(name, PWD, PWD, cb))[0]).getData();
    }

    public LoginBean.DataEntity login(String name) {
        return ((LoginBean) call(cb -> user().login(name, PWD, cb))[0]).getData();
    }

    /** The logged-in user asks the other, the other accepts, and the first user logs in again; the other's login. */
    public LoginBean.DataEntity befriend(String otherName) {
        // Both are read before the logins below switch the session to the other user.
        String me = SessionManager.getLoginName();
        String uid = SessionManager.getUid();
        // Example: amy befriending bob and then cat leaves amy at 2, bob at 1 and cat at 1.
        noticed.merge(me, 1, Integer::sum);
        noticed.merge(otherName, 1, Integer::sum);
        // The other's uid is learned by logging in as them, and the friend request needs it.
        String otherUid = login(otherName).getUid();
        login(me);
        call(cb -> chat().sendFriendRequest(otherUid, "hi", cb));
        LoginBean.DataEntity other = login(otherName);
        // Sent while logged in as the other user, naming the first user's uid saved before the
        // logins.
        call(cb -> chat().acceptFriendRequest(uid, cb));
        // Ends on the first user, so the caller's session looks as it did before.
        login(me);
        return other;
    }

    /** As the home screen does after login: the domain lookup, then the socket login with the chatsig. */
    public void connect() {
        new ChatPresenter2().connectSocket(true);
        loggedIn();
    }

    /** Waits for the socket login and until the friend notices queued before are listed: a later batch may land first. */
    public void loggedIn() {
        // A name that never befriended anyone waits for an empty chat list.
        int chats = noticed.getOrDefault(SessionManager.getLoginName(), 0);
        await(() -> ImSocketClient.getInstance().isUserLogin()
                && ChatDatabase.getInstance().getTopChatList(CommonApp.getApp()).size() == chats);
    }

    /** {result, error text}: runs an HTTP request and pumps the main looper until it answers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object[] call(Consumer<ResultCallback> request) {
        // Slot 0 holds the result, slot 1 the error text, slot 2 a done flag. Either callback sets
        // the flag, so a null result still ends the wait.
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
    public static <T> T affirm(Consumer<com.zendavan.beas.callback.ResultCallback> request) {
        List<Object> got = new ArrayList<>();
        // Every value the callback gets is kept. The first is cast to the caller's T, so a wrong T
        // fails only where the value is used.
        request.accept(got::add);
        await(() -> !got.isEmpty());
        return (T) got.get(0);
    }

    /** Pumps the main looper (and lets background threads run) until done, at most 15 s. */
    public static void await(BooleanSupplier done) {
        // The 15 s deadline is wall-clock time. Each round advances the looper's clock by 20 ms
        // and sleeps 20 ms of real time, so background threads can post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // fail throws an AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public ImClient client(LoginBean.DataEntity user) throws IOException {
        return new ImClient(user);
    }

    /** Another user's own socket client: frames of a 4-byte length (counting itself) and an IMMessage. */
    public class ImClient implements Closeable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final int uid;

        ImClient(LoginBean.DataEntity user) throws IOException {
            // Connects over loopback to the server's IM port. A read that waits 10 s throws
            // SocketTimeoutException.
            socket = new Socket("127.0.0.1", server.imPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            uid = Integer.parseInt(user.getUid());
            // Logs in at once with the chatsig from the user's HTTP login. Any result other than 0
            // fails the assertion.
            send("UserLoginReq", ImProtoCommon.UserLoginReq.newBuilder().setSig(user.getChatsig()).build());
            assertEquals(0, ImProtoCommon.UserLoginRes.parseFrom(read("UserLoginRes")).getResult().getNumber());
        }

        public void send(String name, MessageLite body) throws IOException {
            byte[] bytes = ImProtoCommon.IMMessage.newBuilder().setMessageHead(ImProtoCommon.MessageHead.newBuilder()
                    .setMessageBodyName(name).setCid(uid).setAppFlag(1)).setMessageBody(body.toByteString()).build().toByteArray();
            // The length counts its own 4 bytes: a 30-byte message goes out as 34 followed by the
            // 30 bytes.
            out.writeInt(bytes.length + 4);
            out.write(bytes);
            out.flush();
        }

        public ByteString read(String name) throws IOException {
            while (true) {
                // Undoes the framing: a length of 34 means 30 bytes follow.
                byte[] bytes = new byte[in.readInt() - 4];
                in.readFully(bytes);
                ImProtoCommon.IMMessage m = ImProtoCommon.IMMessage.parseFrom(bytes);
                // Frames with another body name are read and dropped. A caller waiting for one
                // reply skips pushes in between and blocks until it arrives or the socket times
                // out.
                if (m.getMessageHead().getMessageBodyName().equals(name)) return m.getMessageBody();
            }
        }

        /** Syncs the queue (SyncMsgPush, SyncMsgReq, SyncMsgRes, SyncMsgAck) until a chat message from cid arrives. */
        public ImProtoCommon.PushMsg receiveFrom(int cid) throws IOException {
            while (true) {
                // Each round takes one push and asks for its sync number. It then acks with the
                // number, info and sync times that the response carries.
                long no = ImProtoCommon.SyncMsgPush.parseFrom(read("SyncMsgPush")).getSyncNo();
                send("SyncMsgReq", ImProtoCommon.SyncMsgReq.newBuilder().setSyncNo(no).build());
                ImProtoCommon.SyncMsgRes res = ImProtoCommon.SyncMsgRes.parseFrom(read("SyncMsgRes"));
                send("SyncMsgAck", ImProtoCommon.SyncMsgAck.newBuilder().setSyncNo(res.getSyncNo()).setInfo(res.getInfo())
                        .setSyncTimes(res.getSyncTimes()).build());
                for (ImProtoCommon.PushMsg m : res.getMsgsList()) {
                    // Messages from other senders in the batch are acked but not returned. The
                    // first message from cid ends the loop.
                    if (m.getMsgHead().getSourceUserinfo().getCid() == cid) return m;
                }
            }
        }

        /** A text as the app sends one: encrypted with the key of the receiver's public and the sender's private key. */
        public void sendText(LoginBean.DataEntity to, LoginBean.DataEntity me, String text) throws IOException {
            byte[][] sealed = new byte[1][];
            // The consumer stores the sealed bytes in sealed[0], which the request below reads
            // right after this call.
            CryptoUtil.decryptMessageQuiet(to.getChat_key().getPublic_key(), me.getChat_key().getPrivate_key(),
                    ImProtoCommon.TextMsgInfo.newBuilder().setMsg(text).build().toByteString(), b -> sealed[0] = b);
            // The source names this client's uid and the sender's public key, and the target the
            // receiver's uid. The head also carries the sender's profile update time.
            ImProtoCommon.MsgHead head = ImProtoCommon.MsgHead.newBuilder()
                    .setSourceUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(uid).setPk(me.getChat_key().getPublic_key())
                            .setIdType(ImProtoCommon.IDType.ID_SINGLE))
                    .setTargetUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(Integer.parseInt(to.getUid()))
                            .setIdType(ImProtoCommon.IDType.ID_SINGLE))
                    .setMsgType(ImProtoCommon.MsgType.MSG_TEXT).setMsgLevel(ImProtoCommon.MsgLevel.MSG_COMMON)
                    .setUpdateTime(me.getBaseinfo().getUpdate_time()).setEncryptMethod(ImProtoCommon.EncryptMethod.ENCRYPT_DES).build();
            send("SendMsgReq", ImProtoCommon.SendMsgReq.newBuilder().setMsgHead(head).setMsgInfo(ByteString.copyFrom(sealed[0]))
                    .setSessionInfo("1").build());
            // Waits for SendMsgRes, skipping other frames, and fails unless the server reports
            // success.
            assertEquals(ImProtoCommon.ResultID.RESULT_SUCCESS, ImProtoCommon.SendMsgRes.parseFrom(read("SendMsgRes")).getResult());
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
