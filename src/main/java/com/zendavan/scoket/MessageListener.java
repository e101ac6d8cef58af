/*
 * Receives each IMMessage that SocketHandler gets from the decoder.
 */
package com.zendavan.scoket;

import com.zendavan.scoket.protobuf.ImProtoCommon;

/**
 * 消息监听
 */
public interface MessageListener {
    void onMessage(ImProtoCommon.IMMessage message);
}
