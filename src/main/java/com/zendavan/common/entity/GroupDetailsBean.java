/*
 * Maps a group-detail response. The top level holds a code, method and time, plus a DataEntity
 * with the group's id, name, icon, member counts, the viewer's grole and a list of members. Each
 * member, GroupUserListBean, is a MultiItemEntity whose getItemType returns an itemType field, 0
 * unless setItemType is called. Every String getter on a member returns an empty string in place
 * of null. The group-level gname and gicon, and the top-level method, return raw values. All
 * nested classes are Serializable so the whole object graph can be written out.
 */
package com.zendavan.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GroupDetailsBean implements Serializable {
    /**
     * These are non-final statics, so any code can reassign them at runtime. For the same reason
     * they are not constant expressions and cannot be used as switch case labels.
     */
    public static int NOT = -1;
    public static int MEMBER = 0;//群成员
    public static int MANAGER = 1;//管理员
    public static int MASTER = 2;//群主

    /**
     * Top-level setters return void, while those on the nested classes mostly return this.
     */
    private int code;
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
     * group_user_list is returned as stored, so callers get null, not an empty list, when it was
     * never set.
     */
    public static class DataEntity implements Serializable {

        private int grole;
        private int gid;
        private String gname;
        private String gicon;
        private int total_member;
        /**
         * Kept as a String, unlike the int total_member. Its getter turns null into an empty
         * string.
         */
        private String online_num;
        private List<GroupUserListBean> group_user_list;

        public String getOnline_num() {
            return online_num == null ? "" : online_num;
        }

        public DataEntity setOnline_num(String online_num) {
            this.online_num = online_num;
            return this;
        }

        public int getGrole() {
            return grole;
        }

        /**
         * Fluent, unlike setGid and the other void setters in this class.
         */
        public DataEntity setGrole(int grole) {
            this.grole = grole;
            return this;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getGicon() {
            return gicon;
        }

        public void setGicon(String gicon) {
            this.gicon = gicon;
        }

        public int getTotal_member() {
            return total_member;
        }

        public void setTotal_member(int total_member) {
            this.total_member = total_member;
        }

        public List<GroupUserListBean> getGroup_user_list() {
            return group_user_list;
        }

        public void setGroup_user_list(List<GroupUserListBean> group_user_list) {
            this.group_user_list = group_user_list;
        }

        /**
         * A separate class, GroupUserListBean, in this package refers to this type by its full
         * nested name and stores it as HashMap values, so it must stay Serializable.
         */
        public static class GroupUserListBean implements MultiItemEntity, Serializable {
            /**
             * Holds the number 2; the only path for it to reach the adapter is setItemType, since
             * itemType is 0 by default.
             */
            public static final int ALL_ITEM = 2;

            private int reg_time;
            private String icon;
            private String default_icon;
            private int uid;
            private String user_email;
            private String country;
            private String gnick;
            private String user_name;
            private String user_phone;
            private String sort;
            private String remarks;
            private String register_version;
            private String register_channel;
            private String usersig;

            /**
             * Defaults to 0, which is what getItemType reports until setItemType is called.
             */
            private int itemType;

            private int grole;
            private int enter_count;
            private int online_status;
            /**
             * A long, while reg_time and offline_time are ints.
             */
            private long enter_time;
            private int offline_time;

            public String getGnick() {
                return gnick == null ? "" : gnick;
            }

            public GroupUserListBean setGnick(String gnick) {
                this.gnick = gnick;
                return this;
            }

            public int getReg_time() {
                return reg_time;
            }

            public GroupUserListBean setReg_time(int reg_time) {
                this.reg_time = reg_time;
                return this;
            }

            /**
             * reg_ip is declared further down the class. Java allows a field to be used before its
             * declaration inside methods, so the order here has no effect.
             */
            public String getReg_ip() {
                return reg_ip == null ? "" : reg_ip;
            }

            public GroupUserListBean setReg_ip(String reg_ip) {
                this.reg_ip = reg_ip;
                return this;
            }

            public int getUid() {
                return uid;
            }

            public GroupUserListBean setUid(int uid) {
                this.uid = uid;
                return this;
            }

            public String getUser_name() {
                return user_name == null ? "" : user_name;
            }

            public GroupUserListBean setUser_name(String user_name) {
                this.user_name = user_name;
                return this;
            }

            private String reg_ip;

            public String getRegister_channel() {
                return register_channel == null ? "" : register_channel;
            }

            public GroupUserListBean setRegister_channel(String register_channel) {
                this.register_channel = register_channel;
                return this;
            }

            public int getGrole() {
                return grole;
            }

            public GroupUserListBean setGrole(int grole) {
                this.grole = grole;
                return this;
            }

            public String getCountry() {
                return country == null ? "" : country;
            }

            public GroupUserListBean setCountry(String country) {
                this.country = country;
                return this;
            }

            public String getUser_phone() {
                return user_phone == null ? "" : user_phone;
            }

            public GroupUserListBean setUser_phone(String user_phone) {
                this.user_phone = user_phone;
                return this;
            }

            public int getOnline_status() {
                return online_status;
            }

            public GroupUserListBean setOnline_status(int online_status) {
                this.online_status = online_status;
                return this;
            }

            public long getEnter_time() {
                return enter_time;
            }

            public GroupUserListBean setEnter_time(long enter_time) {
                this.enter_time = enter_time;
                return this;
            }

            public int getOffline_time() {
                return offline_time;
            }

            public GroupUserListBean setOffline_time(int offline_time) {
                this.offline_time = offline_time;
                return this;
            }

            /**
             * Backed by the int birthday declared just below. It defaults to 0 when unset.
             */
            public int getBirthday() {
                return birthday;
            }

            public GroupUserListBean setBirthday(int birthday) {
                this.birthday = birthday;
                return this;
            }

            private int birthday;

            public int getEnter_count() {
                return enter_count;
            }

            public GroupUserListBean setEnter_count(int enter_count) {
                this.enter_count = enter_count;
                return this;
            }

            /**
             * Backed by the int gender declared just below.
             */
            public int getGender() {
                return gender;
            }

            public GroupUserListBean setGender(int gender) {
                this.gender = gender;
                return this;
            }

            private int gender;



            public String getRemarks() {
                return remarks == null ? "" : remarks;
            }

            public GroupUserListBean setRemarks(String remarks) {
                this.remarks = remarks;
                return this;
            }

            public String getRegister_version() {
                return register_version == null ? "" : register_version;
            }

            public GroupUserListBean setRegister_version(String register_version) {
                this.register_version = register_version;
                return this;
            }

            public String getUsersig() {
                return usersig == null ? "" : usersig;
            }

            public GroupUserListBean setUsersig(String usersig) {
                this.usersig = usersig;
                return this;
            }


            /**
             * nickname is declared further down, with the same ordering freedom as reg_ip.
             */
            public String getNickname() {
                return nickname == null ? "" : nickname;
            }

            public GroupUserListBean setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public String getDefault_icon() {
                return default_icon == null ? "" : default_icon;
            }

            public GroupUserListBean setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            public String getUser_email() {
                return user_email == null? "" : user_email;
            }

            public GroupUserListBean setUser_email(String user_email) {
                this.user_email = user_email;
                return this;
            }

            public String getIcon() {
                return icon == null ? "" : icon;
            }

            public GroupUserListBean setIcon(String icon) {
                this.icon = icon;
                return this;
            }
            private String nickname;

            public String getSort() {
                return sort == null ? "" : sort;
            }

            public GroupUserListBean setSort(String sort) {
                this.sort = sort;
                return this;
            }

            /**
             * Fluent, so the view type can be set while building a member.
             */
            public GroupUserListBean setItemType(int itemType) {
                this.itemType = itemType;
                return this;
            }

            /**
             * Returns the stored itemType directly, so the adapter sees 0 for members never given
             * a type.
             */
            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
}
