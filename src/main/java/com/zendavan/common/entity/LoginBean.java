/*
 * Models a login result as a tree of Serializable objects. The top level keeps an int code, a
 * method string and an int time beside a DataEntity, which holds account tokens, a BaseinfoEntity
 * profile, a ServerinfoEntity with a chat ip and port, and a ChatKeyEntity key set. Every field is
 * a String, an int or one of these nested types, so the whole tree can be serialized as one
 * object. Getters differ: most String getters in the nested types turn null into an empty string,
 * while object getters and the token getters return whatever is stored, null included.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

/**
 * Top-level holder; getData returns null until setData is called, so callers must check it before
 * reaching into DataEntity.
 */
public class LoginBean implements Serializable {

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
     * Session data from the login. Setters are mixed: those for uid, data_key, qrcode_url,
     * chat_key and agora_id return this for chaining, while the others return void, so a chain has
     * to end before setAccesstoken, setAuthtoken, setBaseinfo, setChatsig or setServerinfo.
     */
    public static class DataEntity implements Serializable{
        private String uid;
        private String accesstoken;
        private String authtoken;
        private BaseinfoEntity baseinfo;
        private String chatsig;
        private ServerinfoEntity serverinfo;
        private String data_key;
        private String qrcode_url;
        private ChatKeyEntity chat_key;
        private String agora_id;

        /**
         * Null becomes an empty string here, as in getQrcode_url, getData_key and getUid, so these
         * values can be compared or shown without a null check; an unset value and an empty one
         * look the same to callers.
         */
        public String getAgora_id() {
            return agora_id==null?"":agora_id;
        }

        public DataEntity setAgora_id(String agora_id) {
            this.agora_id = agora_id;
            return this;
        }

        public String getQrcode_url() {
            return qrcode_url==null?"":qrcode_url;
        }

        public DataEntity setQrcode_url(String qrcode_url) {
            this.qrcode_url = qrcode_url;
            return this;
        }

        /**
         * Unlike the string getters, this returns null when no key object has been set, so callers
         * must check it before reading its fields.
         */
        public ChatKeyEntity getChat_key() {
            return chat_key;
        }

        public DataEntity setChat_key(ChatKeyEntity chat_key) {
            this.chat_key = chat_key;
            return this;
        }

        public String getData_key() {
            return data_key==null?"":data_key;
        }

        public DataEntity setData_key(String data_key) {
            this.data_key = data_key;
            return this;
        }

        public String getUid() {
            return uid==null?"":uid;
        }

        public DataEntity setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The token getters and getChatsig return the stored value unchanged, null included, which
         * differs from the empty-string default of getUid.
         */
        public String getAccesstoken() {
            return accesstoken;
        }

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }

        public String getAuthtoken() {
            return authtoken;
        }

        public void setAuthtoken(String authtoken) {
            this.authtoken = authtoken;
        }

        /**
         * May return null; the profile's own getters are null-safe only once this object exists.
         */
        public BaseinfoEntity getBaseinfo() {
            return baseinfo;
        }

        public void setBaseinfo(BaseinfoEntity baseinfo) {
            this.baseinfo = baseinfo;
        }

        public String getChatsig() {
            return chatsig;
        }

        public void setChatsig(String chatsig) {
            this.chatsig = chatsig;
        }

        /**
         * May return null, and getChat on the result may also be null, so reading the chat ip
         * through getServerinfo().getChat().getIp() needs two checks.
         */
        public ServerinfoEntity getServerinfo() {
            return serverinfo;
        }

        public void setServerinfo(ServerinfoEntity serverinfo) {
            this.serverinfo = serverinfo;
        }

        /**
         * Profile of the logged-in user. Every field is a String, counts and times included, and
         * every getter yields an empty string for null, so a missing value cannot be told apart
         * from an empty one.
         */
        public static class BaseinfoEntity implements Serializable{
            private String uid;
            private String user_email;
            private String user_phone;
            private String user_name;
            private String nickname;
            private String icon;
            private String gender;
            private String birthday;
            private String country;
            private String remarks;
            private String default_icon;
            private String register_version;
            private String register_channel;
            private String reg_ip;
            private String reg_time;
            private String update_time;
            private String enter_time;
            private String enter_count;
            private String usersig;

            /**
             * The count comes back as text, and an unset count reads as an empty string. Code that
             * parses it as a number must handle that case first, since Integer.parseInt("") throws
             * NumberFormatException.
             */
            public String getEnter_count() {
                return enter_count==null?"":enter_count;
            }

