/*
 * Reads the current default time zone on every call, returning either its short standard-time
 * display name or its ID.
 */
package com.zendavan.beas.utils;

import java.util.TimeZone;

public class TimeZoneUtils {

    /**
     * 返回时区名称（短格式，不含夏令时）
     */
    public static String getTimeZoneName(){
        TimeZone timeZone = TimeZone.getDefault();
        return  timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 返回时区ID
     */
    public static String getTimeZoneId(){
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }
}
