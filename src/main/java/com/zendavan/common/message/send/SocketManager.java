/*
 * Owns the IM socket connection. connect checks its four arguments and stores the client id and
 * signature, then builds the login request and heartbeat from them and hands both, with the
 * address, to the shared socket client along with a message handler and a reconnect listener.
 * release and destroy also act on the call and push managers, and sendMessage needs connect to
 * have set up the client first.
 */
package com.zendavan.common.message.send;

import android.text.TextUtils;

import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.MessagePacket;
import com.zendavan.scoket.RequestInfo;
import com.zendavan.scoket.SocketListener;
import com.zendavan.scoket.protobuf.ImProtoCommon;

/**
 * Socket 管理类
 */
public class SocketManager {

    private static volatile SocketManager instance;
    /**
     * Static and shared; destroy and clearInstance null it, after which sendMessage has no client.
     */
    private static ImSocketClient socketClient;
    private int clientId;
    private String signature;

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    private SocketManager() {


    }

    public void connect(String ip, String port, String sig, String cid) {
        // Any empty argument ends the call silently; cid and port must also be numeric, or
        // Integer.valueOf throws.
        if (TextUtils.isEmpty(ip) | TextUtils.isEmpty(port) | TextUtils.isEmpty(sig) | TextUtils.isEmpty(cid)) {
            return;
        }
        // Stored before the packets are built, since both builders read clientId and signature.
        clientId = Integer.valueOf(cid);
        signature = sig;
        MessagePacket messagePacket = new MessagePacket();
        messagePacket.setTag(ip);
        messagePacket.setType(Integer.valueOf(port));
        // The heartbeat's timestamp is taken once, here, when connect runs.
        messagePacket.setRequest(buildLoginMessage()).setResponse(buildHeartbeat());// 连接成功后发送的登录的包
        socketClient = ImSocketClient.getInstance();
        socketClient.init(messagePacket);
        socketClient.setMessageHandler(new ImMessageHandler(socketClient, clientId));
        socketClient.setSocketListener(new SocketListener() {
            @Override
            public void onReconnect() {
                LiveEventHelper.postEvent("event_socket_reconnect", false);
            }
        });
        SendMsgHandle.getInstance();
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    public boolean isConnected() {
        if (socketClient != null) {
            return socketClient.isConnected();
        }
        return false;
    }

    public void release() {
        if (socketClient != null) {
            // Releases the client but keeps the reference, then makes sure the call and push
            // singletons exist.
            socketClient.release();
        }
        CallNotifyManager.getInstance();
        PushMessageProcessor.getInstance();
    }

    public void destroy() {
        if (socketClient != null) {
            socketClient.destroy();
            socketClient = null;
        }
        // getInstance runs first, so a manager is created and registered if none exists, and is
        // then unregistered.
        CallNotifyManager.getInstance().unregister();
        PushMessageProcessor.getInstance().release();
    }

    public void clearInstance() {
        instance = null;
        socketClient = null;
    }

    public void sendMessage(ImProtoCommon.IMMessage msg, RequestInfo requestInfo) {
        // Requires connect to have set socketClient; otherwise this throws NullPointerException.
        socketClient.sendMessage(msg, requestInfo);
    }

    private ImProtoCommon.IMMessage buildHeartbeat() {
        ImProtoCommon.MessageHead.Builder messageHead = ImProtoCommon.MessageHead.newBuilder().setMessageBodyName("HeartbeatRequest").setCid(clientId)
                .setAppFlag(1);
        ImProtoCommon.HeartbeatRequest.Builder request = ImProtoCommon.HeartbeatRequest.newBuilder().setTime(System.currentTimeMillis());
        // The body is the serialized request, and the head's body name gives its type.
        ImProtoCommon.IMMessage.Builder message = ImProtoCommon.IMMessage.newBuilder().setMessageHead(messageHead).setMessageBody(request.build().toByteString());
        return message.build();
    }

    private ImProtoCommon.IMMessage buildLoginMessage() {
        ImProtoCommon.MessageHead.Builder messageHead = ImProtoCommon.MessageHead.newBuilder().setCid(clientId).setMessageBodyName("UserLoginReq").setAppFlag(1);
        ImProtoCommon.UserLoginReq.Builder request = ImProtoCommon.UserLoginReq.newBuilder().setSig(signature);
        ImProtoCommon.IMMessage.Builder message = ImProtoCommon.IMMessage.newBuilder().setMessageHead(messageHead).setMessageBody(request.build().toByteString());
        return message.build();
    }
}
