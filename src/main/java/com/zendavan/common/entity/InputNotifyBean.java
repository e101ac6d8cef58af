/*
 * Carries a session id and the users currently typing, kept as names and as integer ids, with
 * getters that never return null and setters that return this for chaining.
 */
package com.zendavan.common.entity;

import java.util.ArrayList;
import java.util.List;

public class InputNotifyBean {
    /** 会话id */
    private String sid;

    /** 所有正在输入的用户列表 */
    private List<String> typingUsersList;

    /** 所有正在输入的用户id列表 */
    private List<Integer> typingUidsList;

    public String getSid() {
        return null==sid?"":sid;
    }

    public InputNotifyBean setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * When the field is null a new empty list is returned on each call, so items added to it are
     * not kept; once a list has been set, the same instance comes back and edits to it show in the
     * bean, which holds for getTypingUidsList too.
     */
    public List<String> getTypingUsersList() {
        if (null==typingUsersList){
            return new ArrayList<>();
        }
        return typingUsersList;
    }

    public InputNotifyBean setTypingUsersList(List<String> typingUsersList) {
        this.typingUsersList = typingUsersList;
        return this;
    }

    public List<Integer> getTypingUidsList() {
        if (typingUidsList==null){
            return new ArrayList<>();
        }
        return typingUidsList;
    }

    public InputNotifyBean setTypingUidsList(List<Integer> typingUidsList) {
        this.typingUidsList = typingUidsList;
        return this;
    }
}
