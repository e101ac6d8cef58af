/*
 * Wraps the reply's data object, whose only value, dead_time, is read through
 * getData().getDead_time().
 */
package com.zendavan.common.entity;

/**
 * Reply of set_message_die_away: the burn-after-reading time in seconds.
 */
public class DeadTimeBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int dead_time;

        public int getDead_time() {
            return dead_time;
        }
    }
}
