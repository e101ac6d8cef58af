/*
 * Bundles a group id with a HashMap of members, each a
 * GroupDetailsBean.DataEntity.GroupUserListBean keyed by a string. The map getter returns null
 * until a map is set, unlike getGroupid, which returns an empty string. Serializable works because
 * HashMap and its member values are both serializable.
 */
package com.zendavan.common.entity;

import java.io.Serializable;
import java.util.HashMap;

public class GroupUserListBean implements Serializable {
    private String groupid;
    /**
     * The member type is written with its full nested name because its simple name matches this
     * class's own.
     */
    private HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserListHashMap;

    public String getGroupid() {
        return groupid == null ? "" : groupid;
    }

    public GroupUserListBean setGroupid(String groupid) {
        this.groupid = groupid;
        return this;
    }

    public HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> getGroupUserListHashMap() {
        return groupUserListHashMap;
    }

    public GroupUserListBean setGroupUserListHashMap(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserListHashMap) {
        this.groupUserListHashMap = groupUserListHashMap;
        return this;
    }
}
