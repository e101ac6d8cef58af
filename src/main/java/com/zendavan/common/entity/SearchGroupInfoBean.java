/*
 * Models a group lookup result. A Serializable holder with code, method and time wraps one
 * DataEntity describing a single group: its ids, names, icons, int role and status fields, and a
 * nested ChatKeyEntity. String getters there turn null into an empty string, int getters read 0
 * when unset, and getChat_key and getData return null until they are set.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

public class SearchGroupInfoBean implements Serializable{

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
     * Every setter here returns this, so a group can be filled in one chain, for example new
     * DataEntity().setGid(a).setGname(b).setGrole(c).
     */
    public static class DataEntity implements Serializable{

        private String gid;
        private String guid;
        private String gname;
        private String gnick;
        private String gnum;
        private String ctime;
        /**
         * status, grole and disturb are bare ints with no constants naming their values, and an
         * unset one reads as 0.
         */
        private int status;
        private int grole;
        private String default_icon;
        private int disturb;
        private String gicon;
        private ChatKeyEntity chat_key;
        /**
         * dead_time is an int, unlike ctime, which is kept as text and reads as an empty string
         * when unset.
         */
        private int dead_time;

        public int getDead_time() {
            return dead_time;
        }

        public DataEntity setDead_time(int dead_time) {
            this.dead_time = dead_time;
            return this;
        }

        public String getGnick() {
            return gnick==null?"":gnick;
        }

        public DataEntity setGnick(String gnick) {
            this.gnick = gnick;
            return this;
        }

        public ChatKeyEntity getChat_key() {
            return chat_key;
        }

        public DataEntity setChat_key(ChatKeyEntity chat_key) {
            this.chat_key = chat_key;
            return this;
        }

        public String getDefault_icon() {
            return default_icon==null?"":default_icon;
        }

        public DataEntity setDefault_icon(String default_icon) {
            this.default_icon = default_icon;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public DataEntity setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getDisturb() {
            return disturb;
        }

        public DataEntity setDisturb(int disturb) {
            this.disturb = disturb;
            return this;
        }

        public String getGnum() {
            return gnum==null?"":gnum;
        }

        public DataEntity setGnum(String gnum) {
            this.gnum = gnum;
            return this;
        }

        public int getGrole() {
            return grole;
        }

        public DataEntity setGrole(int grole) {
            this.grole = grole;
            return this;
        }

        /**
         * gid, guid and gnum are separate string fields, and nothing in this class keeps them
         * consistent with each other.
         */
        public String getGid() {
            return gid==null?"":gid;
        }

        public DataEntity setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public String getGname() {
            return gname==null?"":gname;
        }

        public DataEntity setGname(String gname) {
            this.gname = gname;
            return this;
        }

        public String getGuid() {
            return guid==null?"":guid;
        }

        public DataEntity setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public String getGicon() {
            return gicon==null?"":gicon;
        }

        public DataEntity setGicon(String gicon) {
            this.gicon = gicon;
            return this;
        }

        public String getCtime() {
            return ctime==null?"":ctime;
        }

        public DataEntity setCtime(String ctime) {
            this.ctime = ctime;
            return this;
        }

        /**
         * Has the same three fields and null-to-empty getters as LoginBean's ChatKeyEntity, yet it
         * is a separate type, so moving a key between the two means copying each field through the
         * getters and setters.
         */
        public static class ChatKeyEntity implements Serializable{

            private String p;
            private String private_key;
            private String public_key;

            public String getP() {
                return p==null?"":p;
            }

            public ChatKeyEntity setP(String p) {
                this.p = p;
                return this;
            }

            public String getPrivate_key() {
                return private_key==null?"":private_key;
            }

            public ChatKeyEntity setPrivate_key(String private_key) {
                this.private_key = private_key;
                return this;
            }

            public String getPublic_key() {
                return public_key==null?"":public_key;
            }

            public ChatKeyEntity setPublic_key(String public_key) {
                this.public_key = public_key;
                return this;
            }
        }
    }
}
