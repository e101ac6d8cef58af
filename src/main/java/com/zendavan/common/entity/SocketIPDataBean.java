/*
 * Groups the socket endpoint under chat and the list of fallback HTTP domains under data. Every
 * nested class implements Serializable, because serializing the outer bean writes them as well.
 */
package com.zendavan.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of get_request_domain: the IM socket address and the backup HTTP domains. Kept in the disk
 * cache, so it is Serializable.
 */
public class SocketIPDataBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private ChatEntity chat;
        private List<String> backup_domains;

        public ChatEntity getChat() {
            return chat;
        }

        public List<String> getBackup_domains() {
            return backup_domains;
        }
    }

    public static class ChatEntity implements Serializable {
        private String ip;
        /**
         * The port arrives as a string, so a caller that opens the socket has to convert it to a
         * number first.
         */
        private String port;

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }
    }
}
