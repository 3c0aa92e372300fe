package com.evdarex.firstlite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The duration and date texts the order, card and recording screens show. */
public class DateTimeUtilTest {

    @Test
    public void durationsReadAsHoursMinutesSeconds() {
        // 3723000 ms is 1 h 2 min 3 s.
        assertEquals("01:02:03", DateTimeUtil.formatHmsSigned(3723000L));
        assertEquals("-00:00:05", DateTimeUtil.formatHmsSigned(-5000L));
        // an order's time comes as seconds text, possibly with a fraction; bad text reads as zero
        assertEquals("00:01:30", DateTimeUtil.formatHmsString("90.4"));
        assertEquals("00:00:00", DateTimeUtil.formatHmsString(null));
        // The hour is left out when it is zero and is not padded when present.
        assertEquals("01:23", DateTimeUtil.formatHmsAltSign(83000));
        assertEquals("1:00:01", DateTimeUtil.formatHmsAltSign(3601000));
        // the time left to pay: hours take all that is above them
        assertEquals("25小时1分", DateTimeUtil.formatDuration(90061000, 1, 2));
    }

    @Test
    public void serverDateTextsParseAndFormat() {
        Calendar calendar = Calendar.getInstance();
        // Clearing the calendar zeroes the milliseconds, so the parsed value compares exactly in
        // the local zone.
        calendar.clear();
        calendar.set(2017, Calendar.NOVEMBER, 3, 23, 15, 46);
        long millis = calendar.getTimeInMillis();

        assertEquals(millis, DateTimeUtil.parseDateTimeMillis("2017-11-3 23:15:46"));
        // Plain digits are taken as milliseconds, and text that does not parse gives 0.
        assertEquals(1500L, DateTimeUtil.parseDateTimeMillis("1500"));
        assertEquals(0L, DateTimeUtil.parseDateTimeMillis("soon"));
        assertEquals(23, DateTimeUtil.getHourOfDay("2017-11-3 23:15:46"));
        // An empty text gives -1 for the hour.
        assertEquals(-1, DateTimeUtil.getHourOfDay(""));
        assertEquals("2017年11月03日 23:15:46", DateTimeUtil.formatDateTimeSeconds(millis));
        assertEquals("2017.11.03 23:15", DateTimeUtil.formatDateMinuteDot(millis));

        calendar.set(2017, Calendar.NOVEMBER, 1, 0, 0, 0);
        assertEquals(calendar.getTimeInMillis(), DateTimeUtil.getMonthStartMillis(millis));
        // Exactly two days apart does not count as more than two days.
        assertFalse(DateTimeUtil.isMoreThanTwoDaysApart(millis, millis + 2 * 86400000L));
        assertTrue(DateTimeUtil.isMoreThanTwoDaysApart(0, millis));
    }
}
