/*
 * Carries the state needed to open a chat: the peer or group id, name, head image and colour,
 * keys, draft, mute and notification values, group role, and optional call details in the nested
 * CallBean. setData fills the identity fields from a CommonChatBean and picks user or group values
 * by chat type. The other fields are set one at a time through setters that return this. String
 * getters map null to an empty string, while getCallBean returns null when no call is attached.
 */
package com.zendavan.common.entity;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import java.io.Serializable;

public class StartChatBean implements Serializable {
    private boolean isSeach;

    public boolean isSeach() {
        return isSeach;
    }

    public StartChatBean setSeach(boolean seach) {
        isSeach = seach;
        return this;
    }

    /**
     * Copies identity from mChatBean into fuid, fname, fhead and fheadColor. chatType is assigned
     * first because the next four lines read it. Chat type 0 takes the user's uid, nickname,
     * header and header colour. Any other value, 1 or not, takes the group's id, name, head and
     * head colour. Keys, draft, mute and the rest are left as they were, and mChatBean must not be
     * null.
     */
    public void setData(CommonChatBean mChatBean) {
        this.chatType = mChatBean.getChat_type();

        // The chosen id goes through Integer.valueOf and is unboxed into the int fuid; a null id
        // makes this line throw.
        this.fuid = Integer.valueOf(chatType == 0 ? mChatBean.getUid() : mChatBean.getGroup_id());
        this.fname = chatType == 0 ? mChatBean.getNickname() : mChatBean.getGroup_name();
        this.fhead = chatType == 0 ? mChatBean.getHeader() : mChatBean.getGroup_head();
        this.fheadColor = chatType == 0 ? mChatBean.getHeader_color() : mChatBean.getGroup_head_color();
    }

    private int isMute;

    public int getIsMute() {
        return this.isMute;
    }

    public StartChatBean setIsMute(int isMute) {
        this.isMute = isMute;
        return this;

    }

    private String fheadColor;//标签颜色

    public String getFheadColor() {
        return fheadColor == null ? "" : fheadColor;
    }


    public int getBurnAfterReadingValue() {
        return BurnAfterReadingValue;
    }

    public StartChatBean setBurnAfterReadingValue(int burnAfterReadingValue) {
        BurnAfterReadingValue = burnAfterReadingValue;
        return this;
    }

    private int BurnAfterReadingValue;

    public StartChatBean setFheadColor(String fheadColor) {
        this.fheadColor = fheadColor;
        return this;
    }

    private String fhead;

    public String getFhead() {
        return fhead == null ? "" : fhead;
    }

    public StartChatBean setFhead(String fhead) {
        this.fhead = fhead;
        return this;
    }

    private String fname;

    public StartChatBean setFname(String fname) {
        this.fname = fname;
        return this;
    }

    public String getFname() {
        return fname == null ? "" : fname;
    }

    /**
     * Holds a user id when chatType is 0 and a group id otherwise, as setData fills it. setFuid
     * stores any value without checking chatType.
     */
    private int fuid;

    public StartChatBean setFuid(int fuid) {
        this.fuid = fuid;
        return this;
    }

    public int getFuid() {
        return fuid;
    }

    private int chatType;//0:单聊,1:群聊

    public int getChatType() {
        return chatType;
    }

    public StartChatBean setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    /**
     * setData sets neither this nor fprivateKey, so both read as an empty string until set
     * explicitly.
     */
    private String fpublicKey;

    public String getFpublicKey() {
        return fpublicKey == null ? "" : fpublicKey;
    }

    public StartChatBean setFpublicKey(String fpublicKey) {
        this.fpublicKey = fpublicKey;
        return this;
    }

    private long msgTime;

    public long getMsgTime() {
        return msgTime;
    }

    public StartChatBean setMsgTime(long msgTime) {
        this.msgTime = msgTime;
        return this;
    }

    private String grouptitle;

    public String getGrouptitle() {
        return grouptitle == null ? "" : grouptitle;
    }

