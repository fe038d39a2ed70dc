/*
 * Formats the current time or a timestamp as text with the China locale, and turns the gap between
 * two second counts into a days-and-hours string. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.valrobex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间文字
 */
public class DateAction {

    /** 按格式取当前时间 */
    public static String getDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 今天，yyyyMMdd */
    public static String getDate() {
        return getDateTime("yyyyMMdd");
    }

    /** 现在，HH:mm:ss */
    public static String getTime() {
        return getDateTime("HH:mm:ss");
    }

    /** 毫秒时间转为 yyyy-MM-dd */
    public static String getTimeFromMillisecond(Long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millisecond));
    }

    /** 两个秒数时间之间相隔几天几小时，如 "2天3小时" */
    public static String getDayAndHourBetween(int startSecond, int endSecond) {
        // Widening to long before subtracting stops the difference of two large ints from
        // overflowing. Because of abs, the order of the arguments does not matter.
        long seconds = Math.abs((long) endSecond - startSecond);
        long days = seconds / (24 * 3600);
        // Leftover minutes and seconds are dropped: 183600 seconds gives 2 days with 10800 left
        // over, so the result is "2天3小时".
        long hours = seconds % (24 * 3600) / 3600;
        return days + "天" + hours + "小时";
    }
}
