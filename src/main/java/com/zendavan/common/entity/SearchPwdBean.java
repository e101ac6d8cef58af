/*
 * Reads the verify_id token from the password check reply so that it can be passed on to the
 * new-password request.
 */
package com.zendavan.common.entity;

/**
 * Reply of check_password: the verify_id that update_new_password needs.
 */
public class SearchPwdBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String verify_id;

        public String getVerify_id() {
            return verify_id;
        }
    }
}
