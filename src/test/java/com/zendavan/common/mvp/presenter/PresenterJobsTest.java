/*
 * Calls the presenters directly against a fresh TestBackend for each test. call() and affirm()
 * wrap a presenter's callback and wait for its result, await() polls a condition, and
 * backend.client() opens a second IM connection as another user. The tests cover login storing the
 * session, muting a friend and a group from the chat list, an encrypted text sent to a friend, and
 * a friend's text reaching the database and the chat screen's event. Where the socket is needed,
 * backend.connect() comes before any sending or receiving.
 */
package com.zendavan.common.mvp.presenter;

import static com.zendavan.testing.TestBackend.affirm;
import static com.zendavan.testing.TestBackend.await;
import static com.zendavan.testing.TestBackend.call;
import static com.zendavan.testing.TestBackend.chat;
import static com.zendavan.testing.TestBackend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import com.zendavan.common.mvp.api.SocialRequestFactoryImpl;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The presenters as the screens call them, against the stand-in server on free ports. */
@RunWith(RobolectricTestRunner.class)
public class PresenterJobsTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void loginStoresTheSessionAndAWrongPasswordReportsTheServersText() {
        String uid = backend.register("amy00001").getUid();
        backend.register("bob00001");
        Object[] ok = call(cb -> user().login("amy00001", TestBackend.PWD, cb));
        // call() returns the success result in slot 0 and the error text in slot 1.
        assertEquals(uid, ((LoginBean) ok[0]).getData().getUid());
        assertEquals(uid, SessionManager.getUid());
        // Login stores the uid and the access token in SessionManager.
        assertEquals(((LoginBean) ok[0]).getData().getAccesstoken(), SessionManager.getAccessToken());

        Object[] bad = call(cb -> user().login("amy00001", "wrong123", cb));
        // A wrong password yields no result, only the server's message.
        assertNull(bad[0]);
        assertEquals("Wrong user name or password", bad[1]);
    }

    @Test
    public void mutingFromTheChatListMutesTheFriendAndTheGroupOnTheServer() {
        LoginBean.DataEntity bob = backend.register("bob00001");
        backend.register("amy00001");
        backend.befriend("bob00001");
        ContactsBean.DataBean.FriendListBean member = new ContactsBean.DataBean.FriendListBean();
        member.setFuid(Integer.parseInt(bob.getUid()));
        // Creates the group team with bob as its only member, so the group list below has one
        // entry.
        call(cb -> chat().createGroupChat(Collections.singletonList(member), "team", "", cb));
        GroupListBean groups = (GroupListBean) call(cb -> chat().getGroupList(cb))[0];
        // The numeric gid is joined with an empty string to get the string id the presenter calls
        // take.
        String gid = groups.getData().getUser_group_list().get(0).getGid() + "";

        // TalkListAdapter: a presenter with no view; chat type 0 -> clearContactFlag, else setContactFlag
        ChatPresenter2 list = new ChatPresenter2();
        // Both calls pass flag 1; the assertions below show each ends with disturb 1 on the
        // server.
        call(cb -> list.clearContactFlag(bob.getUid(), 1, cb));
        call(cb -> list.setContactFlag(gid, 1, cb));
        SearchUserInfoBean friend = affirm(cb -> list.searchUserWithCallback(bob.getUid(), cb));
        SearchGroupInfoBean group = affirm(cb -> list.searchGroupWithCallback(gid, cb));
        assertEquals(1, friend.getData().getDisturb());
        assertEquals(1, group.getData().getDisturb());
    }

    @Test
    public void aSentTextReachesTheFriendEncryptedAndTurnsSent() throws Exception {
        backend.register("bob00001");
        backend.register("amy00001");
        LoginBean.DataEntity bob = backend.befriend("bob00001");
        // The socket is connected before the presenter sends anything.
        backend.connect();
        ChatPresenter chat = new ChatPresenter();
        chat.attach(TestBackend.VIEW, new SocialRequestFactoryImpl());
        StartChatBean to = new StartChatBean();
        to.setFuid(Integer.parseInt(bob.getUid()));
        to.setChatType(0);
        to.setFname("bob00001");
        // The private key is amy's from the session; the public key is bob's as the server reports
        // it.
        to.setFprivateKey(SessionManager.getPrivateKey());
        to.setFpublicKey(TestBackend.<SearchUserInfoBean>affirm(cb -> chat.searchUserWithCallback(bob.getUid(), cb)).getData().getPublic_key());
        // Sending finishes in the background; the wait below watches the stored record until its
        // status becomes 2.
        chat.sendText(null, "hello bob", to);
        await(() -> {
            ChatMessage m = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid());
            return m != null && m.getMsg_status() == 2;
        });

        try (TestBackend.ImClient client = backend.client(bob)) {
            // Bob's client reads the push that came from amy's uid.
            ImProtoCommon.PushMsg msg = client.receiveFrom(Integer.parseInt(SessionManager.getUid()));
            byte[][] plain = new byte[1][];
            // Decryption pairs the sender's key from the message head with bob's private key; the
            // callback hands back the plain bytes, which are parsed as a TextMsgInfo.
            CryptoUtil.decryptMessage(msg.getMsgHead().getSourceUserinfo().getPk(), bob.getChat_key().getPrivate_key(),
                    msg.getMsgInfo(), b -> plain[0] = b);
            assertEquals("hello bob", ImProtoCommon.TextMsgInfo.parseFrom(plain[0]).getMsg());
        }
    }

    @Test
    public void aTextFromTheFriendIsStoredAndPostedToTheChatScreen() throws Exception {
        backend.register("bob00001");
        LoginBean.DataEntity amy = backend.register("amy00001");
        LoginBean.DataEntity bob = backend.befriend("bob00001");
        backend.connect();
        List<CommonChatBean> posted = new ArrayList<>();
        // The observer is registered before bob sends, so the posted event cannot be missed.
        LiveEventHelper.observeForever2("event_receive_msg_update_ui", CommonChatBean.class, posted::add);

        try (TestBackend.ImClient client = backend.client(bob)) {
            client.sendText(amy, bob, "hi amy");
            // Waiting inside the try keeps bob's connection open until the text has arrived.
            await(() -> posted.size() > 0 && "hi amy".equals(posted.get(posted.size() - 1).getText()));
        }
        assertEquals(bob.getUid(), posted.get(posted.size() - 1).getUid());
        // The same text is also the latest stored record of bob's conversation.
        assertEquals("hi amy", ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), bob.getUid()).getText());
    }
}
