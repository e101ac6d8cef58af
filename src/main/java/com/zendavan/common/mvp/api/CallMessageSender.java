/*
 * Sends voice and video call signalling over the IM socket: call status changes, switches between
 * voice and video, and call-active requests. Each method reads the peer id, chat type and, where
 * needed, call type from a StartChatBean and fills a protobuf body. It then wraps that body with a
 * MessageHead naming the body type and carrying the session uid, and writes the IMMessage to the
 * ImSocketClient singleton. No reply is awaited and nothing is returned.
 */
package com.zendavan.common.mvp.api;

import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;

public class CallMessageSender extends ServiceRegistry {

    //  呼叫请求
    public void updateCallStatus(StartChatBean bean) {

        // getCallBean must return non-null here, because both the call type and the status come
        // from it.
        StartChatBean.CallBean callBean = bean.getCallBean();
        int callType = callBean.getCallType();//通话类型
        int chatType = bean.getChatType(); // 聊天类型
        ImProtoCommon.CallStatus callStatus = callBean.getCallStatus(); //通话状态

        ImProtoCommon.CallReq.Builder builder = ImProtoCommon.CallReq.newBuilder();
        builder.setCid(Integer.valueOf(SessionManager.getUid())); // 请求者
        builder.setSid(bean.getFuid()); // 被请求者
        // chatType 0 maps to ID_SINGLE; every other value, including negatives, maps to ID_GROUP.
        builder.setIdType(chatType == 0 ? ImProtoCommon.IDType.ID_SINGLE : ImProtoCommon.IDType.ID_GROUP);
        // Only 101 selects video; any other code, for example 100, falls back to audio, so an
        // unexpected call type is sent as an audio call.
        builder.setCallType(callType == 101 ? ImProtoCommon.CallType.CALL_TYPE_VIDEO : ImProtoCommon.CallType.CALL_TYPE_AUDIO);
        // The status enum is taken unchanged from the bean.
        builder.setCallStatus(callStatus);
        builder.setAppFlag(1);

        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        // The body-type string is written by hand to match CallReq; the head repeats the sender
        // uid and appFlag 1.
        builder1.setMessageBodyName("CallReq");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);

        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        builder2.setMessageBody(builder.build().toByteString());

        // Fire-and-forget write to the shared socket client.
        ImSocketClient.getInstance().send(builder2.build());
    }


    /**
     * 切换语音通话或视频通话
     */
    public void updateCallType(StartChatBean bean) {

        // Only the target type is sent, using the same 101 rule. To switch to video, the bean's
        // call type must already be set to 101 before this call.
        int callType = bean.getCallBean().getCallType();
        int chatType = bean.getChatType(); // 聊天类型
        // Unlike CallReq, this body sets neither a call status nor appFlag.
        ImProtoCommon.SwitchCallOperate.Builder builder = ImProtoCommon.SwitchCallOperate.newBuilder();
        builder.setCid(Integer.valueOf(SessionManager.getUid())); // 请求者
        builder.setSid(bean.getFuid()); // 被请求者
        builder.setIdType(chatType == 0 ? ImProtoCommon.IDType.ID_SINGLE : ImProtoCommon.IDType.ID_GROUP); // 聊天类型
        builder.setCallType(callType == 101 ? ImProtoCommon.CallType.CALL_TYPE_VIDEO : ImProtoCommon.CallType.CALL_TYPE_AUDIO);

        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        builder1.setMessageBodyName("SwitchCallOperate");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);

        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        builder2.setMessageBody(builder.build().toByteString());

        ImSocketClient.getInstance().send(builder2.build());
    }


    /**
     * 发送通话活跃请求
     */

    public void sendCallActiveRequest(StartChatBean bean) {

        // Only the chat type and fuid are read; getCallBean is never called here.
        int chatType = bean.getChatType(); // 聊天类型

        // The body has no call type, status or appFlag; the head still carries appFlag 1.
        ImProtoCommon.CallActiveRequest.Builder builder = ImProtoCommon.CallActiveRequest.newBuilder();
        builder.setCid(Integer.valueOf(SessionManager.getUid()));
        builder.setSid(bean.getFuid()); // 被请求者
        builder.setIdType(chatType == 0 ? ImProtoCommon.IDType.ID_SINGLE : ImProtoCommon.IDType.ID_GROUP); // 聊天类型

        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        builder1.setMessageBodyName("CallActiveRequest");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);

        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        builder2.setMessageBody(builder.build().toByteString());

        ImSocketClient.getInstance().send(builder2.build());
    }


}
