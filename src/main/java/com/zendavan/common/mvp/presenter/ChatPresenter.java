/*
 * Drives a chat screen: bindChatCallback ties named app-wide events to ChatView calls, and the
 * send methods build a CommonChatBean for each kind of content and hand it to the private
 * sendMessage. sendMessage stamps sender, peer, key and time fields onto the bean and posts it as
 * "event_send_msg" for other code to deliver. reloadChat instead writes a UserTypingReq straight
 * to the socket client, while transmitMsg replays one message to each selected contact on an IO
 * stream, pausing between contacts. Database reads and the read-time update run through
 * RxHelper.executeAsync and return their results through ResultCallback. sortUsers turns a group
 * member list into a sectioned list with index labels, and startCall asks for audio/video
 * permissions before offering a call-type dialog.
 */
package com.zendavan.common.mvp.presenter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.log.util.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.callback.view.ChatView;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.ButtomListBean;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.CommonChatBean.FileDataEntity;
import com.zendavan.common.entity.CommonChatBean.ImagesDataEntity;
import com.zendavan.common.entity.CommonChatBean.TxtDataEntity;
import com.zendavan.common.entity.CommonChatBean.VoiceDataEntity;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TopMsgBean;
import com.zendavan.common.entity.TransmitMsgBean;
import com.zendavan.common.entity.UserInfoCacheBean;
import com.zendavan.common.entity.VoiceBean;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.ButtomListDialog;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class declares no fields of its own; each method takes its context, chat target and
 * callbacks as arguments.
 */
public class ChatPresenter extends ChatPresenter2 {

