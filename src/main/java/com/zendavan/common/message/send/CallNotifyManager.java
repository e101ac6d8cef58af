/*
 * Turns incoming call notifications into call screens, notifications and app events. Creating the
 * singleton registers a forever observer on event_call_request_succeed; each CallNotify is then
 * filled out on an IO stream with cached user or group info into a StartChatBean, and onNext acts
 * on its call status. When no activity is open, a ringing call is saved and shown as a
 * notification, and a cancelled call opens the chat result through VideoCallPresenter; otherwise
 * the call screen is launched directly. unregister clears the singleton, so the next getInstance
 * registers afresh.
 */
package com.zendavan.common.message.send;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.UserInfoCacheBean;
import com.zendavan.common.mvp.presenter.VideoCallPresenter;
import com.zendavan.common.push.NotificationBroadcastReceiver;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.NotificationHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.SoundPlayer;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import io.reactivex.ObservableEmitter;

/**
 * 语音和视频通话回调
 */
public class CallNotifyManager {
    /**
     * Double-checked locking; volatile keeps other threads from seeing a half-built instance.
     */
    private static volatile CallNotifyManager instance;

    public static CallNotifyManager getInstance() {
        if (instance == null) {
            synchronized (CallNotifyManager.class) {
                if (instance == null) {
                    instance = new CallNotifyManager();
                }
            }
        }
        return instance;
    }

    private CallNotifyManager() {
        // Registration happens once per instance, so calling getInstance alone is enough to start
        // listening.
        register();
    }

    /**
     * Static, so each register replaces the helper that onCallStart uses.
     */
    private static NotificationHelper callHelper;

    public void register() {
        callHelper = new NotificationHelper();
        LiveEventHelper.observeForever2("event_call_request_succeed", ImProtoCommon.CallNotify.class, callObserver);
    }

    public void unregister() {
        LiveEventHelper.removeObserver2("event_call_request_succeed", ImProtoCommon.CallNotify.class, callObserver);
        // Nulling the instance lets a later getInstance build and register a new manager.
        instance = null;
    }

