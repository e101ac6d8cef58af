/*
 * Keeps one Apache MINA connection to the IM server in a process-wide singleton. init or connect
 * stores the host and port, then open connects and sends the login packet. A scheduled task
 * resends the heartbeat packet every 30 seconds while connected. sendMessage holds each
 * RequestInfo under its tag until onSendMsgRes or a 10 second timeout removes it, whichever comes
 * first. reconnect retries open every 3 seconds until the reconnect, login or block flags call for
 * a stop.
 */
package com.zendavan.scoket;

import android.util.Log;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * IM socket 客户端：连接后发送登录包，定时发送心跳包，按 tag 等待发送结果
 */
public class ImSocketClient {
    private static final long CONNECT_TIMEOUT = 10000;
    private static final long HEARTBEAT_PERIOD = 30000;
    private static final long REQUEST_TIMEOUT = 10000;
    private static final long RECONNECT_DELAY = 3000;

    private static final ImSocketClient instance = new ImSocketClient();

    /**
     * Two threads run the heartbeat, init's background open, request timeouts and reconnect
     * retries; because open is synchronized, these and a caller's connect never dial at the same
     * time.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    // 等待 SendMsgRes 的请求，key = RequestInfo.tag = SendMsgReq.session_info
    private final Map<String, RequestInfo> requests = new ConcurrentHashMap<>();
    private final NioSocketConnector connector = new NioSocketConnector();
    private volatile IoSession session;
    private volatile MessagePacket packet;
    private volatile String host;
    private volatile int port;
    private volatile MessageListener messageHandler;
    private volatile SocketListener socketListener;
    /**
     * isConnected needs this flag as well as a live session, so setConnected(false) or disconnect
     * reports disconnected even before the session has finished closing.
     */
    private volatile boolean connected;
    private volatile boolean reconnect;
    private volatile boolean reconnectBlocked;
    private volatile boolean userLogin;
    private volatile boolean reconnecting;

    public static ImSocketClient getInstance() {
        return instance;
    }

    private ImSocketClient() {
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));
        connector.setHandler(new SocketHandler(new MessageListener() {
            @Override
            public void onMessage(ImProtoCommon.IMMessage message) {
                // The listener passed to SocketHandler forwards to whichever MessageListener is
                // set at that moment, read once into a local.
                MessageListener l = messageHandler;
                if (l != null) l.onMessage(message);
            }
        }));
        // 心跳
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                MessagePacket p = packet;
                // The heartbeat is the packet's response message; nothing is sent before init or
                // while disconnected.
                if (p != null && isConnected()) send(p.getResponse());
            }
        }, HEARTBEAT_PERIOD, HEARTBEAT_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * tag = ip，type = 端口，request = 登录包，response = 心跳包；在后台连接
     */
    public void init(MessagePacket packet) {
        this.packet = packet;
        host = packet.getTag();
        port = packet.getType();
        // open blocks, so init hands it to the scheduler and returns at once.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    /**
     * 同步连接，true = 已连接
     */
    public boolean connect(String ip, String port) {
        host = ip;
        this.port = Integer.parseInt(port);
        // A live session skips dialing, though the new host and port are still kept for later
        // opens; a non-numeric port makes parseInt throw NumberFormatException.
        return isConnected() || open();
    }

    private synchronized boolean open() {
        if (session != null) session.closeNow();
        // Blocks the calling thread until MINA reports success or failure, bounded by
        // CONNECT_TIMEOUT.
        ConnectFuture future = connector.connect(new InetSocketAddress(host, port)).awaitUninterruptibly();
        if (!future.isConnected()) {
            Log.d("qf", "socket 连接失败 " + host + ":" + port);
            return false;
        }
        session = future.getSession();
        connected = true;
        MessagePacket p = packet;
        // The login packet goes out after every successful open, reconnects included; a client
        // opened through connect without init has no packet and sends nothing.
        if (p != null) send(p.getRequest());
        return true;
    }

    public void send(ImProtoCommon.IMMessage message) {
        IoSession s = session;
        if (s != null && s.isConnected()) s.write(message);
    }

    /**
     * 发送并等待 SendMsgRes，超时回调失败
     */
    public void sendMessage(ImProtoCommon.IMMessage message, final RequestInfo requestInfo) {
        // The request is registered before the write, so a reply that arrives right away finds the
        // entry.
        requests.put(requestInfo.getTag(), requestInfo);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // The two-argument remove succeeds only if this exact request is still waiting, so
                // an already answered request gets no failure call and each request gets at most
                // one callback.
                if (requests.remove(requestInfo.getTag(), requestInfo)) {
                    requestInfo.getCallback().onFailure(requestInfo);
                }
            }
        }, REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
        send(message);
    }

    public void onSendMsgRes(ImProtoCommon.SendMsgRes res) {
        // Replies whose session info matches no waiting tag, such as replies arriving after the
        // timeout, are ignored.
        RequestInfo info = requests.remove(res.getSessionInfo());
        if (info == null) return;
        info.setResultId(res.getResult()).setSeqId(res.getMsgId()).setTimestamp(res.getSendTime());
        info.getCallback().onSuccess(info);
    }

    public void setMessageHandler(MessageListener messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public boolean isConnected() {
        IoSession s = session;
        return connected && s != null && s.isConnected();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void onLoginSuccess() {
        userLogin = true;
    }

    public boolean isUserLogin() {
        return userLogin;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public boolean isReconnectBlocked() {
        return reconnectBlocked;
    }

    /**
     * 断线重连，失败后每隔 RECONNECT_DELAY 再试
     */
    public void reconnect() {
        // A second call while a retry chain is pending, or while connected, does nothing, so
        // chains never stack.
        if (reconnecting || isConnected()) return;
        reconnecting = true;
        SocketListener l = socketListener;
        if (l != null) l.onReconnect();
        scheduler.schedule(retryTask, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Retrying stops, and reconnecting is cleared, when reconnect is off, destroy has
            // blocked it, the user isn't logged in, a connection exists or this open succeeds;
            // open is tried only after the earlier checks pass. Otherwise the task reschedules
            // itself, so quick failures give an attempt about every 3 seconds.
            if (!reconnect || reconnectBlocked || !userLogin || isConnected() || open()) {
                reconnecting = false;
            } else {
                scheduler.schedule(this, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
            }
        }
    };

    /**
     * 主动断开，不重连
     */
    public void disconnect() {
        // With reconnect cleared, a pending retry stops on its next run instead of opening again.
        reconnect = false;
        connected = false;
        IoSession s = session;
        if (s != null) s.closeNow();
    }

    /**
     * 退出登录或重新绑定前调用：断开，并阻止重连直到 release()
     */
    public void destroy() {
        reconnectBlocked = true;
        userLogin = false;
        disconnect();
    }

    /**
     * 解除 destroy() 设下的重连阻止
     */
    public void release() {
        reconnectBlocked = false;
    }
}
