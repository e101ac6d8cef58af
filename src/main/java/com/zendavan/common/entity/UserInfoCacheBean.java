/*
 * Caches what is shown for one user or one group: name, head image and colour, keys, update time,
 * disturb and dead_time values. User and group fields sit side by side in one object, and nothing
 * links them, so a caller fills whichever side it needs. Every String getter maps null to an empty
 * string, and every setter returns this for chaining. isUpData is a plain flag that callers set
 * and read; no method here changes it.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

/**
 *  uid / ugid 展示内容 处理
 */
public class UserInfoCacheBean implements Serializable {
    /**
     * All seven strings start as null and read back as empty strings, so callers can't tell an
     * unset value from an empty one.
     */
    private String updateTime,userName,userId,userHead,userHeadColor,userPublicKey,groupPrivateKey;
    private int disturb,dead_time;

    public int getDead_time() {
        return dead_time;
    }

    public UserInfoCacheBean setDead_time(int dead_time) {
        this.dead_time = dead_time;
        return this;
    }

    private boolean isUpData;

    public boolean isUpData() {
        return isUpData;
    }

    public UserInfoCacheBean setUpData(boolean upData) {
        isUpData = upData;
        return this;
    }

    /**
     * Group keys are kept apart from user keys: groupPublicKey here, and groupPrivateKey and
     * userPublicKey in the shared declaration above. There is no field for a user private key.
     */
    private String groupPublicKey;

    public String getGroupPublicKey() {
        return groupPublicKey == null?"":groupPublicKey;
    }

    public UserInfoCacheBean setGroupPublicKey(String groupPublicKey) {
        this.groupPublicKey = groupPublicKey;
        return this;
    }

    private String groupId;

    public String getGroupId() {
        return groupId == null ?"":groupId;
    }

    public UserInfoCacheBean setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    private String groupName;

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public UserInfoCacheBean setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    private String groupHead;

    public String getGroupHead() {
        return groupHead == null ?"":groupHead;
    }

    public UserInfoCacheBean setGroupHead(String groupHead) {
        this.groupHead = groupHead;
        return this;
    }

    private String groupHeadColor;

    public String getGroupHeadColor() {
        return groupHeadColor == null ?"":groupHeadColor;
    }

    public UserInfoCacheBean setGroupHeadColor(String groupHeadColor) {
        this.groupHeadColor = groupHeadColor;
        return this;
    }

    public int getDisturb() {
        return disturb;
    }

    public UserInfoCacheBean setDisturb(int disturb) {
        this.disturb = disturb;
        return this;
    }

    public String getGroupPrivateKey() {
        return groupPrivateKey == null?"":groupPrivateKey;
    }

    public UserInfoCacheBean setGroupPrivateKey(String groupPrivateKey) {
        this.groupPrivateKey = groupPrivateKey;
        return this;
    }

    public String getUpdateTime() {
        return updateTime == null?"":updateTime;
    }

    public UserInfoCacheBean setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getUserName() {
        return userName == null ?"" : userName;
    }

    public UserInfoCacheBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserId() {
        return userId == null ?"" : userId;
    }

    public UserInfoCacheBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserHead() {
        return userHead == null ? "" : userHead;
    }

    public UserInfoCacheBean setUserHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

    public String getUserHeadColor() {
        return userHeadColor == null ?"" : userHeadColor;
    }

    public UserInfoCacheBean setUserHeadColor(String userHeadColor) {
        this.userHeadColor = userHeadColor;
        return this;
    }

    public String getUserPublicKey() {
        return userPublicKey == null ? "" : userPublicKey;
    }

    public UserInfoCacheBean setUserPublicKey(String userPublicKey) {
        this.userPublicKey = userPublicKey;
        return this;
    }
}
