/*
 * Formats the current time, or the same moment shifted by whole days, with a caller-given pattern
 * in the Chinese locale, and parses "yyyy/MM/dd" dates to epoch milliseconds. All the other public
 * methods are aliases of these.
 */
package com.app.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期的格式化与解析
 */
public class DateUtil {

    /** 按 pattern 格式化当前时间 */
    public static String formatNow(String pattern) {
        return formatDate(pattern, 0);
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getNowString(String pattern) {
        return formatNow(pattern);
    }

    /** 按 pattern 格式化今天之后第 days 天的这个时刻 */
    public static String formatDate(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        // days may be negative: -1 gives this same moment yesterday, and Calendar carries the
        // change across month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /** 把 "yyyy/MM/dd" 形式的日期解析为毫秒, 解析失败时为 0 */
    public static long toMillis(String date) {
        try {
            // The result is midnight of that day in the default time zone. Parsing is lenient by
            // default, so a month of 13 rolls over into the next year.
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static long getDateMillis(String date) {
        return toMillis(date);
    }

    public static long parseToMillis(String date) {
        return toMillis(date);
    }
}