    /**
     * Raw Observer, so onChanged receives Object; the cast expects the event to carry a
     * CallNotify.
     */
    Observer<ImProtoCommon.CallNotify> callObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            handleCallNotify((ImProtoCommon.CallNotify) o);
        }

        public void handleCallNotify(@Nullable ImProtoCommon.CallNotify callNotify) {
            RxHelper.subscribeWithCallbacksIo(new SimpleObserver<StartChatBean>() {
                @Override
                public void onSourceReady(ObservableEmitter<StartChatBean> emitter) {
                    // All call fields are read up front and captured by the info callbacks below.
                    int sid = callNotify.getSid();
                    ImProtoCommon.IDType idType = callNotify.getIdType();
                    ImProtoCommon.CallType callType = callNotify.getCallType();
                    ImProtoCommon.CallStatus callStatus = callNotify.getCallStatus();
                    String room = callNotify.getRoom();
                    String token = callNotify.getToken();
                    String passwd = callNotify.getPasswd();
                    // Single chats look up sid as a user; any other id type is looked up as a
                    // group.
                    if (idType == ImProtoCommon.IDType.ID_SINGLE) { //单聊
                        InfoCacheManager.getInstance().fetchUserInfo("" + sid, new ResultCallback() {
                            @Override
                            public void affirm(Object o) {
                                onUserInfoLoaded((UserInfoCacheBean) o);
                            }

                            public void onUserInfoLoaded(UserInfoCacheBean data) {
                                StartChatBean startChatBean = new StartChatBean();
                                // The user id must be a numeric string, or Integer.valueOf throws
                                // inside the callback.
                                startChatBean.setFuid(Integer.valueOf(data.getUserId()));
                                startChatBean.setFhead(data.getUserHead());
                                startChatBean.setFname(data.getUserName());
                                startChatBean.setFheadColor(data.getUserHeadColor());
                                startChatBean.setFpublicKey(data.getUserPublicKey());
                                // Chat type 0 marks a single chat; the group branch uses 1.
                                startChatBean.setChatType(0);
                                startChatBean.setIsMute(data.getDisturb());
                                startChatBean.setBurnAfterReadingValue(data.getDead_time());
                                StartChatBean.CallBean callBean = new StartChatBean.CallBean();
                                // Call type 101 is used for video and 102 for any other call type.
                                callBean.setCallType(callType == ImProtoCommon.CallType.CALL_TYPE_VIDEO ? 101 : 102);
                                callBean.setCall_app_id(SessionManager.getAgoraId());
                                callBean.setToken(token);
                                callBean.setRoomNo(room);
                                callBean.setCallStatus(callStatus);
                                callBean.setEncryption_secret(passwd);
                                startChatBean.setCallBean(callBean);
                                // Emitting hands the bean to onNext below.
                                emitter.onNext(startChatBean);
                            }
                        });

                    } else { //群聊
                        InfoCacheManager.getInstance().fetchGroupInfo("" + sid, new ResultCallback() {
                            @Override
                            public void affirm(Object o) {
                                onGroupInfoLoaded((UserInfoCacheBean) o);
                            }

                            public void onGroupInfoLoaded(UserInfoCacheBean data) {
                                StartChatBean startChatBean = new StartChatBean();
                                startChatBean.setFuid(Integer.valueOf(data.getGroupId()));
                                startChatBean.setFhead(data.getGroupHead());
                                startChatBean.setFname(data.getGroupName());
                                startChatBean.setFheadColor(data.getGroupHeadColor());
                                startChatBean.setFpublicKey(data.getGroupPublicKey());
                                // Unlike the single-chat branch, the group's private key is also
                                // carried.
                                startChatBean.setFprivateKey(data.getGroupPrivateKey());
                                startChatBean.setChatType(1);
                                startChatBean.setIsMute(data.getDisturb());
                                startChatBean.setBurnAfterReadingValue(data.getDead_time());
                                StartChatBean.CallBean callBean = new StartChatBean.CallBean();
                                callBean.setCallType(callType == ImProtoCommon.CallType.CALL_TYPE_VIDEO ? 101 : 102);
                                callBean.setCall_app_id(SessionManager.getAgoraId());
                                callBean.setToken(token);
                                callBean.setRoomNo(room);
                                callBean.setCallStatus(callStatus);
                                callBean.setEncryption_secret(passwd);
                                startChatBean.setCallBean(callBean);
                                emitter.onNext(startChatBean);
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(StartChatBean startChatBean) {
                    super.onNext(startChatBean);
                    // Cleared for every status before dispatch; openChatPage sets it back only
                    // when it opens the chat result.
                    NotificationBroadcastReceiver.callShowing = false;
                    StartChatBean.CallBean callBean = startChatBean.getCallBean();
                    ImProtoCommon.CallStatus callStatus = callBean.getCallStatus();
                    // A ringing call starts the call; refusal, cancel, hang-up and connect are
                    // posted as events, and accept and offline do nothing here.
                    if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_SENDING) {//对方正在呼叫
                        onCallStart(startChatBean);
                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_REFUSE) {//对方拒绝通话
                        LiveEventHelper.postEvent("event_call_reject", CommonApp.getInstance().getString(R.string.item_call_user_reject));
                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_ACCEPT) {//本人接受通话

                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_CANCEL) {//对方结束通话
                        LiveEventHelper.postEvent("event_call_request_error", CommonApp.getInstance().getString(R.string.item_call_user_cancel));
                        // A cancelled call also stops the ring and, when no activity is open,
                        // opens the chat result.
                        dismissCallNotice();
                        openChatPage(startChatBean);
                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_HANGUP) {//对方取消，自己断开连接
                        LiveEventHelper.postEvent("event_call_end", CommonApp.getInstance().getString(R.string.call_end_tips));
                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_OFFLINE) {//对方离线

                    } else if (callStatus == ImProtoCommon.CallStatus.CALL_STATUS_CONNECT) {//双方连接开通
                        // Connect passes the call details themselves, not a message, to listeners.
                        LiveEventHelper.postEvent("event_call_start", callBean);
                    }
                }
            });
        }

    };

    private void openChatPage(StartChatBean data) {
        // Runs only when the app has no open activity; the saved call data is cleared first, and
        // 1001, false and "0" are passed as they stand.
        if (CommonApp.getInstance().getActivityCount() == 0) {
            SessionManager.saveCallData(null);
            new VideoCallPresenter().setCallResult(CommonApp.getInstance(), data, 1001, false, "0");
            NotificationBroadcastReceiver.cancelAllNotifications();
            NotificationBroadcastReceiver.callShowing = true;
        }
    }

    /**
     * 关闭通话中的通知
     */
    public static void dismissCallNotice() {
        // Static, so it can be called without the manager; onNext calls it for a cancelled call.
        NotificationBroadcastReceiver.showCallNotificationIfHidden();
        SoundPlayer.getInstance().stopTone();
    }

    /**
     * 通话开始
     */
    private void onCallStart(StartChatBean data) {
        // The in-progress flag is set and the stop-voice event is posted before any ringing.
        CommonApp.isCallInProgress = true;
        LiveEventHelper.postEvent("event_stop_paly_voice", "");
        // A mute value of 0 rings; any other value stays silent.
        if (data.getIsMute() == 0) {
            SoundPlayer.getInstance().playCallTone(data);
        }
        // With no activity open, the call data is saved and a notification is shown; otherwise the
        // call screen is launched at once.
        if (CommonApp.getInstance().getActivityCount() == 0) {
            SessionManager.saveCallData(data);
            callHelper.showCallNotification(data);
        } else {
            NotificationBroadcastReceiver.launchCallOrChat(data);//显示通话界面
        }
    }
}
