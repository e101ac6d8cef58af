/*
 * Processes the SyncMsgRes batches posted as "event_get_socket_msg" one at a time on its own
 * HandlerThread. Each batch is split three ways: operate messages are held back, update messages
 * are handled at once, and chat messages are converted into CommonChatBean objects. Each
 * conversion reports back through a callback that queues a MSG_CHAT; handling it saves the
 * message, posts UI events and lowers pendingChatCount. When the count reaches zero, the held
 * operate messages are applied, the talk list refresh is posted and a tone or float notification
 * may follow. Float-notification events are also observed here and shown as chat notifications.
 * init runs from the singleton's constructor; release stops the thread, removes both observers and
 * drops the instance.
 */
package com.zendavan.common.message.send;

import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;

import com.log.util.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.SilentMessageBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.NotificationHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.SoundPlayer;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主要处理  ImProtoCommon.SyncMsgRes.class
 */
public class PushMessageProcessor {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PushMessageProcessor instance;
    private final String threadName = "SocketMsgHandle";
    /**
     * Static batch state for one sync result. It is reset by init and again by each onSyncMsgRes
     * once the previous batch has finished.
     */
    private static List<ImProtoCommon.PushMsg> pendingOperateMsgs;//操作消息
    private static List<ImProtoCommon.PushMsg> pendingChatMsgs;//聊天消息
    private static HandlerThread handlerThread;
    private static Handler handler;
    /**
     * what codes that the handler below switches on: a sync batch to split, or one converted chat
     * message to save.
     */
    private final int MSG_SYNC_RES = 1001;
    private final int MSG_CHAT = 1002;
    /**
     * Chat messages dispatched but not yet finished by a MSG_CHAT. It can carry over from one
     * batch into the next.
     */
    private static int pendingChatCount = 0;
    /**
     * Created on the first float notification and reused after that.
     */
    private static NotificationHelper chatListCache;

    private PushMessageProcessor() {
        init();
    }

    public static PushMessageProcessor getInstance() {

        if (instance == null) {
            synchronized (PushMessageProcessor.class) {
                if (instance == null) {
                    instance = new PushMessageProcessor();
                }
            }
        }
        return instance;
    }


