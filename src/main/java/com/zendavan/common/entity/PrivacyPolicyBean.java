/*
 * Exposes the agreement reply through getData(): getPrivacy() gives the policy address and
 * getContact() gives the contact text, both as plain strings.
 */
package com.zendavan.common.entity;

/**
 * Reply of agreement: the privacy policy URL and the contact text.
 */
public class PrivacyPolicyBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String privacy;
        private String contact;

        public String getPrivacy() {
            return privacy;
        }

        public String getContact() {
            return contact;
        }
    }
}
