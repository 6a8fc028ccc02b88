/*
 * Checks DateUtil against a Calendar and a SimpleDateFormat built in the test. Today formatted as
 * yyyy/MM/dd and parsed back gives local midnight, and an unparsable string gives 0.
 * formatDate("M.d", 6) must match the date six days from now.
 */
package com.app.utils.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtilTest {

    @Test
    public void todayRoundTripsToMidnight() {
        // 签到记录按天比较: 今天的 "yyyy/MM/dd" 解析为今天零点
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), DateUtil.toMillis(DateUtil.formatNow("yyyy/MM/dd")));
        assertEquals(0L, DateUtil.parseToMillis("not a date"));
    }

    @Test
    public void formatDateCountsDaysFromToday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 6);
        assertEquals(new SimpleDateFormat("M.d", Locale.CHINA).format(day.getTime()), DateUtil.formatDate("M.d", 6));
    }
}
