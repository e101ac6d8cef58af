/*
 * Maps a group-list response. The top level holds a code, method and time, plus a DataEntity with
 * a total_group_num count and a user_group_list of UserGroupListEntity rows. Top-level and
 * DataEntity setters return void, while every setter on UserGroupListEntity returns this. All six
 * of that class's String getters return an empty string in place of null. Every class here
 * implements Serializable, so the object graph can be written out as one unit, for example into a
 * Bundle.
 */
package com.zendavan.common.entity;

import java.io.Serializable;
import java.util.List;

public class GroupListBean implements Serializable {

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
     * total_group_num is stored separately from the list. Nothing here keeps it equal to
     * user_group_list.size().
     */
    public static class DataEntity implements Serializable{

        private int total_group_num;
        private List<UserGroupListEntity> user_group_list;

        public int getTotal_group_num() {
            return total_group_num;
        }

        public void setTotal_group_num(int total_group_num) {
            this.total_group_num = total_group_num;
        }

        /**
         * Returned as stored; it is null when the response carried no list or nothing set it.
         */
        public List<UserGroupListEntity> getUser_group_list() {
            return user_group_list;
        }

        public void setUser_group_list(List<UserGroupListEntity> user_group_list) {
            this.user_group_list = user_group_list;
        }

        /**
         * One group entry. Its ints default to 0 and its String getters never return null.
         */
        public static class UserGroupListEntity implements Serializable{

            private String gicon;
            private int guid;
            private int ctime;
            private int gid;
            private int gnum;
            private String default_icon;
            private int uid;
            private int role;
            private int status;
            private String sort;
            private String gname;
            /**
             * Kept as a String, while role is an int.
             */
            private String gadmin;
            private String symbol;

            public String getDefault_icon() {
                return default_icon == null ? "" : default_icon;
            }

            public UserGroupListEntity setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            public int getCtime() {
                return ctime;
            }

            public UserGroupListEntity setCtime(int ctime) {
                this.ctime = ctime;
                return this;
            }

            public String getGadmin() {
                return gadmin == null ? "" : gadmin;
            }

            public UserGroupListEntity setGadmin(String gadmin) {
                this.gadmin = gadmin;
                return this;
            }

            public String getGicon() {
                return gicon == null ? "" : gicon;
            }

            public UserGroupListEntity setGicon(String gicon) {
                this.gicon = gicon;
                return this;
            }

            public int getGid() {
                return gid;
            }

            public UserGroupListEntity setGid(int gid) {
                this.gid = gid;
                return this;
            }

            public String getGname() {
                // Returns an empty string when unset, so callers can display the name without a
                // null check.
                return gname == null? "" : gname;
            }

            public UserGroupListEntity setGname(String gname) {
                this.gname = gname;
                return this;
            }

            public int getGnum() {
                return gnum;
            }

            public UserGroupListEntity setGnum(int gnum) {
                this.gnum = gnum;
                return this;
            }

            public int getGuid() {
                return guid;
            }

            public UserGroupListEntity setGuid(int guid) {
                this.guid = guid;
                return this;
            }

            public int getRole() {
                return role;
            }

            public UserGroupListEntity setRole(int role) {
                this.role = role;
                return this;
            }

            public String getSort() {
                return sort == null ? "" : sort;
            }

            public UserGroupListEntity setSort(String sort) {
                this.sort = sort;
                return this;
            }

            public int getStatus() {
                return status;
            }

            public UserGroupListEntity setStatus(int status) {
                this.status = status;
                return this;
            }

            public String getSymbol() {
                return symbol == null ? "" : symbol;
            }

            public UserGroupListEntity setSymbol(String symbol) {
                this.symbol = symbol;
                return this;
            }

            public int getUid() {
                return uid;
            }

            public UserGroupListEntity setUid(int uid) {
                this.uid = uid;
                return this;
            }
        }
    }
}
