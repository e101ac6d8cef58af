/*
 * Mutable holder with fluent setters, which return this so calls can be chained. The two String
 * getters return an empty string in place of null.
 */
package com.zendavan.common.entity;

public class BubbleMsgBean {

    /**
     * Ints default to 0 until set.
     */
    private int dead_time;
    private String sid;
    private String msg;
    private int mtype;

    public int getDead_time() {
        return dead_time;
    }

    public BubbleMsgBean setDead_time(int dead_time) {
        this.dead_time = dead_time;
        return this;
    }

    public String getSid() {
        return sid == null? "" : sid;
    }

    public BubbleMsgBean setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public BubbleMsgBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getMtype() {
        return mtype;
    }

    public BubbleMsgBean setMtype(int mtype) {
        this.mtype = mtype;
        return this;
    }
}
