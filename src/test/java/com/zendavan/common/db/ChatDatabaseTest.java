/*
 * Exercises ChatDatabase directly the way incoming messages reach it. receive() writes each
 * message to the conversation list with saveChatMessageWithCount and to the conversation's history
 * with saveRecord. The tests then read back the list with getTopChatList, the history with
 * getRecordRange, and the keyword search copy. setUp saves a session for uid 100 before resetting
 * and fetching the shared store, so each test starts from a store holding none of the earlier
 * tests' conversations.
 */
package com.zendavan.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.MessageRecord;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message store as the app uses it. The list rows are read with the names TalkListAdapter
 * uses: getNickname() is the conversation id, getGender() the unread count, getPostCount() the
 * mute flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    private Context ctx;
    private ChatDatabase db;

    @Before
    public void setUp() {
        SessionManager.saveLoginData(new LoginBean.DataEntity().setUid("100"));
        ChatDatabase.reset();
        ctx = CommonApp.getAppContext();
        db = ChatDatabase.getInstance();
    }

    /** A one-to-one text message from uid, stored the way PushMessageProcessor stores it. */
    private ChatMessage receive(String uid, String msgId, long time, String text, int mute) {
        ChatMessage m = new ChatMessage();
        m.setSendtime(time);
        m.setServiceTime(time);
        m.setMsg_id(msgId);
        m.setUid(uid);
        m.setNickname("user" + uid);
        m.setSrc_type(1);
        m.setText(text);
        m.setAdapterItemType(1);
        // Writes the list row and raises its unread count by one; saveRecord then appends to the
        // conversation's own history.
        db.saveChatMessageWithCount(ctx, m, true, mute);
        db.saveRecord(ctx, uid, m);
        return m;
    }

    private List<String> listIds() {
        List<String> ids = new ArrayList<>();
        for (UserProfile p : db.getTopChatList(ctx)) {
            ids.add(p.getNickname());
        }
        return ids;
    }

    private List<String> recordIds(String uid) {
        List<String> ids = new ArrayList<>();
        // Reads at most the first 20 records, oldest first, as the first test shows.
        for (ChatMessage m : db.getRecordRange(ctx, uid, 0, 20)) {
            ids.add(m.getMsg_id());
        }
        return ids;
    }

    @Test
    public void receivedMessagesFillTheChatAndTheList() throws Exception {
        receive("200", "m1", 1000L, "hello there", 0);
        receive("200", "m2", 2000L, "second", 0);

        assertEquals("[m1, m2]", recordIds("200").toString());
        List<UserProfile> list = db.getTopChatList(ctx);
        assertEquals(1, list.size());
        assertEquals("200", list.get(0).getNickname());
        assertEquals("user200", list.get(0).getCity());
        assertEquals("second", list.get(0).getBirthday());
        // Two received messages leave an unread count of 2, and the total comes back as the string
        // "2".
        assertEquals(2, list.get(0).getGender());
        assertEquals("2", db.getTotalUnreadCount(ctx));

        // the search copy is written in the background
        List<MessageRecord> found = new ArrayList<>();
        // Polls up to 100 times at 50 ms, about five seconds, stopping as soon as a match appears.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
            found = db.getAllRecordsByKeyword(ctx, "hello");
        }
        assertEquals(1, found.size());
        // In a search record, getSenderAvatar() holds the conversation id and getExtraInfo() the
        // text.
        assertEquals("200", found.get(0).getSenderAvatar());
        assertEquals("hello there", found.get(0).getExtraInfo());
    }

    @Test
    public void pinningPutsAConversationFirstUntilUnpinned() {
        receive("200", "a1", 1000L, "old", 0);
        receive("300", "b1", 2000L, "new", 0);
        // Newest first: 300 at time 2000 comes before 200 at 1000.
        assertEquals("[300, 200]", listIds().toString());

        db.toggleChatTop(ctx, "200");
        assertEquals("[200, 300]", listIds().toString());
        // A second toggle unpins, and time order returns.
        db.toggleChatTop(ctx, "200");
        assertEquals("[300, 200]", listIds().toString());
    }

    @Test
    public void deletingByMessageIdRemovesOnlyThatMessage() {
        receive("200", "m1", 1000L, "one", 0);
        receive("200", "m2", 2000L, "two", 0);
        // The same msg id m1 in another conversation checks that the delete is limited to one
        // conversation.
        receive("300", "m1", 3000L, "other chat", 0);

        db.deleteRecordByMsgId(ctx, "200", "m1");

        assertEquals("[m2]", recordIds("200").toString());
        assertEquals("[m1]", recordIds("300").toString());
    }

    @Test
    public void mutingAConversationWithoutRowKeepsItListedAndMuted() {
        // Muting a conversation that has no row yet creates one with mute flag 1.
        db.updateChatListType(ctx, "400", 1);
        assertEquals(1, db.getChatListItem(ctx, "400").getPostCount());

        receive("400", "m1", 1000L, "hi", 1);

        List<UserProfile> list = db.getTopChatList(ctx);
        assertEquals(1, list.size());
        assertEquals("400", list.get(0).getNickname());
        // The later message with mute 1 updates that row rather than adding a second one.
        assertEquals(1, list.get(0).getPostCount());
    }

    @Test
    public void clearingUnreadKeepsTheMute() {
        receive("200", "m1", 1000L, "one", 1);
        receive("200", "m2", 2000L, "two", 1);
        assertEquals(2, db.getChatListItem(ctx, "200").getGender());

        // Clearing sets the count to 0 but leaves the mute flag and the listing in place.
        db.clearUnreadCount(ctx, "200");

        UserProfile row = db.getChatListItem(ctx, "200");
        assertEquals(0, row.getGender());
        assertEquals(1, row.getPostCount());
        assertTrue(listIds().contains("200"));
    }
}