    public StartChatBean setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
        return this;
    }


    //    0：普通群员；1：群主；2：管理员；3：待批准成员
    private int grole;

    /**
     * Returns 0, an ordinary member on the scale above, when no role has been set.
     */
    public int getGrole() {
        return grole;
    }

    public StartChatBean setGrole(int grole) {
        this.grole = grole;
        return this;
    }


    private String gnick;//群昵称

    public String getGnick() {
        return gnick == null ? "" : gnick;
    }

    public StartChatBean setGnick(String gnick) {
        this.gnick = gnick;
        return this;
    }

    private String draft;

    /**
     * 当前会话草稿
     */
    public String getDraft() {
        return draft == null ? "" : draft;

    }

    public StartChatBean setDraft(String draft) {
        this.draft = draft;
        return this;
    }

    private int chatNotifStuat;//        设置当前的 消息免打扰。0：关闭；1：打开

    public int getChatNotifStuat() {
        return chatNotifStuat;
    }

    public StartChatBean setChatNotifStuat(int chatNotifStuat) {
        this.chatNotifStuat = chatNotifStuat;
        return this;
    }

    private String fprivateKey;

    public String getFprivateKey() {
        return fprivateKey == null ? "" : fprivateKey;
    }

    public StartChatBean setFprivateKey(String fprivateKey) {
        this.fprivateKey = fprivateKey;
        return this;
    }


    private String size;

    public String getSize() {
        return size == null ? "" : size;
    }

    public StartChatBean setSize(String size) {
        this.size = size;
        return this;
    }

    /**
     * Null until setCallBean is called, and getCallBean returns the field unchanged, so callers
     * check for null before reading call fields.
     */
    private CallBean mCallBean;

    public CallBean getCallBean() {
        return mCallBean;
    }

    public StartChatBean setCallBean(CallBean mCallBean) {
        this.mCallBean = mCallBean;
        return this;
    }

    /**
     * Groups the data for one voice or video call. Each String getter maps null to an empty
     * string, and the setters return this. A new instance has callType 0, which is outside the two
     * listed values, until setCallType is called.
     */
    public static class CallBean implements Serializable {
        //         1：语音通话；2：视频通话
        private int callType;
        private boolean isCall;
        /**
         * Starts as CALL_STATUS_SENDING rather than null, so getCallStatus returns a value even if
         * setCallStatus is never called; passing null to the setter does store null.
         */
        private ImProtoCommon.CallStatus mCallStatus = ImProtoCommon.CallStatus.CALL_STATUS_SENDING;
        private String call_app_id;
        private String token;
        private String roomNo;
        private String adapterCallTips;
        private int adapterCallType;//av_call=1;av_video_call=2;

        public String getEncryption_secret() {
            return encryption_secret == null ?"" :encryption_secret;
        }

        public CallBean setEncryption_secret(String encryption_secret) {
            this.encryption_secret = encryption_secret;
            return this;
        }

        private String encryption_secret;

        public String getAdapterCallTips() {
            return adapterCallTips == null ? "" : adapterCallTips;
        }

        public CallBean setAdapterCallTips(String adapterCallTips) {
            this.adapterCallTips = adapterCallTips;
            return this;
        }

        public int getAdapterCallType() {
            return adapterCallType;
        }

        public CallBean setAdapterCallType(int adapterCallType) {
            this.adapterCallType = adapterCallType;
            return this;
        }

        public ImProtoCommon.CallStatus getCallStatus() {
            return mCallStatus;
        }

        public CallBean setCallStatus(ImProtoCommon.CallStatus callStatus) {
            mCallStatus = callStatus;
            return this;
        }

        public boolean isCall() {
            return isCall;
        }

        public CallBean setCall(boolean call) {
            isCall = call;
            return this;
        }

        public int getCallType() {
            return callType;
        }

        public CallBean setCallType(int callType) {
            this.callType = callType;
            return this;
        }


        private int notAnswerCalls;

        public int getNotAnswerCalls() {
            return notAnswerCalls;
        }

        public CallBean setNotAnswerCalls(int notAnswerCalls) {
            this.notAnswerCalls = notAnswerCalls;
            return this;
        }

        public String getCall_app_id() {
            return call_app_id == null ? "" : call_app_id;
        }

        public CallBean setCall_app_id(String call_app_id) {
            this.call_app_id = call_app_id;
            return this;
        }

        public String getToken() {
            return token == null ? "" : token;
        }

        public CallBean setToken(String token) {
            this.token = token;
            return this;
        }

        public String getRoomNo() {
            return roomNo == null ? "" : roomNo;
        }

        public CallBean setRoomNo(String roomNo) {
            this.roomNo = roomNo;
            return this;
        }
    }


}
