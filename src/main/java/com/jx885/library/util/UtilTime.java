/*
 * Formats and parses date strings with the device clock and time zone, using the patterns
 * "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" with Locale.CHINA. A new SimpleDateFormat is made on
 * every call, because one shared instance cannot be used from several threads at once. Parse
 * errors never escape: each method falls back to an empty string, the input itself, or false.
 */
package com.jx885.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilTime {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static Date parse(String pattern, String time) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    public static String yyyyMMddHHmmss() {
        return now("yyyyMMddHHmmss");
    }

    public static String yyyyMMdd() {
        return now("yyyyMMdd");
    }

    public static String getThisDateTime() {
        return now(DATE_TIME);
    }

    public static String getTodayTime() {
        return now(DATE);
    }

    /**
     * "2024-03-08 10:20:00" gives "3月".
     */
    public static String getMonth(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(parse(DATE, time));
            // Calendar.MONTH counts from 0, hence the + 1: March is 2 and shows as "3月". parse
            // reads only the leading "yyyy-MM-dd" and ignores the time that follows.
            return (c.get(Calendar.MONTH) + 1) + "月";
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Time past since a "yyyy-MM-dd HH:mm:ss" moment, e.g. "5分钟前"; a week or more gives the date.
     */
    public static String convert_before(String time) {
        try {
            // Seconds elapsed; a moment in the future gives a negative value and so "刚刚". Example:
            // 7500 s is at least 3600 and below 86400, so it gives 7500 / 3600 = 2, "2小时前".
            long diff = (System.currentTimeMillis() - parse(DATE_TIME, time).getTime()) / 1000;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return diff / 60 + "分钟前";
            } else if (diff < 86400) {
                return diff / 3600 + "小时前";
            } else if (diff < 7 * 86400) {
                return diff / 86400 + "天前";
            }
            // From seven days on, this is the first ten characters, the "yyyy-MM-dd" part of the
            // input.
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Seconds as "mm:ss", e.g. 725 gives "12:05".
     */
    public static String convert_calltime(long seconds) {
        // Minutes are not capped at 59, so 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatSecToHHmm(int seconds) {
        if (seconds >= 3600) {
            // Example: 3725 gives 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5, so "01:02:05".
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return convert_calltime(seconds);
    }

    public static String addDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Keeps the current time of day; a negative days goes back.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(c.getTime());
    }

    /**
     * True when the day of date1 is the day of date2 or later. Unreadable dates give false.
     */
    public static boolean dateCompare(String date1, String date2) {
        return compare(DATE, date1, date2);
    }

    /**
     * True when time1 is time2 or later, to the second. Unreadable times give false.
     */
    public static boolean timeCompare(String time1, String time2) {
        return compare(DATE_TIME, time1, time2);
    }

    /**
     * True while the "yyyy-MM-dd" date is today or later.
     */
    public static boolean dateCompareNow(String date) {
        return compare(DATE, date, getTodayTime());
    }

    private static boolean compare(String pattern, String a, String b) {
        try {
            // not before means equal or later, so equal values give true.
            return !parse(pattern, a).before(parse(pattern, b));
        } catch (ParseException e) {
            return false;
        }
    }
}
