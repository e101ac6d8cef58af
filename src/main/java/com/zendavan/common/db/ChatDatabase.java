package com.zendavan.common.db;

import android.content.Context;
import android.text.TextUtils;

import com.log.util.LogUtils;
import com.zendavan.beas.utils.SpUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.dao.AllRecordBeanDao;
import com.zendavan.common.db.dao.ChatListBeanDao;
import com.zendavan.common.db.dao.DaoMaster;
import com.zendavan.common.db.dao.DaoSession;
import com.zendavan.common.db.dao.RecordBeanDao;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.MessageRecord;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据存取操作
 */
public class ChatDatabase {

    private static volatile ChatDatabase instance;

    private static DaoSession allRecordSession;
    private static AllRecordBeanDao allRecordDao;

    private ChatDatabase() {
        // 避免外部实例化
    }

    private static DaoSession chatListSession;

    /**
     * The cached sessions keep the file chosen from the uid at first open. Call this when the
     * login uid changes, otherwise later reads and writes still go to the previous user's files.
     */
    public static void reset() {
        instance = null;

        allRecordSession = null;
        allRecordDao = null;
        chatListSession = null;
    }

    /**
     * Double-checked locking relies on instance being volatile.
     */
    public static ChatDatabase getInstance() {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = new ChatDatabase();
                }
            }
        }
        return instance;
    }




    /**
     * 打开与该用户的聊天记录
     */
    public synchronized RecordBeanDao getRecordBeanDao2(Context context, String fuid) {
        return openRecordSession(context, fuid).getRecordBeanDao();
    }

    /**
     * 打开聊天记录数据库
     */
    public synchronized DaoSession openRecordSession(Context context, String fuid) {
        // Each call builds a new helper and session on a file named from the current login uid and
        // fuid, so every partner gets its own file and nothing is cached here, unlike the chat
        // list and all-record sessions.
        RecordOpenHelper helper = new RecordOpenHelper(context, SessionManager.getUid() + "_" + fuid + "_" + "RecordBean.db", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        return daoMaster.newSession();
    }

    /**
     * 打开聊天列表数据库
     */
    public ChatListBeanDao getChatListBeanDao(Context context) throws Exception {
        // The session is cached after the first success. An empty login uid yields null and is
        // turned into an exception, which most callers here catch and print.
        if (chatListSession == null) {

            chatListSession = openChatListSession(context);
            if (chatListSession == null)
                throw new Exception("The LoginUid is empty");
        }
        return chatListSession.getChatListBeanDao();
    }

    /**
     * 打开聊天列表数据库
     */
    public DaoSession openChatListSession(Context context) {
        String uid = SessionManager.getUid();
        if (TextUtils.isEmpty(uid))
            return null;
        LogUtils.log("数据库表对象_ChatListBean所需要的uid:" + uid);
        ChatListBeanOpenHelper helper = new ChatListBeanOpenHelper(context, uid + "_" + "ChatListBean.db", null);

        DaoMaster daoMaster = new DaoMaster(helper.getReadableDb());
        return daoMaster.newSession();
    }


    /**
     * 打开所有聊天记录数据库
     */
    public AllRecordBeanDao getAllRecordBeanDao2(Context context) {
        if (allRecordDao != null) {
            return allRecordDao;
        } else {

            allRecordDao = openAllRecordSession(context).getAllRecordBeanDao();
            return allRecordDao;
        }
    }

    /**
     * 打开所有聊天记录数据库
     */
    public DaoSession openAllRecordSession(Context context) {
        String uid = SessionManager.getUid();
        // The uid is read on every call, but it only affects the first open. A cached session is
        // never rebuilt for a new uid until reset() runs.
        if (allRecordSession == null) {
            AllRecordBeanOpenHelper helper = new AllRecordBeanOpenHelper(context, uid + "_" + "AllRecordBean.db", null);
            DaoMaster daoMaster = new DaoMaster(helper.getReadableDb());
            allRecordSession = daoMaster.newSession();
        }

        return allRecordSession;
    }


    public MessageRecord convertToAllRecord(ChatMessage recordBean) {
        MessageRecord allRecord = new MessageRecord();
        allRecord.setUid(recordBean.getUid());
        allRecord.setGroup_id(recordBean.getGroup_id());
        allRecord.setMsg_id(recordBean.getMsg_id());
        allRecord.setChat_type(recordBean.getChat_type());
        allRecord.setHeader_color(recordBean.getHeader_color());

        // For group messages the header color copied above is replaced by the group head color.
        if (recordBean.getChat_type() == 1) {
            allRecord.setGroup_head(recordBean.getGroup_head());
            allRecord.setHeader_color(recordBean.getGroup_head_color());
        }
        allRecord.setMsg_type(recordBean.getMsg_type());
        if (recordBean.getMsg_type() == 4) {
            allRecord.setCallback_msg_content(recordBean.getCallback_msg_content());
        }
        allRecord.setMsg_status(recordBean.getMsg_status());
        allRecord.setDate(recordBean.getDate());
        allRecord.setSendtime(recordBean.getSendtime());
        // Status and msg_status both receive the message's msg_status.
        allRecord.setStatus(recordBean.getMsg_status());
        allRecord.setHeader(recordBean.getHeader());
        allRecord.setNickname(recordBean.getNickname());
        allRecord.setGroup_name(recordBean.getGroup_name());
        allRecord.setFileName(recordBean.getFileName());
        allRecord.setFileSize(recordBean.getFileSize());
        allRecord.setSrc_type(recordBean.getSrc_type());
        allRecord.setTalking_user_uid(recordBean.getTalking_user_uid());
        allRecord.setText(recordBean.getText());
        allRecord.setRurnAfterReadingType_time(recordBean.getRurnAfterReadingType_time());
        return allRecord;
    }


    /*************聊天记录***************/


    /**
     * 保存聊天记录
     */
    public synchronized void saveRecord(Context context, String fuid, ChatMessage message) {
        try {

            LogUtils.log("收到消息的fuid:" + fuid + "说到的内容为：----" + message.getText());
            // The per-chat row is written first, then the copy to the all-record store is queued.
            // A null message throws at the log line above and is reported by the catch, which then
            // skips the second report.
            getRecordBeanDao2(context, fuid).insertOrReplace(message);
            insertRecordAsync(context, message);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            if (message != null) {
                LogUtils.log("收到消息的fuid插入失败:" + fuid + "说到的内容为：----" + message.getText());
                CrashReport.postCatchedException(new Throwable("收到消息的fuid插入失败，uid：" + fuid + "-----MSGID" +message.getMsg_id()));

            }
            e.printStackTrace();
        }

    }

    /**
     * 删除指定的消息记录
     */
    public void deleteRecord(Context context, String fuid, long sendTime) {
        // Send time is the key in both the per-chat and the all-record store, so it must stay the
        // same across both for a delete to reach the copy.
        getRecordBeanDao2(context, fuid).deleteByKey(sendTime);
        deleteAllRecord(context,sendTime);
    }
    private void deleteAllRecord(Context context, long sendtime) {
        getAllRecordBeanDao2(context).deleteByKey(sendtime);

    }


    /**
     * 根据消息id删除记录
     */
    public void deleteRecordByMsgId(Context context, String fuid, String msgId) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        ChatMessage bean = dao.queryBuilder()
                .where(RecordBeanDao.Properties.
                        Msg_id.eq(msgId))
                .unique();
        if (bean != null) {
            dao.delete(bean);
            deleteRecordAsync(context,bean);
        }

    }

    /** 根据聊天消息msgId查找 */
    public ChatMessage findRecordByMsgId(Context context, String fuid, String msgId) {
        List<ChatMessage> list = getRecordBeanDao2(context, fuid).queryBuilder()
                .where(RecordBeanDao.Properties.Msg_id.eq(msgId))
                .orderDesc(RecordBeanDao.Properties.ServiceTime)
                .offset(0).limit(1).list();

        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 消息搜索
     */
    public List<ChatMessage> searchRecords(Context context, String fuid, String kword) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        List<ChatMessage> list = dao.queryBuilder()
                .where(RecordBeanDao.Properties.Text.like("%" + kword + "%"))
                .where(RecordBeanDao.Properties.Msg_type.eq("0"))
                .orderAsc(RecordBeanDao.Properties.Sendtime)
                .list();
        return list;
    }


    public ChatMessage getLatestRecord(Context context, String fuid) {
        List<ChatMessage> list = ChatDatabase.getInstance().getRecordBeanDao2(context, fuid).queryBuilder()
                .orderDesc(RecordBeanDao.Properties.ServiceTime)
                .offset(0).limit(1).list();
        if (list.size() == 0) return null;
        return list.get(0);
    }


    /**
     * 获取聊天记录
     */
    public List<ChatMessage> getRecordRange(Context context, String fuid, int since_user_zid, int limit) {
        List<ChatMessage> list = getRecordBeanDao2(context, fuid).queryBuilder()
                .orderDesc(RecordBeanDao.Properties.ServiceTime)
                .offset(since_user_zid)
                .limit(limit)
                .list();
        // Inserting each row at index 0 reverses the query order, so the last row fetched comes
        // first.
        if (list.size() > 0) {
            List<ChatMessage> tempList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                tempList.add(0, list.get(i));
            }
            list = tempList;
        }
        return list;
    }


    /**
     * 更新消息状态
     */
    public void updateMsgStatus(Context context, String fuid, String msg_id, int status) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        List<ChatMessage> list = dao.queryBuilder()
                .where(RecordBeanDao.Properties.Msg_id.eq(msg_id)).list();
        if (list != null && list.size() > 0) {
            ChatMessage bean = list.get(0);
            bean.setMsg_status(status);
            dao.insertOrReplace(bean);
            insertRecordAsync(context, bean);
        }
    }


    /**
     * 清除聊天记录
     */
    public void clearRecords(Context context, String fuid) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        // Rows are loaded before deleteAll so their send times are still known for the
        // asynchronous removal from the all-record store below.
        List<ChatMessage> list = dao.loadAll();
        dao.deleteAll();
        RxHelper.executeAsync(new ValueHolder<Object>() {
            @Override
            public Object getValue() {
                AllRecordBeanDao allDao = getAllRecordBeanDao2(context);
                for (int i = 0; i < list.size(); i++) {
                    allDao.deleteByKey(list.get(i).getSendtime());
                }
                return new Object();
            }

            @Override
            public void setValue(Object o) {

            }
        });
    }

    /*************聊天列表***************/


    /**
     * 更新数据
     */
    public synchronized void saveChatMessage(Context context, ChatMessage message, boolean sendedMsg) {
        if (message == null) return;
        // Setting 0 here means the `== 2` at-branch below is never taken on this path.
        message.setIs_at_msg(0);
        saveChatMessageWithCount(context, message, sendedMsg,0);
    }

    /**
     * 保存消息并更新会话列表
     */
    public synchronized void saveChatMessageWithCount(Context context, ChatMessage message, boolean sendedMsg,int mute) {
        // A conversation is keyed by group id when present, otherwise by the sender uid.
        String uid = TextUtils.isEmpty(message.getGroup_id()) ? message.getUid() : message.getGroup_id();

        UserProfile chatListBean = getChatListItem(context, uid);
        UserProfile userProfile = new UserProfile();
        // This runs outside the try, so a null send time throws out of this method.
        userProfile.setMsgTime(message.getSendtime().longValue());
        userProfile.setChatType(message.getChat_type());
        userProfile.setMsgStatus(message.getMsg_status());
        userProfile.setContent(message.getText());
        userProfile.setMsgType(message.getMsg_type());
        userProfile.setRurnAfterReadingType(message.getRurnAfterReadingType());
        boolean is_at_msg = message.getIs_at_msg() == 2;


        boolean isMsgBylogin = message.getSrc_type() == 0;
        String temp = "";
        if (is_at_msg) {
            temp = isMsgBylogin ? "" : SessionManager.getUid();
        } else {
            temp = isMsgBylogin ? "" : message.getAtUserUids();
            // At-uids already stored on the list entry take precedence over the new message's, so
            // they persist until clearUnreadContent or clearChatList sets them to "".
            temp = chatListBean != null && !TextUtils.isEmpty(chatListBean.getAtMsgUids()) ? chatListBean.getAtMsgUids() : temp;
        }

        if (!TextUtils.isEmpty(temp) && ("," + temp + ",").contains("," + SessionManager.getUid() + ","))  // temp里面才有 保存有自己的uid 值
            userProfile.setAtMsgUids(temp);  // 只有 被@消息才需要 存在 at_msg_uids


        // Saved text is carried over from the existing entry, and a new entry gets "".
        String newStr = chatListBean != null ? chatListBean.getSavedText() : "";


        userProfile.setSavedText(newStr);


        if (message.getMsg_type() != 0 && message.getMsg_type() == 3) {
            userProfile.setFileName(message.getFileName());
        }
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            List<UserProfile> list = null;
            if (message.getChat_type() == 0) {
                userProfile.setUid(message.getUid());
                if (chatListBean != null) {// 原来列表中存在此人
                    userProfile.setName(TextUtils.isEmpty(message.getNickname()) ? chatListBean.getName() : message.getNickname());
                    userProfile.setHead(TextUtils.isEmpty(message.getHeader()) ? chatListBean.getHead() : message.getHeader());
                    userProfile.setHeadColor(TextUtils.isEmpty(message.getHeader_color()) ? chatListBean.getHeadColor() : message.getHeader_color());
                } else {
                    userProfile.setName(message.getNickname());
                    userProfile.setHead(message.getHeader());
                    userProfile.setHeadColor(message.getHeader_color());
                }
                list = dao.queryBuilder()
                        .where(ChatListBeanDao.Properties.Uid.eq(message.getUid()))
                        .list();
            } else if (message.getChat_type() == 1) {
                if (chatListBean != null) {
                    userProfile.setName(TextUtils.isEmpty(message.getGroup_name()) ? chatListBean.getName() : message
                            .getGroup_name());
                    userProfile.setHead(
                            TextUtils.isEmpty(message.getGroup_head()) ? chatListBean.getHead() : message.getGroup_head());
                    userProfile.setHeadColor(TextUtils.isEmpty(message.getGroup_head_color()) ? chatListBean.getHeadColor() : message
                            .getGroup_head_color());
                } else {
                    userProfile.setName(message.getGroup_name());
                    userProfile.setHead(message.getGroup_head());
                    userProfile.setHeadColor(message.getGroup_head_color());
                }

                userProfile.setSenderName(message.getNickname());
                userProfile.setUid(message.getGroup_id());
                list = dao.queryBuilder()
                        .where(ChatListBeanDao.Properties.Uid.eq(message.getGroup_id())).list();

            }
            // A new entry starts with 1 unread only when my_uid is empty, otherwise 0. Chat types
            // other than 0 and 1 leave list null and also land here.
            if (list == null || list.size() == 0) {// 原来列表中不存在此人
                if (TextUtils.isEmpty(message.getMy_uid())) {
                    userProfile.setUnreadCount(1);
                } else {
                    userProfile.setUnreadCount(0);
                }
                userProfile.setIsSetTop(2);//不为顶部会话
                userProfile.setSetTopTime(0L);
                userProfile.setHasStick(0);
                // saveChatMessage passes 0, so that path always resets mute to 0.
                userProfile.setIsMute(mute);

            } else {
                UserProfile bean = list.get(0);
                // With `&` both operands are always evaluated. The count is only incremented when
                // sendedMsg is true and the conversation uid differs from
                // CommonApp.currentProcessName. If neither branch applies, the unread count stays
                // as new UserProfile() leaves it.
                if (sendedMsg  & !userProfile.getUid().equals(CommonApp.currentProcessName)) {
                    LogUtils.log("消息重复---" +bean.getUnreadCount());
                    userProfile.setUnreadCount(bean.getUnreadCount() + 1);
                } else if (bean.getUnreadCount() > 0) {// 聊天界面的未读消息不为0
                    List<ChatMessage> msgList =
                            getRecordRange(context, bean.getUid(), 0, bean.getUnreadCount());
                    // The reversed range puts the last queried row at index 0. If the per-chat
                    // store holds no rows while the list entry still shows unread messages, get(0)
                    // throws and the outer catch drops the whole list update.
                    ChatMessage currentMessage = msgList.get(0);
                    // 最早的未读消息早于本条消息时，未读数减一
                    if (currentMessage.getServiceTime() < message.getServiceTime()) {
                        userProfile.setUnreadCount(bean.getUnreadCount() - 1);
                    } else {
                        userProfile.setUnreadCount(bean.getUnreadCount());
                    }
                }
                userProfile.setIsSetTop(bean.getIsSetTop());
                userProfile.setSetTopTime(bean.getSetTopTime());
                userProfile.setHasStick(bean.getHasStick());
                userProfile.setIsMute(mute);
            }
            // The fresh object replaces the whole row, so any column not set above is reset. For
            // example, SenderName is only set for chat type 1, and FileName only for msg_type 3.
            dao.insertOrReplace(userProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 保存聊天列表Item
     */
    public void saveChatListItem(Context context, UserProfile item) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            dao.insertOrReplace(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除会话列表对象
     */
    public void removeChatList(Context context, String fuid) {
        clearChatList(context, fuid,false);
    }

    /**
     * 清除会话列表对象
     *
     * @param fuid         聊天对象uid
     * @param deleteAssoc 是否删除该会话列表对象
     */
    public void clearChatList(Context context, String fuid, boolean deleteAssoc) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            List<UserProfile> list = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(fuid))
                    .list();
            if (list != null && list.size() > 0) {
                UserProfile bean = list.get(0);
                // When the entry is kept, content, unread count, at-uids and pin state are cleared
                // but name and head remain.
                bean.setContent(null);
                bean.setUnreadCount(0);
                bean.setAtMsgUids("");
                bean.setHasStick(0);
                bean.setIsSetTop(2);//不为顶部会话
                // 清空该会话聊天消息
                ChatDatabase.getInstance().clearRecords(context, bean.getUid());
                if (deleteAssoc) {
                    dao.delete(bean);
                } else {
                    dao.insertOrReplace(list.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置或取消置顶该条会话
     * @param fuid  会话对象的uid
     */
    public void toggleChatTop(Context context, String fuid) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            UserProfile bean = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(fuid))
                    .unique();
            if (bean == null) return;
            // 1 means pinned, 2 means not. Set-top time orders pinned entries.
            if (bean.getIsSetTop()==2) { // change to top
                bean.setIsSetTop(1);  // 1 是置顶  2 不是置顶
                bean.setSetTopTime(System.currentTimeMillis());// set top时间排序，时间越大越在前
            } else { // change to not top
                bean.setIsSetTop(2);  // 1 是置顶  2 不是置顶
                bean.setSetTopTime(0L);//不为顶部会话
            }
            dao.insertOrReplace(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 更新会话的免打扰状态，会话不存在时新建（非置顶） */
    public void updateChatListType(Context context, String uid, int type) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            UserProfile bean = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(uid))
                    .unique();
            if (bean == null){
                bean = new UserProfile();
                bean.setUid(uid);
                bean.setIsSetTop(2);
                bean.setIsMute(type);
                dao.insertOrReplace(bean);
            }else {
                bean.setIsMute(type);
                dao.insertOrReplace(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 查询数据
     */
    public List<UserProfile> getTopChatList(Context context) {
        // Returns null when the chat list store cannot be opened, since the exception is only
        // printed.
        List<UserProfile> list =null;
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            List<UserProfile> topList = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.IsSetTop.eq(String.valueOf(1)))
                    .where(ChatListBeanDao.Properties.Content.isNotNull())
                    .orderDesc(ChatListBeanDao.Properties.SetTopTime)
                    .list();
            list = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.IsSetTop.eq(String.valueOf(2)))
                    .where(ChatListBeanDao.Properties.Content.isNotNull())
                    .orderDesc(ChatListBeanDao.Properties.MsgTime).list();
            // The number of pinned entries is kept in preferences, and pinned entries are placed
            // ahead of the rest.
            SpUtils.putValue("sp_set_top_num", topList.size());
            list.addAll(0,topList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    public ChatMessage getStickyRecord(Context context
            , String fuid) {
        ChatMessage bean = null;
        List<ChatMessage> list = getRecordBeanDao2(context, fuid).queryBuilder()
                .where(RecordBeanDao.Properties.IsSetTopMsg.eq(String.valueOf(1)))
                .orderDesc(RecordBeanDao.Properties.Sendtime)
                .list();
        if (list != null && list.size() > 0) {
            bean = list.get(0);
        }
        return bean;

    }

    public ChatMessage setTopMessage(Context context, String friendUid, ChatMessage message) {
        ChatMessage preStickMessage = getStickyRecord(context, friendUid);
        // The previous sticky record is demoted to 2 before the new one is set to 1, so this path
        // leaves one record with 1 per chat.
        if (preStickMessage != null) {
            preStickMessage.setIsSetTopMsg(2);
            saveRecord(context, friendUid, preStickMessage);
        }
        message.setIsSetTopMsg(1);
        saveRecord(context, friendUid, message);

        return message;
    }

    /**
     * 取消置顶消息
     */
    public ChatMessage stickRecord(Context context, String fuid) {
        ChatMessage message = getStickyRecord(context, fuid);
        if (message != null) {
            // Besides unpinning, the record is marked as having been stuck.
            message.setIsHaveStick(1);
            message.setIsSetTopMsg(2);
            saveRecord(context, fuid, message);
        }

        return message;
    }

    /**
     * Returns null both when no entry exists and when the store cannot be opened.
     */
    public synchronized UserProfile getChatListItem(Context context, String uid) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            List<UserProfile> list = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(uid))
                    .list();
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 获取未读消息总数
     *
     */
    public String getTotalUnreadCount(Context context) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            List<UserProfile> list = dao.loadAll();
            int count = 0;
            for (int i=0;i<list.size();i++){
                // The sum is an int over every list entry.
                count+=list.get(i).getUnreadCount();
            }
            return String.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public int getUnreadNumber(Context context, String friendUid) {
        int unreadNumber = 0;
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            UserProfile bean = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(friendUid))
                    .unique();
            // A missing entry throws here and the catch returns 0.
            unreadNumber = bean.getUnreadNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadNumber;
    }


    /**
     * 根据uid获取未读消息数
     *
     */
    public String getUnreadCount(Context context, String uid) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            // The chat list is loaded by uid as key. A missing entry throws and "0" is returned.
            return "" + dao.load(uid).getUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 清除关联uid 未读消息及会话信息
     */
    public void clearUnreadContent(Context context, String bannerId) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            UserProfile bean = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(bannerId))
                    .unique();
            if (bean != null) {
                bean.setUnreadCount(0);
                bean.setAtMsgUids("");
                bean.setHasStick(0);
                dao.insertOrReplace(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** 将会话的未读数重置为 0 */
    public void clearUnreadCount(Context context, String bannerId) {
        try {
            ChatListBeanDao dao = getChatListBeanDao(context);
            UserProfile bean = dao.queryBuilder()
                    .where(ChatListBeanDao.Properties.Uid.eq(bannerId))
                    .unique();
            if (bean != null) {
                bean.setUnreadCount(0);
                dao.insertOrReplace(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The async session returns before the write happens, so an immediate read of the all-record
     * store may not see this record yet.
     */
    private synchronized void insertRecordAsync(Context context, ChatMessage recordBean1) {
        // 异步插入到所有消息数据库中
        MessageRecord allRecordbean = convertToAllRecord(recordBean1);
        openAllRecordSession(context).startAsyncSession().insertOrReplace(allRecordbean);
    }


    private void deleteRecordAsync(Context context, ChatMessage recordBean1) {

        // 异步删除所有数据库中的消息
        MessageRecord allRecordbean = convertToAllRecord(recordBean1);
        openAllRecordSession(context).startAsyncSession().delete(allRecordbean);
    }

    /**
     * 按照关键字搜索短信
     */
    public List<MessageRecord> getAllRecordsByKeyword(Context
                                                                      context, String keyword) {

        List<MessageRecord> recordBean = getAllRecordBeanDao2(context).queryBuilder()
                .where(AllRecordBeanDao.Properties.Text.like("%" + keyword + "%")).where(AllRecordBeanDao.Properties.Msg_type.eq(String.valueOf(0)))
                .orderDesc(AllRecordBeanDao.Properties.Sendtime).list();
        return recordBean;
    }

    /**
     * 消息搜索
     */
    public List<ChatMessage> getRecordsBySendtime(Context context, String fuid, Long sendtime) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        List<ChatMessage> list = dao.queryBuilder()
                .where(RecordBeanDao.Properties.Sendtime.ge(sendtime))
                .list();
        return list;
    }

    /**
     * 按msg_type来搜索消息
     */
    public List<ChatMessage> getRecordsByMsgType(Context context, String fuid, int msgType) {
        RecordBeanDao dao = getRecordBeanDao2(context, fuid);
        List<ChatMessage> list = dao.queryBuilder()
                .where(RecordBeanDao.Properties.Msg_type.eq(String.valueOf(msgType)))
                .list();
        return list;
    }


    /**
     * 按msg_id来搜索消息
     */
    public ChatMessage findLatestRecordByMsgId(Context context, String fuid, String msgId) {
        List<ChatMessage> list = getRecordBeanDao2(context, fuid).queryBuilder()
                .where(RecordBeanDao.Properties.Msg_id.eq(msgId)).orderDesc(RecordBeanDao.Properties.Sendtime)
                .offset(0).limit(1)
                .list();
        return (list != null & list.size() > 0) ? list.get(0) : null;
    }



    /** 查询到的记录及时移除数据库中*/
    public List<ChatMessage> takeExpiredReadRecords(RecordBeanDao recordBeanDao) {
        List<ChatMessage> recordBeans = recordBeanDao.queryBuilder()
                .where(RecordBeanDao.Properties.RurnAfterReadingType_time.lt(System.currentTimeMillis() - 500),
                        new WhereCondition[]{
                             RecordBeanDao.Properties.RurnAfterReadingType_time.notEq(0),
                             RecordBeanDao.Properties.RurnAfterReadingType.notEq(0),
                             RecordBeanDao.Properties.Msg_status.notIn(1, 3, 4, 7)})
                .whereOr(RecordBeanDao.Properties.AdapterItemType.le(10), RecordBeanDao.Properties.AdapterItemType.ge(100),
                        new WhereCondition[0])
                .list();
        // The matched rows are removed in one transaction before returning, so callers get rows
        // that no longer exist in the store.
        recordBeanDao.deleteInTx(recordBeans);
        return recordBeans;
    }

    /** 删除该会话中已过期的阅后即焚记录 (AllRecordBean) */
    public void deleteAllRecordsOfChat(ChatMessage currentMessage) {
        List<MessageRecord> allRecordBeans;
        if (currentMessage.getChat_type() == 1) {
            allRecordBeans = getAllRecordBeanDao2(CommonApp.getAppContext()).queryBuilder()
                    .where(AllRecordBeanDao.Properties.Group_id.eq(currentMessage.getGroup_id()),
                            new WhereCondition[]{
                            AllRecordBeanDao.Properties.RurnAfterReadingType_time.lt(System.currentTimeMillis() - 500)})
                    .list();
        } else {
            allRecordBeans = getAllRecordBeanDao2(CommonApp.getAppContext()).queryBuilder()
                    .where(AllRecordBeanDao.Properties.Uid.eq(currentMessage.getUid()),
                            new WhereCondition[]{
                            AllRecordBeanDao.Properties.RurnAfterReadingType_time.lt(System.currentTimeMillis() - 500)})
                    .list();
        }
        if (allRecordBeans != null & allRecordBeans.size() > 0) {
            getAllRecordBeanDao2(CommonApp.getAppContext()).deleteInTx(allRecordBeans);
        }
    }

    /** 更新已读次数 (查找到没被阅读的 且已阅读时间为0的进行更新)*/
    public void updateReadTimes(Context context, String fuid) {
        List<ChatMessage> records = getRecordBeanDao2(context, fuid).queryBuilder()
                .where(RecordBeanDao.Properties.RurnAfterReadingType.notEq(0))
                .whereOr(RecordBeanDao.Properties.RurnAfterReadingType_time.isNull(),
                        RecordBeanDao.Properties.RurnAfterReadingType_time.eq(0),
                        new WhereCondition[0])
                .whereOr(RecordBeanDao.Properties.AdapterItemType.le(10),
                        RecordBeanDao.Properties.AdapterItemType.ge(100),
                        new WhereCondition[0])
                .list();
        long time = System.currentTimeMillis();
        for (int i = 0; i < records.size(); i++) {
            ChatMessage message = records.get(i);
            // Expiry is one shared now plus the burn seconds in milliseconds. For example, burn 10
            // at now = 1000000 gives 1010000. Each record goes through saveRecord, so its
            // all-record copy is queued again.
            message.setRurnAfterReadingType_time(time + message.getRurnAfterReadingType() * 1000);
            saveRecord(CommonApp.getAppContext(), fuid, message);

        }
    }

    /** 打开会话时保存会话列表对象，并通知会话列表刷新 */
    public void saveStartChat(Context context, StartChatBean bean, int burnType) {
        UserProfile item = getChatListItem(context, "" + bean.getFuid());
        if (item == null) {
            item = new UserProfile();
            item.setIsSetTop(2);
            item.setSetTopTime(0L);
            item.setHasStick(0);
            item.setIsMute(bean.getIsMute());
            item.setUid("" + bean.getFuid());
            item.setName(bean.getFname());
            item.setHead(bean.getFhead());
            item.setHeadColor(bean.getFheadColor());
        }
        // Burn chats get a blank content of two spaces instead of null. An existing entry keeps
        // its name and head, and only chat and burn type are refreshed.
        if (burnType > 0) {
            item.setContent("  ");
        }
        item.setChatType(bean.getChatType());
        item.setRurnAfterReadingType(burnType);
        saveChatListItem(context, item);
        // Posted after the save so listeners read the updated entry.
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
    }

}
