/*
 * Holds a user lookup response: a code, method and time at the top, and a DataEntity with one
 * user's profile, online and friend status, keys and a list of ComGroupInfoEntity group entries.
 * The top-level setters return void, while the nested setters return their own object so calls can
 * be chained. String getters in the nested types turn null into an empty string, and the group
 * list getter turns null into an empty list, so readers of DataEntity need no null checks. getData
 * itself can still return null.
 */
package com.zendavan.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchUserInfoBean implements Serializable {
    //    0：离线 1：在线
    public static int offline = 0,online = 1 ;

    private int code;
    /**
     * May be null until set; unlike the nested getters, getData returns the field as it is.
     */
    private DataEntity data;
    private String method;
    private int time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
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

    /**
     * Profile payload for one user. Int fields that were never set read as 0, so a missing
     * online_status means the first state in the code list below.
     */
    public static class DataEntity implements Serializable{
        private int dead_time;

        public int getDead_time() {
            return dead_time;
        }

        public DataEntity setDead_time(int dead_time) {
            this.dead_time = dead_time;
            return this;
        }

        //        0:隐身离线;1:在线;2:忙碌;3:短暂离开;4：离线;
        private int online_status;

        public int getOnline_status() {
            return online_status;
        }

        public DataEntity setOnline_status(int online_status) {
            this.online_status = online_status;
            return this;
        }

        private String update_time;

        public String getUpdate_time() {
            // Kept as text, unlike the int fields dead_time and offline_time; null reads as an
            // empty string.
            return update_time == null?"":update_time;
        }

        public DataEntity setUpdate_time(String update_time) {
            this.update_time = update_time;
            return this;
        }

        private int offline_time;

        public int getOffline_time() {
            return offline_time;
        }

        public DataEntity setOffline_time(int offline_time) {
            this.offline_time = offline_time;
            return this;
        }

        private String public_key;
        private String fuid;
        private String default_icon;

        public String getDefault_icon() {
            return default_icon == null ?"":default_icon;
        }

        public DataEntity setDefault_icon(String default_icon) {
            this.default_icon = default_icon;
            return this;
        }
        private int disturb;

        public int getDisturb() {
            return disturb;
        }

        public DataEntity setDisturb(int disturb) {
            this.disturb = disturb;
            return this;
        }

        public String getPublic_key() {
            return public_key == null?"":public_key;
        }

        public DataEntity setPublic_key(String public_key) {
            this.public_key = public_key;
            return this;
        }

        //        该用户 sid等于0的 com_group 有多少个
        private int com_group_count;

        public int getCom_group_count() {
            return com_group_count;
        }

        public DataEntity setCom_group_count(int com_group_count) {
            this.com_group_count = com_group_count;
            return this;
        }

        /**
         * Here fuid is text, while StartChatBean keeps a field of the same name as an int, so
         * copying between them needs a conversion.
         */
        public String getFuid() {
            return fuid == null?"":fuid;
        }

        public DataEntity setFuid(String fuid) {
            this.fuid = fuid;
            return this;
        }


        //                0：未知 1：男 2：女；
        private int gender;

        public int getGender() {
            return gender;
        }

        public DataEntity setGender(int gender) {
            this.gender = gender;
            return this;
        }

        private String icon;

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public DataEntity setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        private String nickname;

        public String getNickname() {
            return nickname == null ? "":nickname;
        }

        public DataEntity setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * Java's default of 0 applies when no value is set, so an unset status can't be told apart
         * from a pending request.
         */
        private int status;

//        -1：非交好，0申请中，1：是好友

        public int getStatus() { //默认待申请状
            return status;
        }

        public DataEntity setStatus(int status) {
            this.status = status;
            return this;
        }


        //        个人和群公共的字段
        private List<ComGroupInfoEntity> com_group_info;

        /**
         * A null field yields a new empty list that is not stored, so items added to it are not
         * kept; only setCom_group_info stores a list. A stored list is returned as the same
         * object, so changes to it show here.
         */
        public List<ComGroupInfoEntity> getCom_group_info() {
            if (com_group_info == null)return new ArrayList<>();
            return com_group_info;
        }

        public DataEntity setCom_group_info(List<ComGroupInfoEntity> com_group_info) {
            this.com_group_info = com_group_info;
            return this;
        }

        /**
         * One group entry. Every getter maps null to an empty string, so an entry with only gid
         * set still gives "" for its name and both icons.
         */
        public static class ComGroupInfoEntity implements Serializable{
            private String default_icon;

            public String getDefault_icon() {
                return  default_icon == null ? "":default_icon;

            }

            public ComGroupInfoEntity setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            private String gid;

            public String getGid() {
                return gid == null ? "":gid;
            }

            public ComGroupInfoEntity setGid(String gid) {
                this.gid = gid;
                return this;
            }

            private String gicon;

            public String getGicon() {
                return gicon == null ? "" :gicon;
            }

            public ComGroupInfoEntity setGicon(String gicon) {
                this.gicon = gicon;
                return this;
            }

            private String gname;
            public String getGname() {
                return gname == null ? "":gname;
            }

            public ComGroupInfoEntity setGname(String gname) {
                this.gname = gname;
                return this;
            }
        }
    }
}
