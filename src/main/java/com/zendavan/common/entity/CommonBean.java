/*
 * Holds a parsed reply: getCode returns the top-level code, and getData returns the nested entity
 * whose flag reports the outcome.
 */
package com.zendavan.common.entity;

/**
 * Reply of the HTTP calls that only report success: data.flag is 1 when the server did it.
 */
public class CommonBean {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}
