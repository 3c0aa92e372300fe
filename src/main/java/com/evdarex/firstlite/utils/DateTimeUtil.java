package com.evdarex.firstlite.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长格式化
 * Durations are milliseconds unless the method says seconds; dates are epoch milliseconds, and
 * the server's date texts read "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String[] UNITS = {"天", "小时", "分", "秒"};

    public static String formatDateTimePattern(long millis, String pattern) {
        // A new SimpleDateFormat per call, because one instance is not safe across threads. Uses
        // the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatDateTimePattern(millis, SERVER_PATTERN);
    }

    public static String formatDateMinute(long millis) {
        return formatDateTimePattern(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateMinuteDot(long millis) {
        return formatDateTimePattern(millis, "yyyy.MM.dd HH:mm");
    }

    public static String formatDateTime(long millis) {
        return formatDateTimePattern(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A duration given as seconds text, such as an order's total time.
     */
    public static String formatDateTime(String seconds) {
        return formatHmsString(seconds);
    }

    public static String formatDateTimeChinese(long millis) {
        return formatDateTimePattern(millis, "yyyy年MM月dd日");
    }

    public static String formatDateTimeSeconds(long millis) {
        return formatDateTimePattern(millis, "yyyy年MM月dd日 HH:mm:ss");
    }

    public static String formatFileTimestamp(long millis) {
        return formatDateTimePattern(millis, "yyyyMMddHHmmss");
    }

    public static String formatLogTime(long millis) {
        return formatDateTimePattern(millis, "yyyyMMdd_HHmmss");
    }

    public static String formatDecimal2(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * "HH:mm:ss", with a leading "-" for a negative duration; e.g. 3723000 gives "01:02:03".
     */
    public static String formatHmsSigned(long millis) {
        // Hours are not capped at 24, e.g. 90000000 gives "25:00:00".
        long seconds = Math.abs(millis) / 1000;
        return (millis < 0 ? "-" : "") + String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * "mm:ss" under an hour, "H:mm:ss" from an hour on; e.g. 83000 gives "01:23".
     */
    public static String formatHmsAltSign(int millis) {
        int seconds = Math.abs(millis) / 1000;
        String sign = millis < 0 ? "-" : "";
        if (seconds < 3600) {
            return sign + String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        // E.g. 3723000 gives "1:02:03", with the hour unpadded.
        return sign + String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Seconds as text (a fraction is allowed) in "HH:mm:ss"; blank or bad text gives "00:00:00".
     */
    public static String formatHmsString(String seconds) {
        long millis = 0;
        try {
            // Null text throws and is caught, giving 0. The cast drops fractions of a millisecond.
            // E.g. "83.5" gives 83500, so "00:01:23".
            millis = (long) (Float.parseFloat(seconds.trim()) * 1000);
        } catch (Exception e) {
            millis = 0;
        }
        return formatHmsSigned(millis);
    }

    public static String formatDuration(int millis) {
        return formatHmsSigned(millis);
    }

    /**
     * The duration in count units starting at unit first of 天/小时/分/秒; the first unit shown
     * takes all that is above it, e.g. (90061000, 1, 2) gives "25小时1分".
     */
    public static String formatDuration(int millis, int first, int count) {
        // A negative duration counts as 0. A first of 3 shows only 秒, and a first of 4 or more, or
        // a count of 0, gives "".
        long seconds = Math.max(millis, 0) / 1000;
        long[] values = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        long[] whole = {seconds / 86400, seconds / 3600, seconds / 60, seconds};
        StringBuilder sb = new StringBuilder();
        for (int i = first; i < first + count && i < UNITS.length; i++) {
            // The first unit shown takes the whole amount, so the days and hours above it are not
            // lost.
            sb.append(i == first ? whole[i] : values[i]).append(UNITS[i]);
        }
        return sb.toString();
    }

    /**
     * Parses a server date text; all digits are taken as the number itself. Bad text gives 0.
     */
    public static long parseDateTimeMillis(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        String text = dateTime.trim();
        try {
            // A signed number does not match and falls to the date parse, giving 0. Digits too
            // long for a long also give 0.
            if (text.matches("\\d+")) {
                return Long.parseLong(text);
            }
            // The default time zone is used. SimpleDateFormat is lenient by default, so a month 13
            // rolls into the next year. Trailing text after the pattern is ignored.
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(text).getTime();
        } catch (NumberFormatException | ParseException e) {
            return 0;
        }
    }

    /**
     * The hour (0-23) of a server date text, or -1 when it can't be read.
     */
    public static int getHourOfDay(String dateTime) {
        try {
            // A null text throws here and gives -1.
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(dateTime.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The first millisecond of the month in the default time zone.
     */
    public static long getMonthStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isMoreThanTwoDaysApart(long millis1, long millis2) {
        // Strictly more than 48 hours: exactly two days apart gives false. The order of the
        // arguments does not matter.
        return Math.abs(millis2 - millis1) > 2 * DAY_MILLIS;
    }
}
