/*
 * Turns timestamps into display strings: plain patterns, durations, relative times, and chat or
 * month labels. The labels share daysAgo and sameYear, which compare formatted strings in the
 * default time zone against the current time. Each call builds a new SimpleDateFormat, so no
 * formatter instance is shared between calls.
 */
package com.zendavan.common.util;

import android.content.Context;

import com.zendavan.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化. Times are milliseconds, except the int overload of formatRelativeDate, which takes
 * the seconds the server sends (offline_time).
 */
public class TimeFormatter {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration, e.g. 65000 with "mm:ss" gives "01:05".
     */
    public static String formatDateGmt(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // GMT keeps the value a pure duration; in a zone at +08:00, formatting 0 with "HH:mm:ss"
        // would otherwise show 08:00:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    public static String formatRelativeDate(Context context, int seconds) {
        // Multiplying by 1000L widens to long first; in int arithmetic any value above 2147483
        // seconds would overflow.
        return formatRelativeDate(context, seconds * 1000L);
    }

    /**
     * 刚刚 / n分钟前 / n小时前 (today) / 昨天 / MM-dd (this year) / yyyy-MM-dd.
     */
    public static String formatRelativeDate(Context context, long millis) {
        long diff = System.currentTimeMillis() - millis;
        // A future time gives a negative diff and also lands here.
        if (diff < 60000L) {
            return context.getString(R.string.time_just_now);
        }
        int days = daysAgo(millis);
        // The day check matters just after midnight: a message 30 minutes old from the previous
        // day gives a diff of 1800000 but days 1, so it shows yesterday instead of 30 minutes.
        if (diff < 3600000L && days == 0) {
            return context.getString(R.string.time_minutes_ago, (int) (diff / 60000L));
        }
        if (days == 0) {
            // The division truncates, so 9000000 ms (2.5 hours) shows 2.
            return context.getString(R.string.time_hours_ago, (int) (diff / 3600000L));
        }
        if (days == 1) {
            return context.getString(R.string.time_yesterday);
        }
        // A time two or more days back, or any future day, falls through to a plain date.
        return formatDate(millis, sameYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 聊天时间分隔: HH:mm (today) / 昨天 HH:mm / MM-dd HH:mm (this year) / yyyy-MM-dd HH:mm.
     */
    public static String formatDayLabel(Context context, long millis) {
        int days = daysAgo(millis);
        if (days == 0) {
            return formatDate(millis, "HH:mm");
        }
        if (days == 1) {
            return context.getString(R.string.time_yesterday) + " " + formatDate(millis, "HH:mm");
        }
        return formatDate(millis, sameYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * 按月分组: 本月 / yyyy-MM.
     */
    public static String formatMonthLabel(Context context, long millis) {
        // Comparing yyyy-MM strings matches only the same month of the same year.
        if (formatDate(millis, "yyyy-MM").equals(formatDate(System.currentTimeMillis(), "yyyy-MM"))) {
            return context.getString(R.string.time_this_month);
        }
        return formatDate(millis, "yyyy-MM");
    }

    /**
     * 0 today, 1 yesterday, 2 any other day.
     */
    private static int daysAgo(long millis) {
        String day = formatDate(millis, "yyyy-MM-dd");
        if (day.equals(formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            return 0;
        }
        // Calendar.add rolls across month and year boundaries, so on the first of a month
        // yesterday is the last day of the previous month.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Any day that is neither today nor yesterday, future days included, returns 2.
        return day.equals(formatDate(yesterday.getTimeInMillis(), "yyyy-MM-dd")) ? 1 : 2;
    }

    private static boolean sameYear(long millis) {
        return formatDate(millis, "yyyy").equals(formatDate(System.currentTimeMillis(), "yyyy"));
    }
}
