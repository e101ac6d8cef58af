/*
 * Pairs an optional position with a list of chat messages. getMsgListForTime turns null into a new
 * empty list. setMsgListForTime stores a list only while none is held, so later calls leave the
 * first list in place.
 */
package com.zendavan.common.entity;

import com.zendavan.common.db.entity.ChatMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopMsgBean implements Serializable {
    Integer position;
    List<ChatMessage> msgListForTime;

    public List<ChatMessage> getMsgListForTime() {
        if (msgListForTime == null)return new ArrayList<>();
        return msgListForTime;
    }

    public TopMsgBean setMsgListForTime(List<ChatMessage> msgListForTime) {
        if (this.msgListForTime == null)
        this.msgListForTime = msgListForTime;
        return this;
    }

    public Integer getPosition() {
        return position;
    }

    public TopMsgBean setPosition(Integer position) {
        this.position = position;
        return this;
    }
}
