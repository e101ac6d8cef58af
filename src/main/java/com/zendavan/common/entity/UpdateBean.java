/*
 * Gives the update check result through getData(): the new version number, the dialog type, the
 * text to show and the download url. The class itself makes no decision on them.
 */
package com.zendavan.common.entity;

/**
 * Reply of updated_version. type 0 means no update dialog, 1 an optional update, other values a
 * forced one.
 */
public class UpdateBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int newversion;
        private int type;
        private String content;
        private String url;

        public int getNewversion() {
            return newversion;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
