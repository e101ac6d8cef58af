package com.zendavan.scoket;

/**
 * socket 状态监听
 */
public interface SocketListener {
    /**
     * 开始重连
     */
    void onReconnect();
}
