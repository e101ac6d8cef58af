/*
 * Handles MINA session events for the socket connection. Each received object is cast to IMMessage
 * and passed to the listener. Connection lifecycle events drive the reconnect flags on the
 * ImSocketClient singleton. An exception or a new session sets the reconnect flag. When a session
 * closes, reconnect runs only if reconnecting is not blocked, the flag is set and a user is logged
 * in.
 */
package com.zendavan.scoket;

import android.util.Log;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SocketHandler extends IoHandlerAdapter {

    private MessageListener messageListener;

    public SocketHandler(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.d("qf", "socket handler exceptionCaught :" + cause.getMessage());
        super.exceptionCaught(session, cause);
        // Marks the client as wanting to reconnect, so a close caused by this error can trigger
        // reconnect in sessionClosed.
        ImSocketClient.getInstance().setReconnect(true);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        Log.d("qf ", "socket 接收到消息" + message.toString());
        // Relies on MessageDecoder having turned the bytes into an IMMessage; with no listener the
        // message is only logged.
        ImProtoCommon.IMMessage request = (ImProtoCommon.IMMessage) message;
        if (messageListener != null) messageListener.onMessage(request);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        Log.d("qf ", "socket handler send 发送成功");
        super.messageSent(session, message);
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Log.d("qf", "socket handler sessionCreated");
        // The flag is set for every new session, so a later close reconnects by default unless the
        // client clears it.
        ImSocketClient.getInstance().setReconnect(true);
        super.sessionCreated(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.d("qf", "socket handler sessionOpened");
        super.sessionOpened(session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        // The three conditions are read after super.sessionClosed; all must hold or the connection
        // stays closed.
        boolean isReconnecting = !ImSocketClient.getInstance().isReconnectBlocked();
        boolean isReconnect = ImSocketClient.getInstance().isReconnect();
        boolean isUserLogin = ImSocketClient.getInstance().isUserLogin();
        Log.d("qf", "isReconnecting--" + isReconnecting + " isReconnect--" + isReconnect + "  isUserLogin--" + isUserLogin);
        if (isReconnecting && isReconnect && isUserLogin) {
            ImSocketClient.getInstance().reconnect();
        }
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        Log.d("qf", "socket handler sessionIdle");
        super.sessionIdle(session, status);
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        Log.d("qf", "socket handler inputClosed");
        super.inputClosed(session);
    }
}
