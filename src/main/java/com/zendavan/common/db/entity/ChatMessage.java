/*
 * A plain data holder for one stored message row. The full constructor assigns every column at
 * once, and the getters and setters read or replace single fields without checks. getItemType
 * exposes adapterItemType, so a multi-type adapter can choose a row layout from the message
 * itself. Being Serializable, a whole message can travel in an Intent or Bundle, and the receiver
 * then gets its own copy.
 */
package com.zendavan.common.db.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One chat message, table RECORD_BEAN (RecordBeanDao). The constructor takes the columns in the
 * DAO's order; isMultiSelect and isVoicePlay are UI state and are not stored.
 */
public class ChatMessage implements MultiItemEntity, Serializable {
    /**
     * A boxed Long, so it can be null when no time is known; the int fields below default to 0
     * instead.
     */
    private Long sendtime;
    private Long serviceTime;
    /**
     * The text id of the message; nothing in this class checks it for null or uniqueness.
     */
    private String msg_id;
    /**
     * The int codes from here to notif_msg_type start at 0 with the no-arg constructor; the code
     * that writes them gives them their values.
     */
    private int src_type;
    private int msg_type;
    private int reply_msg_type;
    private int chat_type;
    private int msg_status;
    private int msg_operate_type;
    private int is_transmit_msg;
    private int is_at_msg;
    private int isDownloadcomplete;
    private int notif_msg_type;
    private String nickname;
    private String uid;
    private String my_uid;
    private String header;
    private String header_color;
    private String group_id;
    private String group_name;
    private String group_head;
    private String group_head_color;
    /**
     * date and talking_user_uid are ints, while uid and my_uid are Strings; their types follow the
     * DAO columns the full constructor mirrors.
     */
    private int date;
    private int talking_user_uid;
    private String text;
    private String voice_time;
    private String voice_url;
    private int is_voice_read;
    private String voice_local_url;
    private String image_url;
    private String image_surl;
    private int is_image_read;
    /**
     * A primitive long, so it can never be null and is 0 until set.
     */
    private long fileSize;
    private String fileName;
    private String filePath;
    private String fileUrl;
    /**
     * The callback_ fields are set independently of msg_id and of each other; nothing here keeps
     * them consistent.
     */
    private String callback_msg_content;
    private String callback_msg_username;
    private String callback_msg_userid;
    private String callback_msg_id;
    private int callback_msg_type;
    private String callback_image_surl;
    private String pu_Key;
    private String pr_Key;
    /**
     * Returned by getItemType, so it decides which layout a multi-type adapter uses for this row.
     */
    private int adapterItemType;
    private int isSetTopMsg;
    private String atUserUids;
    /**
     * isHaveStick and stickId are set separately; nothing ties a nonzero isHaveStick to a non-null
     * stickId.
     */
    private int isHaveStick;
    private String stickId;
    private int callType;
    private int rurnAfterReadingType;
    /**
     * Boxed like sendtime and may be null, unlike rurnAfterReadingType, which is an int.
     */
    private Long rurnAfterReadingType_time;
    /**
     * extend_1 to extend_3 are free String columns; this class gives them no meaning.
     */
    private String extend_1;
    private String extend_2;
    private String extend_3;
    /**
     * Left out of the full constructor, so a message built from a row always starts with 0 here,
     * as does isVoicePlay.
     */
    private int isMultiSelect;
    private int isVoicePlay;

    /**
     * Leaves every object field null and every number 0, for building a message field by field
     * with the setters.
     */
    public ChatMessage() {
    }

