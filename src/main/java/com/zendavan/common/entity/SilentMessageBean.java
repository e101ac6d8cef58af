/*
 * Holds the two fields of a silent push; gid matters only when type is 1.
 */
package com.zendavan.common.entity;

/**
 * JSON text of a silent push message; type 1 asks to reload the info of group gid.
 */
public class SilentMessageBean {

    private int type;
    private int gid;

    public int getType() {
        return type;
    }

    public int getGid() {
        return gid;
    }
}
