/*
 * Routes each incoming socket message by the body name in its head: the matching protobuf body is
 * parsed, then either handed to the ImSocketClient or posted as a named LiveEventHelper event. A
 * SyncMsgPush is answered with a SyncMsgReq. The SyncMsgRes that follows is acknowledged with a
 * SyncMsgAck before its contents are posted as "event_get_socket_msg". The client and cid given to
 * the constructor are the only state, and both are used when building replies. Parse failures are
 * printed and dropped; only the scan-code handler still posts an event (-1) on failure.
 */
package com.zendavan.common.message.send;

import android.content.Context;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.NetworkUtils;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.SingleBtDialog;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.MessageListener;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class ImMessageHandler implements MessageListener {
    private ImSocketClient socketClient;
    /**
     * Written into the head of every message this handler sends, both the SyncMsgReq and the
     * SyncMsgAck.
     */
    private int cid;

    public ImMessageHandler(ImSocketClient socketClient, int cid) {
        this.socketClient = socketClient;
        this.cid = cid;
    }

    @Override
    public void onMessage(ImProtoCommon.IMMessage message) {
        // Names are matched as exact, case-sensitive strings. A body name not listed below falls
        // through every branch and the message is ignored without any log.
        String messageBodyName = message.getMessageHead().getMessageBodyName();
        if (messageBodyName.equals("UserLoginRes")) {
            handleUserLogin(message);
        } else if (messageBodyName.equals("SendMsgRes")) {
            handleSendMsgRes(message);
        } else if (messageBodyName.equals("SyncMsgPush")) {//socket请求同步消息接口
            handleSyncMsgPush(message);
        } else if (messageBodyName.equals("SyncMsgRes")) {//同步消息结果
            handleSyncMsgRes(message);
        } else if (messageBodyName.equals("ScanQrCodeReq")) {//扫码登录
            handleScanQrCode(message);
        } else if (messageBodyName.equals("NotifyBekicked")) {//账号在其他设备上登录
            handleNotifyBekicked(message);
        } else if (messageBodyName.equals("UserTypingNotify")) {//正在输入提示
            handleUserTyping(message);
        } else if (messageBodyName.equals("AppOnlineNotify")) {//app端的上下线状态
            handleAppOnlineNotify(message);
        } else if (messageBodyName.equals("CallRes")) {//通话请求结果
            handleCallRes(message);
        } else if (messageBodyName.equals("CallNotify")) {//对方接听
            handleCallNotify(message);
        } else if (messageBodyName.equals("SwitchCallOperate")) {
            handleSwitchCallOperate(message);
        }

    }

    /**
     * 切换通话模式-语音通话&视频通话
     *
     * @param message
     */
    private void handleSwitchCallOperate(ImProtoCommon.IMMessage message) {
        try {
            // Only the cid of the operation is posted, not the parsed body, so subscribers cannot
            // see which mode was chosen from this event alone.
            ImProtoCommon.SwitchCallOperate operate = ImProtoCommon.SwitchCallOperate.parseFrom(message.getMessageBody());
            LiveEventHelper.postEvent("event_call_switchcalloperate", operate.getCid());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对方接听
     *
     * @param message
     */
    private void handleCallNotify(ImProtoCommon.IMMessage message) {
        try {
            ImProtoCommon.CallNotify callNotify = ImProtoCommon.CallNotify.parseFrom(message.getMessageBody());
            // The whole parsed CallNotify is posted, so subscribers read any fields they need from
            // it directly.
            LiveEventHelper.postEvent("event_call_request_succeed", callNotify);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通话请求结果
     *
     * @param message
     */
    private void handleCallRes(ImProtoCommon.IMMessage message) {
        try {
            ImProtoCommon.CallRes callRes = ImProtoCommon.CallRes.parseFrom(message.getMessageBody());
            ImProtoCommon.ResultID result = callRes.getResult();
            // A successful result posts nothing. A busy result goes to "event_call_busy"; every
            // other failure goes to "event_call_request_error" with a localized text. Codes not
            // named below get the network-abnormal text.
            if (result != ImProtoCommon.ResultID.RESULT_SUCCESS) {
                try {
                    // The sleep blocks the thread that called onMessage for 1000 ms before
                    // posting. If it is interrupted, the catch below runs and no event is posted
                    // for this failure.
                    Thread.sleep(1000);
                    if (result == ImProtoCommon.ResultID.RESULT_BUSY) {
                        //对方正忙
                        LiveEventHelper.postEvent("event_call_busy", CommonApp.getInstance().getString(R.string.item_call_user_is_busy));
                    } else if (result == ImProtoCommon.ResultID.RESULT_LOW_VERSION) {
                        //对方版本过低
                        LiveEventHelper.postEvent("event_call_request_error", CommonApp.getInstance().getString(R.string.the_other_side_version_is_too_low));
                    } else if (result == ImProtoCommon.ResultID.RESULT_OFFLINE) {
                        //对方不在线
                        LiveEventHelper.postEvent("event_call_request_error", CommonApp.getInstance().getString(R.string.theyre_not_online));
                    } else if (result == ImProtoCommon.ResultID.RESULT_NOT_FRIEND) {
                        //对方不是你的好友
                        LiveEventHelper.postEvent("event_call_request_error", CommonApp.getInstance().getString(R.string.this_person_is_not_your_best_friend));
                    } else {
                        //网络异常-取消呼叫
                        LiveEventHelper.postEvent("event_call_request_error", CommonApp.getInstance().getString(R.string.network_abnormal_cancel_calls));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * app端的上下线状态
     *
     * @param message
     */
    private void handleAppOnlineNotify(ImProtoCommon.IMMessage message) {
        try {
            ImProtoCommon.AppOnlineNotify appOnlineNotify = ImProtoCommon.AppOnlineNotify.parseFrom(message.getMessageBody());
            // The raw integer is posted unchanged; what each value means is left to the
            // subscribers of "event_apponlinenotify".
            int isOnline = appOnlineNotify.getIsOnline();
            LiveEventHelper.postEvent("event_apponlinenotify", isOnline);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 正在输入提示
     *
     * @param message
     */
    private void handleUserTyping(ImProtoCommon.IMMessage message) {
        try {
            ImProtoCommon.UserTypingNotify userTypingNotify = ImProtoCommon.UserTypingNotify.parseFrom(message.getMessageBody());
            int sid = userTypingNotify.getSid();
            List<String> typingUsersList = userTypingNotify.getTypingUsersList();
            List<Integer> typingUidsList = userTypingNotify.getTypingUidsList();
            InputNotifyBean inputNotifyBean = new InputNotifyBean();
            // The numeric session id is stored as text by concatenation, e.g. 42 becomes "42".
            inputNotifyBean.setSid(sid + "");
            inputNotifyBean.setTypingUsersList(typingUsersList);
            inputNotifyBean.setTypingUidsList(typingUidsList);
            LiveEventHelper.postEvent("event_user_inputing_notify", inputNotifyBean);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleNotifyBekicked(ImProtoCommon.IMMessage imMessage) {
        try {
            final ImProtoCommon.NotifyBekicked notifyBekicked = ImProtoCommon.NotifyBekicked.parseFrom(imMessage.getMessageBody());
            // Logs the remote IP reported by the server next to this device's local IP.
            Log.d("网络进行了切换", "退出登录---异地登录异地IP:" + notifyBekicked.getRemoteIp() + " 本地IP:" + NetworkUtils.getLocalIp());
            // The session is cleared at once, before any UI appears, so logout happens even if the
            // dialog below is never shown.
            SessionManager.logout();
            // The dialog is shown 500 ms later on the app's handler. If no activity is current at
            // that moment, the run returns and no dialog appears.
            CommonApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context mContext = AppContextHolder.getInstance().getCurrentActivity();
                    if (mContext == null) {
                        return;
                    }
                    SingleBtDialog singleBt = new SingleBtDialog(mContext);
                    singleBt.setCenterText(mContext.getString(R.string.account_signing));
                    singleBt.show();
                }
            }, 500);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleScanQrCode(ImProtoCommon.IMMessage imMessage) {
        try {
            ImProtoCommon.ScanQrCodeReq scanQrCodeRes = ImProtoCommon.ScanQrCodeReq.parseFrom(imMessage.getMessageBody());
            // Login states map to fixed codes: scanning 0, login 1, web ready 2, login success 3,
            // QR timeout 4, cancel 5. Any other state posts -1, so subscribers get exactly one
            // event per message.
            if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_SCANNING) {
                LiveEventHelper.postEvent("event_scan_code_login", 0);
            } else if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_LOGIN) {
                LiveEventHelper.postEvent("event_scan_code_login", 1);
            } else if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_WEB_READY) {
                LiveEventHelper.postEvent("event_scan_code_login", 2);
            } else if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_LOGIN_SUCCESS) {
                LiveEventHelper.postEvent("event_scan_code_login", 3);
            } else if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_QRCODE_TIME_OUT) {
                LiveEventHelper.postEvent("event_scan_code_login", 4);
            } else if (scanQrCodeRes.getLogin() == ImProtoCommon.WebLoginStat.STATUS_CANCEL_LOGIN) {
                LiveEventHelper.postEvent("event_scan_code_login", 5);
            } else {
                LiveEventHelper.postEvent("event_scan_code_login", -1);
            }
        } catch (InvalidProtocolBufferException e) {
            // A body that cannot be parsed also posts -1, so a waiting screen still receives a
            // result.
            LiveEventHelper.postEvent("event_scan_code_login", -1);
            e.printStackTrace();
        }
    }

    /**
     * 用户登录
     *
     * @param imMessage
     */
    private void handleUserLogin(ImProtoCommon.IMMessage imMessage) {
        try {
            ImProtoCommon.UserLoginRes userLoginRes = ImProtoCommon.UserLoginRes.parseFrom(imMessage.getMessageBody());
            // Only result number 0 counts as success. The client is then told of the login, its
            // reconnecting flag is cleared, and true is posted on "event_socket_reconnect". Any
            // other number produces no call and no event.
            int resultNumber = userLoginRes.getResult().getNumber();
            if (resultNumber == 0) {
                socketClient.onLoginSuccess();
                socketClient.setReconnecting(false);
                LiveEventHelper.postEvent("event_socket_reconnect", true);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息结果
     *
     * @param imMessage
     */
    private void handleSendMsgRes(ImProtoCommon.IMMessage imMessage) {
        try {
            ImProtoCommon.SendMsgRes sendMsgRes = ImProtoCommon.SendMsgRes.parseFrom(imMessage.getMessageBody());
            // The parsed result is passed to the client unchanged; matching it to a sent message
            // is left to the client.
            socketClient.onSendMsgRes(sendMsgRes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleSyncMsgPush(ImProtoCommon.IMMessage imMessage) {
        try {
            ImProtoCommon.SyncMsgPush syncMsgPush = ImProtoCommon.SyncMsgPush.parseFrom(imMessage.getMessageBody());
            ImProtoCommon.SyncMsgReq.Builder syncMsgReqBuilder = ImProtoCommon.SyncMsgReq.newBuilder();
            // The request carries the sync number from the push, so the reply refers to the same
            // sync round.
            syncMsgReqBuilder.setSyncNo(syncMsgPush.getSyncNo());

            ImProtoCommon.MessageHead.Builder messageHeadBuilder = ImProtoCommon.MessageHead.newBuilder();
            messageHeadBuilder.setMessageBodyName("SyncMsgReq");
            messageHeadBuilder.setCid(cid);
            // The app flag is fixed at 1 here and in the acknowledgement built in
            // handleSyncMsgRes.
            messageHeadBuilder.setAppFlag(1);

            ImProtoCommon.IMMessage.Builder imMessageBuilder = ImProtoCommon.IMMessage.newBuilder();
            imMessageBuilder.setMessageHead(messageHeadBuilder);
            imMessageBuilder.setMessageBody(syncMsgReqBuilder.build().toByteString());
            ImProtoCommon.IMMessage imMessageNew = imMessageBuilder.build();
            // Sent on the thread that delivered the push; the response arrives later as a separate
            // SyncMsgRes.
            socketClient.send(imMessageNew);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleSyncMsgRes(ImProtoCommon.IMMessage imMessage) {

        // Parsing, acknowledging and emitting happen in onSourceReady; onNext posts whatever was
        // emitted. A parse failure, send error or interrupt lands in the catch, so nothing is
        // emitted and no event is posted.
        RxHelper.subscribeWithCallbacksIo(new SimpleObserver<ImProtoCommon.SyncMsgRes>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(ImProtoCommon.SyncMsgRes o) {
                super.onNext(o);
                LiveEventHelper.postEvent("event_get_socket_msg", o);
            }

            @Override
            public void onSourceReady(ObservableEmitter<ImProtoCommon.SyncMsgRes> emitter) {
                try {
                    ImProtoCommon.SyncMsgRes syncMsgRes = ImProtoCommon.SyncMsgRes.parseFrom(imMessage.getMessageBody());
                    ImProtoCommon.SyncMsgAck.Builder syncMsgAckBuilder = ImProtoCommon.SyncMsgAck.newBuilder();
                    syncMsgAckBuilder.setSyncNo(syncMsgRes.getSyncNo());
                    // The acknowledgement copies sync number, info and sync times from the result
                    // it answers.
                    syncMsgAckBuilder.setInfo(syncMsgRes.getInfo());
                    syncMsgAckBuilder.setSyncTimes(syncMsgRes.getSyncTimes());
                    ImProtoCommon.MessageHead.Builder messageHeadBuilder = ImProtoCommon.MessageHead.newBuilder();
                    messageHeadBuilder.setMessageBodyName("SyncMsgAck");
                    messageHeadBuilder.setCid(cid);
                    messageHeadBuilder.setAppFlag(1);

                    ImProtoCommon.IMMessage.Builder imMessageBuilder = ImProtoCommon.IMMessage.newBuilder();
                    imMessageBuilder.setMessageHead(messageHeadBuilder);
                    imMessageBuilder.setMessageBody(syncMsgAckBuilder.build().toByteString());
                    ImProtoCommon.IMMessage imMessageNew = imMessageBuilder.build();
                    socketClient.send(imMessageNew);
                    // The parsed result is emitted only after the acknowledgement has been sent
                    // and 100 ms have passed.
                    Thread.sleep(100);

                    emitter.onNext(syncMsgRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
