/*
 * Holds the outer fields of an encrypted reply. Only data carries the payload, and it has to be
 * decrypted before it can be parsed further.
 */
package com.zendavan.common.entity;

/**
 * Envelope of an encrypted HTTP reply: data is the encrypted text.
 */
public class ObjectBean {

    private int code;
    private String data;
    private String method;
    private int time;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public int getTime() {
        return time;
    }
}
