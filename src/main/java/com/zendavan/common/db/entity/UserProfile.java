/*
 * Holds one chat-list row as twenty-two stored fields, plus level, score and vip, which only their
 * own accessors touch. Each stored field has a list-side name in the first group and a
 * ChatDatabase-side name in the second, and both read or write the same field, so a write through
 * one is seen through the other. unreadNum has three readers, getGender, getUnreadCount and
 * getUnreadNumber, and they always agree. Every accessor is a plain field read or write with no
 * checks.
 */
package com.zendavan.common.db.entity;

/**
 * One conversation of the chat list, table CHAT_LIST_BEAN (ChatListBeanDao), keyed by the peer's
 * uid or the group id. The DAO and the list UI read each column under another name than
 * ChatDatabase uses; both name one field. level, score and vip are list state, not stored.
 */
public class UserProfile {
    private String uid;
    private String head_url;
    private String chatName;
    private String head_color;
    private String msgUserName;
    private long setTopTime;
    private int unreadNum;
    private String content;
    private long msgTime;
    private String fileName;
    private String draft;
    private String user_input_ing_str;
    private String at_user_id;
    private int msg_status;
    private int isSetTop;
    private int chat_type;
    private int isMute;
    private int msg_type;
    private int isBeAt;
    private int chatNotifStuat;
    private int isShowNoFriend;
    private int rurnAfterReadingType;
    /**
     * Not a constructor parameter. A profile built either way starts with level and score at 0 and
     * vip false until their setters run.
     */
    private int level;
    private int score;
    private boolean vip;

    /**
     * Leaves all Strings null and all numbers zero, ready for the setters to fill fields one at a
     * time.
     */
    public UserProfile() {
    }

    /**
     * Arguments follow field order, from uid to rurnAfterReadingType. Long runs share a type, for
     * example the nine ints starting at msg_status, so swapped arguments compile and land in the
     * wrong field.
     */
    public UserProfile(String uid,
            String head_url,
            String chatName,
            String head_color,
            String msgUserName,
            long setTopTime,
            int unreadNum,
            String content,
            long msgTime,
            String fileName,
            String draft,
            String user_input_ing_str,
            String at_user_id,
            int msg_status,
            int isSetTop,
            int chat_type,
            int isMute,
            int msg_type,
            int isBeAt,
            int chatNotifStuat,
            int isShowNoFriend,
            int rurnAfterReadingType) {
        this.uid = uid;
        this.head_url = head_url;
        this.chatName = chatName;
        this.head_color = head_color;
        this.msgUserName = msgUserName;
        this.setTopTime = setTopTime;
        this.unreadNum = unreadNum;
        this.content = content;
        this.msgTime = msgTime;
        this.fileName = fileName;
        this.draft = draft;
        this.user_input_ing_str = user_input_ing_str;
        this.at_user_id = at_user_id;
        this.msg_status = msg_status;
        this.isSetTop = isSetTop;
        this.chat_type = chat_type;
        this.isMute = isMute;
        this.msg_type = msg_type;
        this.isBeAt = isBeAt;
        this.chatNotifStuat = chatNotifStuat;
        this.isShowNoFriend = isShowNoFriend;
        this.rurnAfterReadingType = rurnAfterReadingType;
    }

    // Names used by ChatListBeanDao and the list UI

    public String getNickname() {
        // Reads uid, the key of the row. setNickname therefore changes the same key that getUid
        // returns and setUid writes.
        return uid;
    }

    public void setNickname(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return head_url;
    }

    public void setAvatar(String head_url) {
        this.head_url = head_url;
    }

    public String getCity() {
        return chatName;
    }

    public void setCity(String chatName) {
        this.chatName = chatName;
    }

    public String getProvince() {
        return head_color;
    }

    public void setProvince(String head_color) {
        this.head_color = head_color;
    }

    public String getSignature() {
        // msgUserName has no ChatDatabase-side getter, so this is the only reader of what
        // setSenderName stores. The same holds for getBirthday with setContent, getUpdateTime with
        // setMsgTime and getEmail with setFileName.
        return msgUserName;
    }

    public void setSignature(String msgUserName) {
        this.msgUserName = msgUserName;
    }

    public long getCreateTime() {
        return setTopTime;
    }

    public void setCreateTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public int getGender() {
        // Reads unreadNum, the same value that getUnreadCount and getUnreadNumber return. A call
        // to setGender changes all three.
        return unreadNum;
    }