            public BaseinfoEntity setEnter_count(String enter_count) {
                this.enter_count = enter_count;
                return this;
            }

            public String getUpdate_time() {
                return update_time==null?"":update_time;
            }

            public BaseinfoEntity setUpdate_time(String update_time) {
                this.update_time = update_time;
                return this;
            }

            public String getBirthday() {
                return birthday==null?"":birthday;
            }

            public BaseinfoEntity setBirthday(String birthday) {
                this.birthday = birthday;
                return this;
            }

            public String getCountry() {
                return country==null?"":country;
            }

            public BaseinfoEntity setCountry(String country) {
                this.country = country;
                return this;
            }

            public String getDefault_icon() {
                return default_icon==null?"":default_icon;
            }

            public BaseinfoEntity setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            public String getEnter_time() {
                return enter_time==null?"":enter_time;
            }

            public BaseinfoEntity setEnter_time(String enter_time) {
                this.enter_time = enter_time;
                return this;
            }

            public String getGender() {
                return gender==null?"":gender;
            }

            public BaseinfoEntity setGender(String gender) {
                this.gender = gender;
                return this;
            }

            public String getIcon() {
                return icon==null?"":icon;
            }

            public BaseinfoEntity setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            public String getNickname() {
                return nickname==null?"":nickname;
            }

            public BaseinfoEntity setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public String getReg_ip() {
                return reg_ip==null?"":reg_ip;
            }

            public BaseinfoEntity setReg_ip(String reg_ip) {
                this.reg_ip = reg_ip;
                return this;
            }

            public String getReg_time() {
                return reg_time==null?"":reg_time;
            }

            public BaseinfoEntity setReg_time(String reg_time) {
                this.reg_time = reg_time;
                return this;
            }

            public String getRegister_channel() {
                return register_channel==null?"":register_channel;
            }

            public BaseinfoEntity setRegister_channel(String register_channel) {
                this.register_channel = register_channel;
                return this;
            }

            public String getRegister_version() {
                return register_version==null?"":register_version;
            }

            public BaseinfoEntity setRegister_version(String register_version) {
                this.register_version = register_version;
                return this;
            }

            public String getRemarks() {
                return remarks==null?"":remarks;
            }

            public BaseinfoEntity setRemarks(String remarks) {
                this.remarks = remarks;
                return this;
            }

            /**
             * Stored separately from DataEntity's own uid; nothing in these classes keeps the two
             * equal.
             */
            public String getUid() {
                return uid==null?"":uid;
            }

            public BaseinfoEntity setUid(String uid) {
                this.uid = uid;
                return this;
            }

            public String getUser_email() {
                return user_email==null?"":user_email;
            }

            public BaseinfoEntity setUser_email(String user_email) {
                this.user_email = user_email;
                return this;
            }

            public String getUser_name() {
                return user_name==null?"":user_name;
            }

            public BaseinfoEntity setUser_name(String user_name) {
                this.user_name = user_name;
                return this;
            }

            public String getUser_phone() {
                return user_phone==null?"":user_phone;
            }

            public BaseinfoEntity setUser_phone(String user_phone) {
                this.user_phone = user_phone;
                return this;
            }

            public String getUsersig() {
                return usersig==null?"":usersig;
            }

            public BaseinfoEntity setUsersig(String usersig) {
                this.usersig = usersig;
                return this;
            }
        }

        /**
         * Wraps only the chat endpoint; getChat returns null until setChat is called.
         */
        public static class ServerinfoEntity implements Serializable{
            private ChatEntity chat;

            public ChatEntity getChat() {
                return chat;
            }

            public void setChat(ChatEntity chat) {
                this.chat = chat;
            }

            /**
             * Endpoint whose ip and port are both stored as strings. The port must be converted
             * before it can be used as a number, and an unset port reads as an empty string rather
             * than zero.
             */
            public static class ChatEntity implements Serializable{
                private String ip;
                private String port;

                public String getIp() {
                    return ip==null?"":ip;
                }

                public ChatEntity setIp(String ip) {
                    this.ip = ip;
                    return this;
                }

                public String getPort() {
                    return port==null?"":port;
                }

                public ChatEntity setPort(String port) {
                    this.port = port;
                    return this;
                }
            }
        }

        /**
         * Key set with three string parts, each getter mapping null to an empty string. It is a
         * separate type from the ChatKeyEntity nested in SearchGroupInfoBean, so an instance of
         * one cannot be assigned to the other.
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
