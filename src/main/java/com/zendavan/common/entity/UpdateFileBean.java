/*
 * Describes an uploaded file: its kind, full-size url, thumbnail url and file name. Unlike the
 * other reply beans it has setters, so a bean can also be filled in locally one field at a time.
 * Both levels implement Serializable because the bean is serialized along with the message that
 * holds it.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

/**
 * Reply of the file upload: type 1 image, 2 voice, 3 file; surl is the thumbnail and fname the
 * file name. Held by a CommonChatBean, so it is Serializable.
 */
public class UpdateFileBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Expected to be 1, 2 or 3, but nothing here checks the range.
         */
        private int type;
        private String url;
        private String surl;
        private String fname;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSurl() {
            return surl;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }
    }
}