    public void setGender(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getBirthday() {
        return content;
    }

    public void setBirthday(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return msgTime;
    }

    public void setUpdateTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getEmail() {
        return fileName;
    }

    public void setEmail(String fileName) {
        this.fileName = fileName;
    }

    public String getPhone() {
        return draft;
    }

    public void setPhone(String draft) {
        this.draft = draft;
    }

    public String getCompany() {
        return user_input_ing_str;
    }

    public void setCompany(String user_input_ing_str) {
        this.user_input_ing_str = user_input_ing_str;
    }

    public String getPosition() {
        return at_user_id;
    }

    public void setPosition(String at_user_id) {
        this.at_user_id = at_user_id;
    }

    public int getFollowCount() {
        // This is the only reader of msg_status, which setMsgStatus also writes. setChatType,
        // setIsMute and setMsgType likewise write the fields read by getLikeCount, getPostCount
        // and getReplyCount.
        return msg_status;
    }

    public void setFollowCount(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getFansCount() {
        return isSetTop;
    }

    public void setFansCount(int isSetTop) {
        this.isSetTop = isSetTop;
    }

    public int getLikeCount() {
        return chat_type;
    }

    public void setLikeCount(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getPostCount() {
        return isMute;
    }

    public void setPostCount(int isMute) {
        this.isMute = isMute;
    }

    public int getReplyCount() {
        return msg_type;
    }

    public void setReplyCount(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getFavCount() {
        return isBeAt;
    }

    public void setFavCount(int isBeAt) {
        this.isBeAt = isBeAt;
    }

    public int getVisitCount() {
        // chatNotifStuat and isShowNoFriend have only these list-side accessors and the
        // constructor. No ChatDatabase-side name reaches them.
        return chatNotifStuat;
    }

    public void setVisitCount(int chatNotifStuat) {
        this.chatNotifStuat = chatNotifStuat;
    }

    public int getRank() {
        return isShowNoFriend;
    }

    public void setRank(int isShowNoFriend) {
        this.isShowNoFriend = isShowNoFriend;
    }

    public int getStatus() {
        // Reads rurnAfterReadingType, which setRurnAfterReadingType also writes. It does not read
        // msg_status, the field behind getFollowCount.
        return rurnAfterReadingType;
    }

    public void setStatus(int rurnAfterReadingType) {
        this.rurnAfterReadingType = rurnAfterReadingType;
    }

    // Names used by ChatDatabase

    public String getUid() {
        // Each getter in this group returns the same field as a list-side getter above, so getUid
        // equals getNickname, getHead equals getAvatar and getName equals getCity.
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHead() {
        return head_url;
    }

    public void setHead(String head_url) {
        this.head_url = head_url;
    }

    public String getName() {
        return chatName;
    }

    public void setName(String chatName) {
        this.chatName = chatName;
    }

    public String getHeadColor() {
        return head_color;
    }

    public void setHeadColor(String head_color) {
        this.head_color = head_color;
    }

    public void setSenderName(String msgUserName) {
        this.msgUserName = msgUserName;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public int getUnreadCount() {
        return unreadNum;
    }

    public void setUnreadCount(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavedText() {
        return draft;
    }

    public void setSavedText(String draft) {
        this.draft = draft;
    }

    public String getAtMsgUids() {
        return at_user_id;
    }

    public void setAtMsgUids(String at_user_id) {
        this.at_user_id = at_user_id;
    }

    public void setMsgStatus(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getIsSetTop() {
        return isSetTop;
    }

    public void setIsSetTop(int isSetTop) {
        this.isSetTop = isSetTop;
    }

    public void setChatType(int chat_type) {
        this.chat_type = chat_type;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public void setMsgType(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getHasStick() {
        // Returns isBeAt, the field getFavCount also reads and that both setHasStick and
        // setFavCount write.
        return isBeAt;
    }

    public void setHasStick(int isBeAt) {
        this.isBeAt = isBeAt;
    }

    public void setRurnAfterReadingType(int rurnAfterReadingType) {
        this.rurnAfterReadingType = rurnAfterReadingType;
    }

    public int getUnreadNumber() {
        // A third reader of unreadNum with no setter of its own. It always equals getUnreadCount
        // and getGender.
        return unreadNum;
    }

    // List state

    public int getLevel() {
        // Set by neither the constructor nor any stored-field accessor, so it keeps the value from
        // the last setLevel call, or 0 by default.
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
