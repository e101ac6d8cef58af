/*
 * Holds one message row as twenty-one plain fields, each reached through two names: a getter and
 * setter pair in the first group and one more setter in the group after it. Both names always
 * touch the same field, so a value stored through setSendtime is the one getRecordId later
 * returns, and a later setRecordId overwrites it. No method checks or converts anything. Every
 * accessor is a single field read or write, so the object carries whatever the caller last wrote.
 */
package com.zendavan.common.db.entity;

import java.io.Serializable;

/**
 * Search copy of a message, table ALL_RECORD_BEAN (AllRecordBeanDao). The DAO and the search list
 * read each column under another name than ChatDatabase writes it; both name one field.
 */
public class MessageRecord implements Serializable {
    /**
     * Boxed, so unlike the int and long fields it stays null until set, and getRecordId then
     * returns null. Unboxing that result into a long would throw.
     */
    private Long sendtime;
    private String msg_id;
    private int src_type;
    private int msg_type;
    private String nickname;
    private String uid;
    private String header;
    private String text;
    private int send_status;
    private int chat_type;
    private int msg_status;
    private String group_head;
    private int data;
    private int talking_user_uid;
    private String callback_msg_content;
    private long fileSize;
    private String fileName;
    private String header_color;
    private String group_name;
    private String group_id;
    /**
     * Also boxed and null by default. getGroupId returns it unchanged, so a caller that unboxes it
     * must handle a record built without it.
     */
    private Long rurnAfterReadingType_time;

    /**
     * Leaves both boxed fields and all Strings null and every number zero until setters from
     * either group fill them in.
     */
    public MessageRecord() {
    }

    /**
     * Parameters follow the field order, not the order of the list-side names: the first argument
     * lands in sendtime and is read back by getRecordId, and the thirteenth lands in data and is
     * read back by getUnreadCount. Several neighbouring parameters share a type, so passing values
     * in the order of the getters would still compile but put values in the wrong fields.
     */
    public MessageRecord(Long sendtime,
            String msg_id,
            int src_type,
            int msg_type,
            String nickname,
            String uid,
            String header,
            String text,
            int send_status,
            int chat_type,
            int msg_status,
            String group_head,
            int data,
            int talking_user_uid,
            String callback_msg_content,
            long fileSize,
            String fileName,
            String header_color,
            String group_name,
            String group_id,
            Long rurnAfterReadingType_time) {
        this.sendtime = sendtime;
        this.msg_id = msg_id;
        this.src_type = src_type;
        this.msg_type = msg_type;
        this.nickname = nickname;
        this.uid = uid;
        this.header = header;
        this.text = text;
        this.send_status = send_status;
        this.chat_type = chat_type;
        this.msg_status = msg_status;
        this.group_head = group_head;
        this.data = data;
        this.talking_user_uid = talking_user_uid;
        this.callback_msg_content = callback_msg_content;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.header_color = header_color;
        this.group_name = group_name;
        this.group_id = group_id;
        this.rurnAfterReadingType_time = rurnAfterReadingType_time;
    }

    // Names used by AllRecordBeanDao and the list UI

    public Long getRecordId() {
        // The list-side names map onto the fields in declaration order: this one reads sendtime,
        // getSessionId reads msg_id, and so on down to getGroupId, which reads
        // rurnAfterReadingType_time. A new field needs a pair here and a setter in the group
        // below, or one side cannot reach it.
        return sendtime;
    }

    public void setRecordId(Long sendtime) {
        this.sendtime = sendtime;
    }

    public String getSessionId() {
        return msg_id;
    }

    public void setSessionId(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getSendStatus() {
        // Returns src_type, the value setSrc_type stores. It does not return send_status, which
        // sits behind getReadFlag and setStatus.
        return src_type;
    }

    public void setSendStatus(int src_type) {
        this.src_type = src_type;
    }

    public int getChatType() {
        return msg_type;
    }

    public void setChatType(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getSenderName() {
        return nickname;
    }

    public void setSenderName(String nickname) {
        this.nickname = nickname;
    }

    public String getSenderAvatar() {
        return uid;
    }

    public void setSenderAvatar(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return header;
    }

    public void setContent(String header) {
        this.header = header;
    }

    public String getExtraInfo() {
        return text;
    }

    public void setExtraInfo(String text) {
        this.text = text;
    }

    public int getReadFlag() {
        return send_status;
    }

    public void setReadFlag(int send_status) {
        this.send_status = send_status;
    }

    public int getSendType() {
        return chat_type;
    }

    public void setSendType(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getMsgKind() {
        return msg_status;
    }

    public void setMsgKind(int msg_status) {
        this.msg_status = msg_status;
    }

    public String getTitle() {
        return group_head;
    }

    public void setTitle(String group_head) {
        this.group_head = group_head;
    }

    public int getUnreadCount() {
        return data;
    }

    public void setUnreadCount(int data) {
        this.data = data;
    }

    public int getRetryCount() {
        return talking_user_uid;
    }

    public void setRetryCount(int talking_user_uid) {
        this.talking_user_uid = talking_user_uid;
    }

    public String getLocalPath() {
        return callback_msg_content;
    }

    public void setLocalPath(String callback_msg_content) {
        this.callback_msg_content = callback_msg_content;
    }

    public long getTimestamp() {
        // Returns fileSize as the same long that setFileSize stores. Neither path converts units.
        return fileSize;
    }

    public void setTimestamp(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileName;
    }

    public void setFileUrl(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbUrl() {
        return header_color;
    }

    public void setThumbUrl(String header_color) {
        this.header_color = header_color;
    }

    public String getMimeType() {
        return group_name;
    }

    public void setMimeType(String group_name) {
        this.group_name = group_name;
    }

    public String getRemark() {
        return group_id;
    }

    public void setRemark(String group_id) {
        this.group_id = group_id;
    }

    public Long getGroupId() {
        return rurnAfterReadingType_time;
    }

    public void setGroupId(Long rurnAfterReadingType_time) {
        this.rurnAfterReadingType_time = rurnAfterReadingType_time;
    }

    // Names used by ChatDatabase

    public void setSendtime(Long sendtime) {
        // This group only writes. There are no getters under these names, so a value stored here
        // is read back only through the matching getter in the group above.
        this.sendtime = sendtime;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStatus(int send_status) {
        // The name differs from the field: this writes send_status, the same field that
        // setReadFlag writes and getReadFlag returns.
        this.send_status = send_status;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public void setDate(int data) {
        // Writes the int field data, which getUnreadCount reads back. The value is stored exactly
        // as given, with no date handling despite the name.
        this.data = data;
    }

    public void setTalking_user_uid(int talking_user_uid) {
        this.talking_user_uid = talking_user_uid;
    }

    public void setCallback_msg_content(String callback_msg_content) {
        this.callback_msg_content = callback_msg_content;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeader_color(String header_color) {
        this.header_color = header_color;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setRurnAfterReadingType_time(Long rurnAfterReadingType_time) {
        // Accepts null, and getGroupId then returns it unchanged.
        this.rurnAfterReadingType_time = rurnAfterReadingType_time;
    }
}
