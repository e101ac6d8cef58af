/*
 * Models a friend-request listing. A Serializable holder with code, method and time wraps a
 * DataEntity whose list has one VerifyInfoListEntity per requesting user, and each of those
 * carries its own list of VerifyMsgEntity notes with text and an int time. List getters at both
 * levels fall back to a new empty list, and most String getters fall back to an empty string, so
 * callers can iterate and display results without null checks. getData itself can still return
 * null.
 */
package com.zendavan.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewFriendListBean implements Serializable{

    private int code;
    private String method;
    private int time;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private List<VerifyInfoListEntity> verify_info_list;

        /**
         * A null list yields a new empty ArrayList on each call, so code that adds to the result
         * before setVerify_info_list has been called loses those items.
         */
        public List<VerifyInfoListEntity> getVerify_info_list() {
            if (verify_info_list==null){
                return new ArrayList<>();
            }
            return verify_info_list;
        }

        public DataEntity setVerify_info_list(List<VerifyInfoListEntity> verify_info_list) {
            this.verify_info_list = verify_info_list;
            return this;
        }

        /**
         * One requester. uid and msg_id are ints that read as 0 when unset, and verify_status and
         * whether_online are bare ints whose values are not named by any constant here.
         */
        public static class VerifyInfoListEntity implements Serializable {
            private int uid;
            private int verify_status;
            private String icon;
            private String default_icon;
            private int msg_id;
            private int whether_online;
            private String nickname;
            private long online_time;
            private String utime;
            private List<VerifyMsgEntity> verify_msg;
            /**
             * A local flag with a chaining setter; nothing in this class derives it from
             * verify_status.
             */
            private boolean isAddFriend;

            public String getDefault_icon() {
                return default_icon==null?"":default_icon;
            }

            public VerifyInfoListEntity setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            public String getIcon() {
                return icon==null?"":icon;
            }

            public VerifyInfoListEntity setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            public int getMsg_id() {
                return msg_id;
            }

            public VerifyInfoListEntity setMsg_id(int msg_id) {
                this.msg_id = msg_id;
                return this;
            }

            public String getNickname() {
                return nickname==null?"":nickname;
            }

            public VerifyInfoListEntity setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            /**
             * online_time is a long, unlike utime, which is kept as text and reads as an empty
             * string when unset.
             */
            public long getOnline_time() {
                return online_time;
            }

            public VerifyInfoListEntity setOnline_time(long online_time) {
                this.online_time = online_time;
                return this;
            }

            public int getUid() {
                return uid;
            }

            public VerifyInfoListEntity setUid(int uid) {
                this.uid = uid;
                return this;
            }

            public String getUtime() {
                return utime==null?"":utime;
            }

            public VerifyInfoListEntity setUtime(String utime) {
                this.utime = utime;
                return this;
            }

            public int getVerify_status() {
                return verify_status;
            }

            public VerifyInfoListEntity setVerify_status(int verify_status) {
                this.verify_status = verify_status;
                return this;
            }

            public int getWhether_online() {
                return whether_online;
            }

            public VerifyInfoListEntity setWhether_online(int whether_online) {
                this.whether_online = whether_online;
                return this;
            }

            /**
             * Same null rule as the outer list: iterating is always possible, but edits are kept
             * only after a list has been set.
             */
            public List<VerifyMsgEntity> getVerify_msg() {
                if (verify_msg==null){
                    return new ArrayList<>();
                }
                return verify_msg;
            }

            public VerifyInfoListEntity setVerify_msg(List<VerifyMsgEntity> verify_msg) {
                this.verify_msg = verify_msg;
                return this;
            }

            public boolean isAddFriend() {
                return isAddFriend;
            }

            public VerifyInfoListEntity setAddFriend(boolean addFriend) {
                isAddFriend = addFriend;
                return this;
            }

            /**
             * A single note; its time is an int that reads as 0 when unset, while getMsg returns
             * an empty string for null.
             */
            public static class VerifyMsgEntity implements Serializable {
                private String msg;
                private int time;

                public String getMsg() {
                    return msg==null?"":msg;
                }

                public VerifyMsgEntity setMsg(String msg) {
                    this.msg = msg;
                    return this;
                }

                public int getTime() {
                    return time;
                }

                public VerifyMsgEntity setTime(int time) {
                    this.time = time;
                    return this;
                }
            }
        }
    }
}