    /**
     * The argument order must match the DAO's column order. Neighbours of the same type, such as
     * nickname and uid, can be swapped without a compile error and would land in the wrong fields.
     */
    public ChatMessage(Long sendtime,
            Long serviceTime,
            String msg_id,
            int src_type,
            int msg_type,
            int reply_msg_type,
            int chat_type,
            int msg_status,
            int msg_operate_type,
            int is_transmit_msg,
            int is_at_msg,
            int isDownloadcomplete,
            int notif_msg_type,
            String nickname,
            String uid,
            String my_uid,
            String header,
            String header_color,
            String group_id,
            String group_name,
            String group_head,
            String group_head_color,
            int date,
            int talking_user_uid,
            String text,
            String voice_time,
            String voice_url,
            int is_voice_read,
            String voice_local_url,
            String image_url,
            String image_surl,
            int is_image_read,
            long fileSize,
            String fileName,
            String filePath,
            String fileUrl,
            String callback_msg_content,
            String callback_msg_username,
            String callback_msg_userid,
            String callback_msg_id,
            int callback_msg_type,
            String callback_image_surl,
            String pu_Key,
            String pr_Key,
            int adapterItemType,
            int isSetTopMsg,
            String atUserUids,
            int isHaveStick,
            String stickId,
            int callType,
            int rurnAfterReadingType,
            Long rurnAfterReadingType_time,
            String extend_1,
            String extend_2,
            String extend_3) {
        // Plain assignment with no copying or checks; every object argument may be null.
        this.sendtime = sendtime;
        this.serviceTime = serviceTime;
        this.msg_id = msg_id;
        this.src_type = src_type;
        this.msg_type = msg_type;
        this.reply_msg_type = reply_msg_type;
        this.chat_type = chat_type;
        this.msg_status = msg_status;
        this.msg_operate_type = msg_operate_type;
        this.is_transmit_msg = is_transmit_msg;
        this.is_at_msg = is_at_msg;
        this.isDownloadcomplete = isDownloadcomplete;
        this.notif_msg_type = notif_msg_type;
        this.nickname = nickname;
        this.uid = uid;
        this.my_uid = my_uid;
        this.header = header;
        this.header_color = header_color;
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_head = group_head;
        this.group_head_color = group_head_color;
        this.date = date;
        this.talking_user_uid = talking_user_uid;
        this.text = text;
        this.voice_time = voice_time;
        this.voice_url = voice_url;
        this.is_voice_read = is_voice_read;
        this.voice_local_url = voice_local_url;
        this.image_url = image_url;
        this.image_surl = image_surl;
        this.is_image_read = is_image_read;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.callback_msg_content = callback_msg_content;
        this.callback_msg_username = callback_msg_username;
        this.callback_msg_userid = callback_msg_userid;
        this.callback_msg_id = callback_msg_id;
        this.callback_msg_type = callback_msg_type;
        this.callback_image_surl = callback_image_surl;
        this.pu_Key = pu_Key;
        this.pr_Key = pr_Key;
        this.adapterItemType = adapterItemType;
        this.isSetTopMsg = isSetTopMsg;
        this.atUserUids = atUserUids;
        this.isHaveStick = isHaveStick;
        this.stickId = stickId;
        this.callType = callType;
        this.rurnAfterReadingType = rurnAfterReadingType;
        this.rurnAfterReadingType_time = rurnAfterReadingType_time;
        this.extend_1 = extend_1;
        this.extend_2 = extend_2;
        this.extend_3 = extend_3;
    }

    /**
     * May return null; assigning the result to a long unboxes it and throws NullPointerException
     * in that case.
     */
    public Long getSendtime() {
        return sendtime;
    }

    /**
     * Stores null as well; later readers must allow for it.
     */
    public void setSendtime(Long sendtime) {
        this.sendtime = sendtime;
    }

    /**
     * Null when never set, as with getSendtime.
     */
    public Long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Long serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Null for a message built with the no-arg constructor until setMsg_id is called.
     */
    public String getMsg_id() {
        return msg_id;
    }