    public void init() {

        pendingOperateMsgs = new ArrayList<>();
        pendingChatMsgs = new ArrayList<>();
        pendingChatCount = 0;
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        // Bound to the new thread's looper, so onSyncMsgRes and each MSG_CHAT run one after
        // another on that thread.
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MSG_SYNC_RES){
                    ImProtoCommon.SyncMsgRes syncMsgRes = (ImProtoCommon.SyncMsgRes) msg.obj;
                    onSyncMsgRes(syncMsgRes);
                }else if(msg.what == MSG_CHAT){
                    Object[] objects = (Object[]) msg.obj;
                    CommonChatBean chatBean = (CommonChatBean) objects[0];
                    // The array layout [bean, idType, result] must match what handleResult and the
                    // exception path in handleChatMsg build.
                    int idType = (int) objects[1];
                    Integer result = (Integer) objects[2];

                    // A src_type of 0 marks a background message; this flag is passed to the save
                    // call and gates every notification below.
                    boolean isBackGroundMsg = chatBean.getSrc_type() == 0;
                    boolean isFirstTab = CommonApp.getInstance().getCurrentTab() == 0;
                    boolean isResultZero = result == 0;
                    //是否开启免打扰
                    boolean isMuted = !SessionManager.getSettings().isVoice_notification();
                    boolean noFloatNotify = !ChatPresenter2.isFloatNotifEnabled();
                    boolean showFloatNotify = false;
                    // -1 comes only from the exception path in handleChatMsg. Such a message is
                    // neither saved nor posted, but it is still counted down below.
                    if (result != -1) {
                        String tagId;
                        // The record key depends on literal uid strings. For "1008" the group id
                        // is used, for "1005" the uid; otherwise idType 0 uses the uid and 1 the
                        // group id.
                        if (chatBean.getUid().equals("1008")) {
                            tagId = chatBean.getGroup_id();
                        } else if (chatBean.getUid().equals("1005")) {
                            tagId = chatBean.getUid();
                        } else {
                            tagId = idType == 0 ? chatBean.getUid() : chatBean.getGroup_id();
                        }

                        ChatMessage message = CommonChatBean.getParentData(chatBean);
                        ChatDatabase.getInstance().saveChatMessageWithCount(
                                CommonApp.getInstance(), message, !isBackGroundMsg, result);
                        ChatDatabase.getInstance().saveRecord(CommonApp.getInstance(), tagId, message);

                        // Non-short-circuit & gives the same result as && here. The float event is
                        // posted only when noFloatNotify is true, the first tab is current, result
                        // is 0, and the message is neither background nor muted.
                        showFloatNotify = noFloatNotify & isFirstTab & isResultZero & !isBackGroundMsg & !isMuted;
                        if (showFloatNotify) {
                            LiveEventHelper.postEvent("event_show_floatnotifi", chatBean);
                        }
                        LiveEventHelper.postEvent("event_receive_msg_update_ui", chatBean);
                    }
                    // Decremented for every MSG_CHAT, failures included, so a batch always reaches
                    // its completion block.
                    pendingChatCount--;


                    boolean isAtMsg = chatBean.getIs_at_msg() == 2;
                    boolean atMe = false;
                    // Commas are wrapped around the list so that only whole ids match. For
                    // example, "12,345" becomes ",12,345,"; uid 34 finds no ",34,", while uid 345
                    // does.
                    if (chatBean.getAtUserUids() != null && ("," + chatBean.getAtUserUids() + ",").contains("," + SessionManager.getUid() + ",")) {
                        atMe = true;
                    }
                    // Runs only on the message that brings the count to zero. The tone and float
                    // decisions below use that last message's flags.
                    if (pendingChatCount <= 0) {
                        LogUtils.log("加载消息load弹窗----消息处理完了");
                        // Pairs with the true posted in onSyncMsgRes for large first batches, and
                        // is cleared so it fires once per app run.
                        if (CommonApp.isFirstSync) {
                            CommonApp.isFirstSync = false;
                            LiveEventHelper.postEvent("event_load_msg", false);
                        }
                        LiveEventHelper.postEvent("event_talklist_update_msg", "");
                        flushOperateMsgs();
                        if (CommonApp.notifyEnabled) {
                            // For result 0, a tone plays unless the message is background or a
                            // float was already shown. For other results, an unmuted at-message or
                            // mention of this user gets a float event or a tone.
                            if (result == 0) {
                                if (!isBackGroundMsg && !showFloatNotify) {
                                    SoundPlayer.getInstance().playMessageTone();
                                }
                            } else if (!isMuted) {
                                if (isAtMsg | atMe) {
                                    if (!isBackGroundMsg) {
                                        boolean clickNotify = noFloatNotify & isFirstTab;
                                        if (clickNotify) {
                                            LiveEventHelper.postEvent("event_show_floatnotifi", chatBean);
                                        } else {
                                            SoundPlayer.getInstance().playMessageTone();
                                        }
                                    }
                                }
                            }
                        }
                        // Set back to true after every finished batch, whatever it was before.
                        CommonApp.notifyEnabled = true;
                    }
                }
            }
        };
        // Both observers stay registered until release removes them with the same keys and
        // classes.
        LiveEventHelper.observeForever2("event_get_socket_msg", ImProtoCommon.SyncMsgRes.class, syncObserver);
        LiveEventHelper.observeForever2("event_show_floatnotifi",CommonChatBean.class,chatObserver);

    }

    public void release() {
        // quitSafely lets messages already due be handled before the thread stops.
        handlerThread.getLooper().quitSafely();
        handlerThread.quitSafely();
        LiveEventHelper.removeObserver2("event_get_socket_msg",ImProtoCommon.SyncMsgRes.class,syncObserver);
        LiveEventHelper.removeObserver2("event_show_floatnotifi",CommonChatBean.class,chatObserver);
        // Dropping the instance makes the next getInstance build a fresh processor, whose init
        // starts a new thread.
        instance = null;
    }

    Observer<CommonChatBean> chatObserver = new Observer<CommonChatBean>() {
        @Override
        public void onChanged(@Nullable CommonChatBean obj) {
            handleChatNotification(obj);
        }

        public void handleChatNotification(@Nullable CommonChatBean obj){
            if(chatListCache == null){
                chatListCache = new NotificationHelper();
            }
            chatListCache.showChatNotification(obj);
        }
    };

    Observer<ImProtoCommon.SyncMsgRes> syncObserver = new Observer<ImProtoCommon.SyncMsgRes>() {
        @Override
        public void onChanged(@Nullable ImProtoCommon.SyncMsgRes obj) {
            dispatchSyncRes(obj);
        }

        // Moves the batch off the posting thread onto the processor thread, so batches are handled
        // in arrival order.
        public void dispatchSyncRes(@Nullable ImProtoCommon.SyncMsgRes obj){
            Message msg = new Message();
            msg.what = MSG_SYNC_RES;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    };

    private void onSyncMsgRes(ImProtoCommon.SyncMsgRes syncMsgRes) {
        // Held operate messages are cleared only when no chat message is still pending. Otherwise
        // they are kept and applied when the combined count reaches zero.
        if (pendingChatCount <= 0) {
            pendingOperateMsgs.clear();
            pendingChatCount = 0;
        }
        pendingChatMsgs.clear();

        List<ImProtoCommon.PushMsg> msgsList = syncMsgRes.getMsgsList();
        // The loading event is posted only when a first-sync batch holds more than 20 messages: 21
        // shows it, 20 does not.
        if (msgsList.size() > 20) {
            if (CommonApp.isFirstSync) {
                LogUtils.log("加载消息弹窗----收到消息");
                LiveEventHelper.postEvent("event_load_msg", true);
            }
        }
        for (int i = 0; i < msgsList.size(); i++) {
            ImProtoCommon.PushMsg pushMsg = msgsList.get(i);
            ImProtoCommon.MsgHead msgHead = pushMsg.getMsgHead();
            if (msgHead.getMsgType() == ImProtoCommon.MsgType.MSG_OPERATE) {
                pendingOperateMsgs.add(pushMsg);
            } else if (msgHead.getMsgType() == ImProtoCommon.MsgType.MSG_UPDATE) {
                handleSilentUpdate(pushMsg);
            } else {//chat
                pendingChatMsgs.add(pushMsg);
            }
        }

        // Adds to any leftover count, e.g. 3 pending plus 5 new gives 8. If the total is 0, no
        // MSG_CHAT will arrive, so operate messages are applied right away.
        pendingChatCount += pendingChatMsgs.size();
        if (pendingChatCount == 0) {
            flushOperateMsgs();
        } else {
            for (int i = 0; i < pendingChatMsgs.size(); i++) {
                dispatchPushMsg(pendingChatMsgs.get(i));
            }
        }
    }

    private void handleSilentUpdate(ImProtoCommon.PushMsg pushMsg) {
        try {
            ImProtoCommon.TextMsgInfo textMsgInfo = ImProtoCommon.TextMsgInfo.parseFrom(pushMsg.getMsgInfo());
            String message = textMsgInfo.getMsg();
            // The body is JSON held in a TextMsgInfo. Type 1 refreshes the cached info of that
            // group id; other types are only logged.
            SilentMessageBean silentMessageBean = CommonApp.getGson().fromJson(message, SilentMessageBean.class);
            int sessionType = silentMessageBean.getType();
            if (sessionType == 1) {
                InfoCacheManager.getInstance().fetchGroupInfo(silentMessageBean.getGid() + "", null);
            }
            LogUtils.log("静默更新消息:" + message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private synchronized void dispatchPushMsg(ImProtoCommon.PushMsg item) {
        // Only id types 0 and 1 are forwarded, and the number is kept as idType for the record key
        // and the save step.
        int idType = item.getMsgHead().getTargetUserinfo().getIdType().getNumber();
        switch (idType) {
            case 0:
                handleChatMsg(item, 0);
                break;
            case 1:
                handleChatMsg(item, 1);
                break;
        }
    }

    private synchronized void handleChatMsg(ImProtoCommon.PushMsg item, int idType) {
        CommonChatBean chatBean = new CommonChatBean();
        try {
            // The bean is filled and the callback's affirm receives an Integer result, which
            // handleResult queues as a MSG_CHAT on the processor thread.
            chatBean.setReceiveMsgData(item, idType, new ResultCallback() {
                @Override
                public void affirm(Object result) {
                    handleResult((Integer) result);
                }

                public void handleResult(Integer result){
                    Message msg = new Message();
                    msg.what = MSG_CHAT;
                    msg.obj = chatBean;
                    msg.obj = new Object[]{chatBean, idType, result};
                    handler.sendMessage(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // If filling the bean throws, a MSG_CHAT with result -1 is still queued so the pending
            // count goes down.
            handler.obtainMessage(MSG_CHAT, new Object[]{chatBean, idType, -1}).sendToTarget();
        }
    }

    private void flushOperateMsgs() {
        // Each held message waits 100 ms before it is applied, so five operate messages take at
        // least 500 ms on the processor thread. The list is not cleared here; onSyncMsgRes clears
        // it.
        synchronized (pendingOperateMsgs) {
            LogUtils.log("删除消息的id:" + "队列长度" + pendingOperateMsgs.size());
            if (pendingOperateMsgs.size() == 0) {
                return;
            }
            for (int i = 0; i < pendingOperateMsgs.size(); i++) {
                LogUtils.log("删除消息的id:" + "开始遍历");
                try {
                    Thread.sleep(100);
                    new CommonChatBean().setOperateChatData(pendingOperateMsgs.get(i));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
