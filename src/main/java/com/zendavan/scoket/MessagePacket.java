/*
 * Holds a request message, the matching response, an int type and a tag. Setters return the
 * instance, so one expression can fill a packet.
 */
package com.zendavan.scoket;

import com.zendavan.scoket.protobuf.ImProtoCommon;

public class MessagePacket {
    private int type;
    private String tag;
    private ImProtoCommon.IMMessage request;
    private ImProtoCommon.IMMessage response;

    public ImProtoCommon.IMMessage getRequest() {
        return request;
    }

    public MessagePacket setRequest(ImProtoCommon.IMMessage request) {
        this.request = request;
        return this;
    }

    public ImProtoCommon.IMMessage getResponse() {
        return response;
    }

    public MessagePacket setResponse(ImProtoCommon.IMMessage response) {
        this.response = response;
        return this;
    }

    public String getTag() {
        // A missing tag is read back as an empty string, so callers comparing tags need no null
        // check.
        return tag == null ? "" : tag;
    }

    public MessagePacket setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getType() {
        return type;
    }

    public MessagePacket setType(int type) {
        this.type = type;
        return this;
    }
}