    /**
     * Replaces the id without validation; an empty or null id is stored as given.
     */
    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getSrc_type() {
        return src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    /**
     * 0 when never set; the code that sends and shows messages defines the meaning of each value.
     */
    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getReply_msg_type() {
        return reply_msg_type;
    }

    /**
     * The setters return void, so unlike MsgInfoBean's setters they cannot be chained.
     */
    public void setReply_msg_type(int reply_msg_type) {
        this.reply_msg_type = reply_msg_type;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getMsg_status() {
        return msg_status;
    }

    /**
     * Changes only this object; a list already on screen shows the new value only after its
     * adapter is notified.
     */
    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getMsg_operate_type() {
        return msg_operate_type;
    }

    public void setMsg_operate_type(int msg_operate_type) {
        this.msg_operate_type = msg_operate_type;
    }

    public int getIs_transmit_msg() {
        return is_transmit_msg;
    }

    public void setIs_transmit_msg(int is_transmit_msg) {
        this.is_transmit_msg = is_transmit_msg;
    }

    public int getIs_at_msg() {
        return is_at_msg;
    }

    public void setIs_at_msg(int is_at_msg) {
        this.is_at_msg = is_at_msg;
    }

    public int getIsDownloadcomplete() {
        return isDownloadcomplete;
    }

    public void setIsDownloadcomplete(int isDownloadcomplete) {
        this.isDownloadcomplete = isDownloadcomplete;
    }

    public int getNotif_msg_type() {
        return notif_msg_type;
    }

    public void setNotif_msg_type(int notif_msg_type) {
        this.notif_msg_type = notif_msg_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A String here, while talking_user_uid is an int, so comparing the two needs a conversion
     * first.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader_color() {
        return header_color;
    }

    public void setHeader_color(String header_color) {
        this.header_color = header_color;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_head() {
        return group_head;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public String getGroup_head_color() {
        return group_head_color;
    }

    public void setGroup_head_color(String group_head_color) {
        this.group_head_color = group_head_color;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * An int that is 0 when never set, unlike the String uid fields, which are null.
     */
    public int getTalking_user_uid() {
        return talking_user_uid;
    }

    public void setTalking_user_uid(int talking_user_uid) {
        this.talking_user_uid = talking_user_uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Kept as text, so a caller that needs a number must parse it; a null or empty value will not
     * parse.
     */
    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public int getIs_voice_read() {
        return is_voice_read;
    }

    public void setIs_voice_read(int is_voice_read) {
        this.is_voice_read = is_voice_read;
    }

    public String getVoice_local_url() {
        return voice_local_url;
    }

    public void setVoice_local_url(String voice_local_url) {
        this.voice_local_url = voice_local_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_surl() {
        return image_surl;
    }

    public void setImage_surl(String image_surl) {
        this.image_surl = image_surl;
    }

    public int getIs_image_read() {
        return is_image_read;
    }

    public void setIs_image_read(int is_image_read) {
        this.is_image_read = is_image_read;
    }

    /**
     * A primitive, so 0 stands both for an unset size and for an empty file.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Stores any long, negative values included, without checking.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Independent of fileUrl; setting one does not touch the other.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCallback_msg_content() {
        return callback_msg_content;
    }

    public void setCallback_msg_content(String callback_msg_content) {
        this.callback_msg_content = callback_msg_content;
    }

    public String getCallback_msg_username() {
        return callback_msg_username;
    }

    public void setCallback_msg_username(String callback_msg_username) {
        this.callback_msg_username = callback_msg_username;
    }

    /**
     * May be null even when callback_msg_id is set, since the two are stored separately.
     */
    public String getCallback_msg_userid() {
        return callback_msg_userid;
    }

    public void setCallback_msg_userid(String callback_msg_userid) {
        this.callback_msg_userid = callback_msg_userid;
    }

    public String getCallback_msg_id() {
        return callback_msg_id;
    }

    public void setCallback_msg_id(String callback_msg_id) {
        this.callback_msg_id = callback_msg_id;
    }

    public int getCallback_msg_type() {
        return callback_msg_type;
    }

    public void setCallback_msg_type(int callback_msg_type) {
        this.callback_msg_type = callback_msg_type;
    }

    public String getCallback_image_surl() {
        return callback_image_surl;
    }

    public void setCallback_image_surl(String callback_image_surl) {
        this.callback_image_surl = callback_image_surl;
    }

    public String getPu_Key() {
        return pu_Key;
    }

    public void setPu_Key(String pu_Key) {
        this.pu_Key = pu_Key;
    }

    public String getPr_Key() {
        return pr_Key;
    }

    public void setPr_Key(String pr_Key) {
        this.pr_Key = pr_Key;
    }

    public int getAdapterItemType() {
        return adapterItemType;
    }

    /**
     * Changing this changes what getItemType returns, so the adapter picks another layout the next
     * time the row is bound.
     */
    public void setAdapterItemType(int adapterItemType) {
        this.adapterItemType = adapterItemType;
    }

    public int getIsSetTopMsg() {
        return isSetTopMsg;
    }

    public void setIsSetTopMsg(int isSetTopMsg) {
        this.isSetTopMsg = isSetTopMsg;
    }

    public String getAtUserUids() {
        return atUserUids;
    }

    public void setAtUserUids(String atUserUids) {
        this.atUserUids = atUserUids;
    }

    public int getIsHaveStick() {
        return isHaveStick;
    }

    /**
     * Does not touch stickId; callers set the two together when both need to change.
     */
    public void setIsHaveStick(int isHaveStick) {
        this.isHaveStick = isHaveStick;
    }

    public String getStickId() {
        return stickId;
    }

    public void setStickId(String stickId) {
        this.stickId = stickId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getRurnAfterReadingType() {
        return rurnAfterReadingType;
    }

    public void setRurnAfterReadingType(int rurnAfterReadingType) {
        this.rurnAfterReadingType = rurnAfterReadingType;
    }

    /**
     * Boxed; null is a possible value, so check before unboxing.
     */
    public Long getRurnAfterReadingType_time() {
        return rurnAfterReadingType_time;
    }

    public void setRurnAfterReadingType_time(Long rurnAfterReadingType_time) {
        this.rurnAfterReadingType_time = rurnAfterReadingType_time;
    }

    public String getExtend_1() {
        return extend_1;
    }

    public void setExtend_1(String extend_1) {
        this.extend_1 = extend_1;
    }

    /**
     * Returned exactly as stored, null included; this class reads no meaning into it.
     */
    public String getExtend_2() {
        return extend_2;
    }

    public void setExtend_2(String extend_2) {
        this.extend_2 = extend_2;
    }

    public String getExtend_3() {
        return extend_3;
    }

    public void setExtend_3(String extend_3) {
        this.extend_3 = extend_3;
    }

    /**
     * 0 until setIsMultiSelect is called, because the full constructor does not set it.
     */
    public int getIsMultiSelect() {
        return isMultiSelect;
    }

    /**
     * Changes only this object; a list already on screen needs its adapter notified to redraw.
     */
    public void setIsMultiSelect(int isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public int getIsVoicePlay() {
        return isVoicePlay;
    }

    /**
     * Like setIsMultiSelect, the new value reaches the screen only once the adapter is notified.
     */
    public void setIsVoicePlay(int isVoicePlay) {
        this.isVoicePlay = isVoicePlay;
    }

    /** The adapter's view type. */
    @Override
    public int getItemType() {
        // Returns the same value as getAdapterItemType; a multi-item adapter reads it through
        // MultiItemEntity to choose the layout registered for that type.
        return adapterItemType;
    }
}
