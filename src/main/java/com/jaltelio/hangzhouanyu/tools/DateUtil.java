/*
 * Builds date strings with Locale.CHINA patterns in the device's default time zone, either from
 * the current clock or from server timestamps in seconds.
 */
package com.jaltelio.hangzhouanyu.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    //七天前 yyyy-MM-dd
    public static String sevenTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    //今天 yyyy-MM-dd
    public static String getYearMonthDay() {
        return format("yyyy-MM-dd", new Date());
    }

    //服务器时间戳(秒) -> yyyy-MM-dd HH:mm
    public static String showTime(String time) {
        return show("yyyy-MM-dd HH:mm", time);
    }

    //服务器时间戳(秒) -> yyyy-MM-dd
    public static String showDayTime(String time) {
        return show("yyyy-MM-dd", time);
    }

    //不是数字的原样返回
    private static String show(String pattern, String time) {
        try {
            // Seconds times 1000 give milliseconds, e.g. "86400" maps to one day after the epoch;
            // surrounding spaces are trimmed before parsing.
            return format(pattern, new Date(Long.parseLong(time.trim()) * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