    /**
     * Must be called with an Activity that implements LifecycleOwner, because the cast on the next
     * line otherwise throws ClassCastException. Every observer is registered against that owner,
     * so delivery follows the owner's lifecycle as LiveEventHelper implements it. Each observer
     * passes the event payload, which may be null, unchanged to one ChatView method. Calling this
     * twice for the same activity registers a second set of distinct observers.
     */
    public void bindChatCallback(Activity context, ChatView chatView) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        // Events are matched by key string and payload class, so a poster must use the identical
        // key and post a CommonChatBean here. What each key does is the ChatView call in its
        // handler body, which need not echo the key's wording.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_send_msg_update_ui", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.addMessage(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_receive_msg_update_ui", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.updateMessage(chatBean);
            }
        });
        // sendReplyText and sendAtText post a bare bean with callback_msg_type -2 on this key, so
        // a reply send ends with chatView.removeMessage receiving that bean.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_operation_reply_msg", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.removeMessage(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_operation_stick_msg", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.insertMessage(chatBean);
            }
        });
        // The String payload becomes the view title as it is.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_receive_stick_msg", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.setTitle(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_operation_transmit_msg", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.resendMessage(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_operation_delete_msg", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.markRead(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_receive_operation_delete_msg", CommonChatBean.class, new Observer<CommonChatBean>() {
            @Override
            public void onChanged(@Nullable CommonChatBean chatBean) {
                chatView.recallMessage(chatBean);
            }
        });
        // Unlike its neighbours, this key carries a StartChatBean, and showStartChat receives it
        // whole.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_operation_change_mute", StartChatBean.class, new Observer<StartChatBean>() {
            @Override
            public void onChanged(@Nullable StartChatBean startChatBean) {
                chatView.showStartChat(startChatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_clear_all_msg", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.showToast(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_receive_read_msg", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.setSubtitle(chatBean);
            }
        });
        // This handler ignores its String payload, as do those for event_user_inputinag,
        // event_talklist_update_msg, event_friend_request_received and event_stop_paly_voice. Only
        // the arrival of the event triggers the view call.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_select_at_user", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.showEmptyView();
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_user_inputinag", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.hideEmptyView();
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_user_inputing_notify", InputNotifyBean.class, new Observer<InputNotifyBean>() {
            @Override
            public void onChanged(@Nullable InputNotifyBean chatBean) {
                chatView.showInputNotify(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_receive_inputing_complete", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.showError(chatBean);
            }
        });
        // The Integer stays boxed, so a null payload reaches setUnreadCount as null.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_chat_notif_msg", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer chatBean) {
                chatView.setUnreadCount(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_talklist_update_msg", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.clearMessages();
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_reply_click", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer typingStatus) {
                chatView.setTypingState(typingStatus);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_remore_userorgroup", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.scrollToBottom();
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_chat_onclick_head", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.showNotice(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_chat_onlongclick_head", ChatMessage.class, new Observer<ChatMessage>() {
            @Override
            public void onChanged(@Nullable ChatMessage chatBean) {
                chatView.showConversation(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_top_msg_click", TopMsgBean.class, new Observer<TopMsgBean>() {
            @Override
            public void onChanged(@Nullable TopMsgBean chatBean) {
                chatView.showTopMessage(chatBean);
            }
        });
        // Both this key and event_talklist_update_msg end in chatView.clearMessages.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_friend_request_received", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.clearMessages();
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_show_chat_more_dialog", Boolean.class, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean chatBean) {
                chatView.setMuted(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_show_chat_add_call_bubble", ChatMessage.class, new Observer<ChatMessage>() {
            @Override
            public void onChanged(@Nullable ChatMessage chatBean) {
                chatView.updateConversation(chatBean);
            }
        });
        LiveEventHelper.observeEvent(lifecycleOwner,"event_set_burnafterreading_time", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer chatBean) {
                chatView.setProgress(chatBean);
            }
        });


        // This post is made before the observer for the same key is registered on the next
        // statement, so it reaches observers that already exist. Whether this screen's own
        // observer also sees it depends on whether LiveEventHelper replays the latest value to new
        // observers.
        LiveEventHelper.postEvent("event_stop_paly_voice","");
        LiveEventHelper.observeEvent(lifecycleOwner,"event_stop_paly_voice", String.class, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chatBean) {
                chatView.dismissLoading();
            }
        });
        // The Boolean from the reconnect event goes straight to setOnline, so a null is passed
        // through as null.
        LiveEventHelper.observeEvent(lifecycleOwner,"event_socket_reconnect", Boolean.class, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean chatBean) {
                chatView.setOnline(chatBean);
            }
        });


    }
    /**
     * Does nothing, with no feedback, when the file is null or missing on disk. Otherwise it sends
     * msg_type 3 with the absolute path in a FileDataEntity and a text preview made of the
     * localized file label followed by the file name, e.g. the label plus "report.pdf".
     */
    public void sendFile(Context activity, File entity, StartChatBean chatBean) {
        if (entity != null && entity.exists()) {
            CommonChatBean messageBean = new CommonChatBean();
            TxtDataEntity txtDataEntity = new TxtDataEntity();
            // The text entity carries a readable preview alongside the file entity, as the voice
            // and picture senders do with their own labels.
            txtDataEntity.setSendMsg(activity.getResources().getString(R.string.file_c) + entity.getName());
            messageBean.setTxtDataEntity(txtDataEntity);
            FileDataEntity fileDataEntity = new FileDataEntity();
            fileDataEntity.setFilePath(entity.getAbsolutePath());
            messageBean.setMsg_type(3);
            messageBean.setFileDataEntity(fileDataEntity);
            sendMessage(messageBean, chatBean);
        }
    }
    /**
     * A null VoiceBean returns without feedback. A valid one becomes msg_type 2, with the voice
     * label as its text preview and the bean itself inside a VoiceDataEntity.
     */
    public void sendVoice(Context activity, VoiceBean entity,StartChatBean chatBean) {
        if (entity == null) {
            return;
        }
        CommonChatBean messageBean = new CommonChatBean();
        TxtDataEntity txtDataEntity = new TxtDataEntity();
        txtDataEntity.setSendMsg(activity.getString(R.string.voice));
        messageBean.setTxtDataEntity(txtDataEntity);
        VoiceDataEntity fileDataEntity = new VoiceDataEntity();
        fileDataEntity.setVoiceBean(entity);
        messageBean.setMsg_type(2);
        messageBean.setVoiceDataEntity(fileDataEntity);
        sendMessage(messageBean, chatBean);
    }
    /**
     * Follows the same pattern as sendVoice: null returns quietly; otherwise msg_type 1 carries
     * the LocalMedia in an ImagesDataEntity and the picture label as text.
     */
    public void sendMedia(Context activity, LocalMedia localMedia,StartChatBean chatBean) {
        if (localMedia == null) {
            return;
        }
        CommonChatBean messageBean = new CommonChatBean();
        TxtDataEntity txtDataEntity = new TxtDataEntity();
        txtDataEntity.setSendMsg(activity.getString(R.string.picture));
        messageBean.setTxtDataEntity(txtDataEntity);
        ImagesDataEntity entity = new ImagesDataEntity();
        entity.setLocalMedia(localMedia);
        messageBean.setMsg_type(1);
        messageBean.setImagesDataEntity(entity);
        sendMessage(messageBean, chatBean);
    }
    /**
     * content must not be null, because trim is called before the emptiness test. Blank or
     * whitespace-only input shows the input_text_empty toast and sends nothing. Non-blank input is
     * sent untrimmed, so "  hi " keeps its spaces.
     */
    public void sendText(Activity activity, String content, StartChatBean chatBean) {
        if (TextUtils.isEmpty(content.trim())) {
            ToastHelper.showToastResource(activity, R.string.input_text_empty);
            return;
        }
        TxtDataEntity txtDataEntity = new TxtDataEntity();
        txtDataEntity.setSendMsg(content);
        CommonChatBean messageBean = new CommonChatBean();
        messageBean.setMsg_type(0);
        messageBean.setTxtDataEntity(txtDataEntity);
        sendMessage(messageBean,chatBean);
    }
    /**
     * Reuses the caller's chatBean instead of building a new bean. Its text is replaced, and it is
     * marked not forwarded, with adapter item type 10, no at-users and burn time 0, before going
     * through sendMessage with chatBean1 as the target.
     */
    public void sendReplyText(Activity activity, String content, CommonChatBean chatBean,StartChatBean chatBean1) {
        if (TextUtils.isEmpty(content.trim())) {
            ToastHelper.showToastResource(activity, R.string.input_text_empty);
            return;
        }
        TxtDataEntity txtDataEntity = new TxtDataEntity();
        txtDataEntity.setSendMsg(content);
        chatBean.setTxtDataEntity(txtDataEntity);
        chatBean.setIs_transmit_msg(0);
        chatBean.setAdapterItemType(10);
        chatBean.setAtUserUids("");
        chatBean.setRurnAfterReadingType_time(0L);
        sendMessage(chatBean,chatBean1);
        // After sending, a fresh bean with callback_msg_type -2 is posted on
        // event_operation_reply_msg, which bindChatCallback routes to chatView.removeMessage.
        CommonChatBean commonChatBean = new CommonChatBean();
        commonChatBean.setCallback_msg_type(-2);
        LiveEventHelper.postEvent("event_operation_reply_msg",commonChatBean);
    }


    /**
     * uid and content must both be non-null, as both are dereferenced. A uid of "0" gives
     * is_at_msg 2 and any other uid gives 1, and the uid string is stored as the at-user list
     * exactly as given.
     */
    public void sendAtText(Activity activity, String content, String uid, StartChatBean chatBean, CommonChatBean commonChatBean) {
        if (TextUtils.isEmpty(content.trim())) {
            ToastHelper.showToastResource(activity, R.string.input_text_empty);
            return;
        }
        TxtDataEntity txtDataEntity = new TxtDataEntity();
        txtDataEntity.setSendMsg(content);
        CommonChatBean messageBean;
        // A non-null commonChatBean is reused and mutated in place; otherwise a new bean is built.
        if (commonChatBean != null) {
            messageBean = commonChatBean;
        } else {
            messageBean = new CommonChatBean();
        }
        messageBean.setMsg_type(0);
        messageBean.setTxtDataEntity(txtDataEntity);
        messageBean.setIs_at_msg(uid.equals("0") ? 2 : 1);
        messageBean.setAtUserUids(uid);
        sendMessage(messageBean,chatBean);
        // Only the reused-bean path sets adapter item type 10. It does so after sendMessage has
        // already posted the bean, the reverse of the order in sendReplyText, and then posts the
        // same -2 signal bean on event_operation_reply_msg.
        if (commonChatBean != null) {
            messageBean.setAdapterItemType(10);
            CommonChatBean commonChatBean1 = new CommonChatBean();
            commonChatBean1.setCallback_msg_type(-2);
            LiveEventHelper.postEvent("event_operation_reply_msg",commonChatBean1);
        }
    }

    /**
     * Builds a UserTypingReq for the current user, addressed to the chat's fuid, and writes it
     * directly to ImSocketClient rather than through the event used by sendMessage.
     * Integer.valueOf on the session uid throws NumberFormatException if that uid is not numeric.
     */
    public void reloadChat(StartChatBean startChatBean) {
        ImProtoCommon.UserTypingReq.Builder builder = ImProtoCommon.UserTypingReq.newBuilder();
        builder.setAppFlag(1);
        builder.setCid(Integer.valueOf(SessionManager.getUid()));
        builder.setSid(startChatBean.getFuid());
        // chatType 0 selects ID_SINGLE; any other value, not only 1, selects ID_GROUP.
        builder.setIdType(startChatBean.getChatType() == 0 ? ImProtoCommon.IDType.ID_SINGLE : ImProtoCommon.IDType.ID_GROUP);
        builder.setNickName(SessionManager.getNickname());

        // The body travels only as serialized bytes inside IMMessage, so the head's
        // messageBodyName "UserTypingReq" is what labels its type; cid and appFlag are repeated in
        // the head.
        ImProtoCommon.MessageHead.Builder head = ImProtoCommon.MessageHead.newBuilder();
        head.setMessageBodyName("UserTypingReq");
        head.setCid(Integer.valueOf(SessionManager.getUid()));
        head.setAppFlag(1);
        ImProtoCommon.IMMessage.Builder msg = ImProtoCommon.IMMessage.newBuilder();
        msg.setMessageHead(head);
        msg.setMessageBody(builder.build().toByteString());
        ImSocketClient.getInstance().send(msg.build());
    }
    /**
     * Shared final step for every send path. It fills the bean from the chat target and the
     * session, then posts it on "event_send_msg", which bindChatCallback does not observe, so
     * delivery belongs to whatever code listens for that key.
     */
    @NonNull
    private void sendMessage(CommonChatBean messageBean, StartChatBean chatBean) {
        LogUtils.d("验证流程--sendMsg");
        messageBean.setPr_Key(chatBean.getFprivateKey());
        messageBean.setPu_Key(chatBean.getFpublicKey());
        messageBean.setChat_type(chatBean.getChatType());
        // sendtime and serviceTime start from the same local clock reading.
        long time = System.currentTimeMillis();
        messageBean.setSendtime(time);
        messageBean.setServiceTime(time);
        messageBean.setMy_uid(SessionManager.getUid());
        // uid is the target's fuid as a string for both single and group chats; for groups the
        // same value is also written to group_id.
        messageBean.setUid( (chatBean.getFuid()) + "");

        // In a single chat, the avatar, colour and nickname fields carry the peer's profile from
        // chatBean. In a group they carry the current user's own profile from the session, with
        // the group's identity in the group_* fields. If getBaseInfo returns null, the header
        // fields keep whatever the bean already had.
        if (chatBean.getChatType() == 0) {
            messageBean.setHeader_color(chatBean.getFheadColor());
            messageBean.setNickname(chatBean.getFname());
            messageBean.setHeader(chatBean.getFhead());
        } else {
            LoginBean.DataEntity.BaseinfoEntity baseInfo = SessionManager.getBaseInfo();
            if (baseInfo != null) {
                messageBean.setHeader_color(baseInfo.getDefault_icon());
                messageBean.setHeader(baseInfo.getIcon());
            }
            messageBean.setNickname(SessionManager.getNickname());
            messageBean.setGroup_id( (chatBean.getFuid()) + "");
            messageBean.setGroup_name(chatBean.getFname());
            messageBean.setGroup_head(chatBean.getFhead());
            messageBean.setGroup_head_color( chatBean.getFheadColor());
        }
        // The burn-after-reading type and mute flag come from the target on each call, and
        // src_type is set to 0 for every outgoing bean.
        messageBean.setRurnAfterReadingType(chatBean.getBurnAfterReadingValue());
        messageBean.setSrc_type(0);
        messageBean.setIsMute(chatBean.getIsMute());
        LiveEventHelper.postEvent("event_send_msg",messageBean);
    }
    /**
     * 转发消息
     */
    public void transmitMsg(List<TransmitMsgBean.DataBean.ContactListBean> contactList, CommonChatBean messageBean){
        // Runs the producer through RxHelper.subscribeWithCallbacksIo. Each contact emitted is
        // handled in onNext, which looks up that contact's profile and sends one copy of
        // messageBean.
        RxHelper.subscribeWithCallbacksIo(new SimpleObserver<TransmitMsgBean.DataBean.ContactListBean>() {
            @Override
            public void onSourceReady(ObservableEmitter<TransmitMsgBean.DataBean.ContactListBean> contacts) {
                // Selected contacts are keyed by sid in a HashMap. Two selected entries with the
                // same sid therefore yield one send, with the later entry winning, and the send
                // order follows HashMap iteration rather than list order.
                Map<Integer, Object> map = new HashMap<>();
                for (TransmitMsgBean.DataBean.ContactListBean contactListBean : contactList) {
                    if (contactListBean.isSelect()) {
                        map.put(contactListBean.getSid(), contactListBean);
                    }
                }
                Set<Integer> ids = map.keySet();
                for (Integer id : ids) {
                    try {
                        contacts.onNext((TransmitMsgBean.DataBean.ContactListBean) map.get(id));
                        // Sleeps 1.5 s after every emission, including the last, so forwarding to
                        // three contacts keeps the producer busy for about 4.5 s. An interrupt is
                        // printed and the loop moves on to the next contact.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onNext(TransmitMsgBean.DataBean.ContactListBean contactListBean) {
                super.onNext(contactListBean);
                // src_type and msg_type are read from messageBean at each emission. A msg_type
                // that updateItemType reset for an earlier contact is therefore what later
                // contacts see.
                int src_type = messageBean.getSrc_type();
                int msgType = messageBean.getMsg_type();
                // id_type 0 is looked up as a user and any other value as a group. The send
                // happens inside the cache callback, so if InfoCacheManager never calls affirm,
                // that contact gets nothing.
                if(contactListBean.getId_type()==0){
                    InfoCacheManager.getInstance().getUserInfo(contactListBean.getSid()+"", "", new ResultCallback() {
                        @Override
                        public void affirm(Object info) {
                            sendUserChat((UserInfoCacheBean) info);
                        }
                        public void sendUserChat(UserInfoCacheBean info){
                            // Both branches use the session's own private key and the contact's
                            // public key. fuid is parsed from the cached id with Integer.valueOf.
                            StartChatBean chatBean = new StartChatBean();
                            chatBean.setFpublicKey(info.getUserPublicKey());
                            chatBean.setFprivateKey(SessionManager.getPrivateKey());
                            chatBean.setFuid(Integer.valueOf(info.getUserId()));
                            chatBean.setFpublicKey(info.getUserPublicKey());
                            chatBean.setFname(info.getUserName());
                            chatBean.setFhead(info.getUserHead());
                            chatBean.setFheadColor(info.getUserHeadColor());
                            chatBean.setChatType(0);
                            chatBean.setBurnAfterReadingValue(info.getDead_time());
                            updateItemType(src_type, msgType);

                            // For each contact, a new bean is filled from messageBean via
                            // setNewData after updateItemType has already adjusted messageBean.
                            CommonChatBean commonChatBean = new CommonChatBean();
                            commonChatBean.setNewData(messageBean,0);
                            commonChatBean.setSrc_type(0);
                            commonChatBean.setMsg_status(1);

                            // Group fields are set to empty strings for a user target, since
                            // sendMessage fills them only for group targets.
                            commonChatBean.setGroup_id("");
                            commonChatBean.setGroup_name("");
                            commonChatBean.setGroup_head("");
                            commonChatBean.setGroup_head_color("");
                            sendMessage(commonChatBean,chatBean);
                        }
                    });

                }else {
                    InfoCacheManager.getInstance().getGroupInfo(contactListBean.getSid()+"", new ResultCallback() {
                        @Override
                        public void affirm(Object info) {
                            sendGroupChat((UserInfoCacheBean) info);
                        }
                        public void sendGroupChat(UserInfoCacheBean info){
                            // Mirrors the user branch with the group's key, id, name and avatar
                            // and chatType 1. There is no blanking step here, because sendMessage
                            // writes all four group fields for a non-zero chatType.
                            StartChatBean entity = new StartChatBean();
                            entity.setFpublicKey(info.getGroupPublicKey());
                            entity.setFprivateKey(SessionManager.getPrivateKey());
                            entity.setFuid(Integer.valueOf(info.getGroupId()));
                            entity.setFpublicKey(info.getGroupPublicKey());
                            entity.setFname(info.getGroupName());
                            entity.setFhead(info.getGroupHead());
                            entity.setFheadColor(info.getGroupHeadColor());
                            entity.setChatType(1);
                            entity.setBurnAfterReadingValue(info.getDead_time());
                            updateItemType(src_type, msgType);

                            CommonChatBean commonChatBean = new CommonChatBean();
                            commonChatBean.setNewData(messageBean,0);
                            commonChatBean.setSrc_type(0);
                            commonChatBean.setMsg_status(1);
                            sendMessage(commonChatBean,entity);
                        }
                    });
                }
            }

            // Mutates the shared messageBean, not the per-contact copy. For src_type 1 it maps
            // msg_type 0, 1, 2 and 3 to adapter item types 2, 4, 6 and 8; msg_type 4 becomes
            // msg_type 0 with item type 2 for any src_type. Example: src_type 1 with msg_type 2
            // gets item type 6 before being copied.
            final void updateItemType(int src_type, int msgType) {
                if (src_type == 1) {
                    if (msgType == 0) {
                        messageBean.setAdapterItemType(2);
                    } else if (msgType == 2) {
                        messageBean.setAdapterItemType(6);
                    } else if (msgType == 1) {
                        messageBean.setAdapterItemType(4);
                    } else if (msgType == 3) {
                        messageBean.setAdapterItemType(8);
                    }  else if (msgType == 4) {
                        //重置为普通消息
                        messageBean.setMsg_type(0);
                        messageBean.setAdapterItemType(2);
                    }
                } else {
                    if (msgType == 4) {
                        //重置为普通消息
                        messageBean.setMsg_type(0);
                        messageBean.setAdapterItemType(2);
                    }
                }
            }

        });



    }

    /**
     * Queries stored records for the target's fuid and msgTime inside RxHelper.executeAsync, then
     * passes the list to callback.affirm from setValue, in the order getRecordsBySendtime returned
     * it.
     */
    public void loadMessagesByTime(StartChatBean chatBean, ResultCallback<List<ChatMessage>> callback ) {
        RxHelper.executeAsync(new ValueHolder<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> getValue() {
                // CommonApp.currentProcessName() supplies the Context the database call takes, as
                // sortUsers also uses it.
                List<ChatMessage> baseResult = ChatDatabase.getInstance().getRecordsBySendtime(
                        CommonApp.currentProcessName(),
                        String.valueOf(chatBean.getFuid()),
                        chatBean.getMsgTime()
                );
                List<ChatMessage> recordsBySendtime = new ArrayList<>();
                for (int i = 0; i < baseResult.size(); i++) {
                    recordsBySendtime.add(0, baseResult.get(i));
                }
                return baseResult;
            }

            @Override
            public void setValue(List<ChatMessage> infos) {
                callback.affirm(infos);
            }
        });
    }


    /**
     * Same flow as loadMessagesByTime, but it fetches through getRecordRange for the given uid,
     * passing 0 and i as the two range arguments.
     */
    public void loadUnreadMessages(String uid, int i, ResultCallback<List<ChatMessage>> callback) {
        RxHelper.executeAsync(new ValueHolder<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> getValue() {
                List<ChatMessage> baseResult = ChatDatabase.getInstance().getRecordRange(
                        CommonApp.currentProcessName(),
                        uid,
                        0,
                        i
                );
                List<ChatMessage> recordsBySendtime = new ArrayList<>();
                for (int i = 0; i < baseResult.size(); i++) {
                    recordsBySendtime.add(0, baseResult.get(i));
                }
                return baseResult;
            }

            @Override
            public void setValue(List<ChatMessage> infos) {
                callback.affirm(infos);
            }
        });
    }

    /**
     * Builds a flat sectioned member list inside RxHelper.executeAsync and returns it to listener
     * as Object[]{results, labels, positions}. results is a List<Object> of beans, labels a
     * String[] of upper-cased sort keys, and positions a List<Integer> of header indexes in
     * results.
     */
    public void sortUsers(List<GroupDetailsBean.DataEntity.GroupUserListBean> groupUserList, ResultCallback<Object[]> listener ) {
        RxHelper.executeAsync(new ValueHolder<Object[]>() {
            @Override
            public Object[] getValue() {
                List<Object> results = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                List<Integer> positions = new ArrayList<>();

                // The first entry is always a synthetic item of type 2 whose remarks hold the
                // owner string, so a header position is never 0.
                GroupDetailsBean.DataEntity.GroupUserListBean ownerBean = new GroupDetailsBean.DataEntity.GroupUserListBean();
                Context context = CommonApp.currentProcessName();
                ownerBean.setRemarks(context.getResources().getString(R.string.owner));
                ownerBean.setItemType(2);
                results.add(ownerBean);
                String str = "";
                for (int i = 0; i < groupUserList.size(); i++) {
                    GroupDetailsBean.DataEntity.GroupUserListBean bean = groupUserList.get(i);
                    // The current user is skipped before the sort-key check, so they neither
                    // appear in the list nor open a section.
                    if (String.valueOf(bean.getUid()).equals(SessionManager.getUid())) {
                        continue;
                    }
                    // A header of item type 1 is inserted whenever the sort key differs from the
                    // previous kept member's key, so the input must be grouped by sort key and
                    // getSort must be non-null. Example: keys a, a, b give [owner, header a, m1,
                    // m2, header b, m3], labels ["A", "B"] and positions [1, 4]. A key that
                    // reappears later gets a second header and label.
                    if (!bean.getSort().equals(str)) {
                        str = bean.getSort();
                        strings.add(str.toUpperCase());
                        // The header is a new bean carrying only the sort key; the member itself
                        // is still added after it.
                        bean = new GroupDetailsBean.DataEntity.GroupUserListBean();
                        bean.setSort(groupUserList.get(i).getSort());
                        bean.setItemType(1);
                        results.add(bean);
                        positions.add(results.size() - 1);
                    }
                    results.add(groupUserList.get(i));
                }

                String[] lables = new String[strings.size()];
                for (int i = 0; i < strings.size(); i++) {
                    lables[i] = strings.get(i);
                }
                return new Object[]{results,lables,positions};
            }

            @Override
            public void setValue(Object[] sortedMembers) {
                listener.affirm(sortedMembers);
            }
        });

    }


    /**
     * Nothing is shown unless PermissionHelper calls affirm for AV_PERMISSIONS. On that path, a
     * two-item bottom dialog offers video with id 101 and voice with id 102.
     */
    public void startCall(Activity activity, StartChatBean chatBean) {

        PermissionHelper.requestPermissions(activity, PermissionGroups.AV_PERMISSIONS,
                new ResultCallback<String[]>() {
                    @Override
                    public void affirm(String[] permissions) {
                        onPermissionsGranted(  permissions);
                    }
                    public void onPermissionsGranted(String[] permissions) {
                        ButtomListBean buttomListBean = new ButtomListBean();
                        int color_000 =  R.color.color_000;
                        List<ButtomListBean.ItemDataEntity> datas = new ArrayList<>();
                        datas.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.videocall), color_000, 101, R.mipmap.icon_dialog_video));
                        datas.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.voicecall), color_000, 102, R.mipmap.icon_dialog_voice));
                        buttomListBean.setItemDataEntities(datas);
                        ButtomListDialog buttomListDialog = new ButtomListDialog(activity);
                        buttomListDialog.setData(buttomListBean, new ResultCallback<Integer>() {
                            @Override
                            public void affirm(Integer value) {
                                handleCallType(value);
                            }
                            // The Integer the dialog reports for the tapped item is stored as the
                            // call type, and the dialog is dismissed. chatBean itself is then
                            // given a CallBean marked as a call and passed serialized under
                            // "call_callactivity_data" to the "/call/CallActivity" route.
                            public void handleCallType(Integer resId) {
                                buttomListDialog.dismiss();
                                StartChatBean.CallBean callBean = new StartChatBean.CallBean();
                                callBean.setCallType(resId);
                                callBean.setCall(true);
                                chatBean.setCallBean(callBean);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("call_callactivity_data", chatBean);
                                RouteNavigator.navigateWithArgs("/call/CallActivity", bundle);
                            }
                        }).show();
                    }
                });
    }

    /**
     * Runs updateReadTimes for uid inside RxHelper.executeAsync, then calls callback.affirm with a
     * fresh placeholder Object, so callers learn only that the update returned, not any result.
     */
    public void initChat(String uid, ResultCallback callback) {
        RxHelper.executeAsync(new ValueHolder<Object>() {
            @Override
            public Object getValue() {
                  ChatDatabase.getInstance().updateReadTimes(CommonApp.currentProcessName(), uid);
                  return new Object();
            }

            @Override
            public void setValue(Object o) {
                callback.affirm(o);
            }
        });
    }


}
