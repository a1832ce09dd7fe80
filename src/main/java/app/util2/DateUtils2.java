/*
 * Formats and parses times for display, almost all through formatTime. formatTime builds a new
 * SimpleDateFormat on each call with the default locale and time zone, so no formatter state is
 * shared between calls. Besides the fixed patterns, the class pads two-digit fields for durations
 * and compares weekday names against now. It also turns a timestamp into a relative label by first
 * testing yesterday's local day and then the age in minutes, hours or days.
 */
package app.util2;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * 根据给定时间戳和模式格式化时间
     * @param timestamp 时间戳
     * @param pattern 日期格式模式
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 把以秒为单位的时间戳转成yyyy.MM.dd格式
     */
    public static String formatSecondsTimestamp(String seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Empty or null input gives an empty string. Non-numeric text makes parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // Appending 000 turns seconds into milliseconds, e.g. "1700000000" becomes 1700000000000.
        return sdf.format(new Date(Long.parseLong(seconds + "000")));
    }

    /**
     * 格式化日期为yyyy-MM-dd_HH_mm_ss_SSS
     */
    public static String formatMillisFull(long timestamp) {
        return formatTime(timestamp, "yyyy-MM-dd_HH_mm_ss_SSS");
    }

    /**
     * 格式化日期为MM-dd
     */
    public static String formatMonthDay(long timestamp) {
        return formatTime(timestamp, "MM-dd");
    }

    /**
     * 时间戳转为yyyy.MM.dd HH:mm格式
     */
    public static String formatDateMinute(long timestamp) {
        return formatTime(timestamp, "yyyy.MM.dd HH:mm");
    }

    /**
     * 转为HH:mm格式时间
     */
    public static String formatHourMinute(long timestamp) {
        return formatTime(timestamp, "HH:mm");
    }

    /**
     * 转换为"周N"或者今天
     */
    public static String formatWeekdayOrToday(long timestamp) {
        String result = formatTime(timestamp, "E");
        // Only the weekday name is compared, so any timestamp on the same weekday as now, even
        // weeks away, becomes 今天.
        if (result.equals(formatTime(System.currentTimeMillis(), "E"))) {
            result = "今天";
        }
        // Shortens the locale's 星期 prefix to 周 when it is present. The 今天 label has no such prefix
        // and passes through unchanged.
        if (result.contains("星期")) {
            result = result.replace("星期", "周");
        }
        return result;
    }

    /**
     * 时间戳转为yyyy.MM.dd格式的时间
     */
    public static String formatDate(long timestamp) {
        return formatTime(timestamp, "yyyy.MM.dd");
    }

    /**
     * 格式化为"yyyyMMddHHmmss"格式的时间
     */
    public static String formatCompactTime(long timestamp) {
        return formatTime(timestamp, "yyyyMMddHHmmss");
    }

    /**
     * 判断星期是否与今天相同
     */
    public static boolean isToday(long timestamp) {
        String inputDate = formatTime(timestamp, "E");
        String currentDate = formatTime(System.currentTimeMillis(), "E");
        return inputDate.equals(currentDate);
    }

    /**
     * 根据字符串yyyy-MM-dd HH:mm:ss解析成long
     */
    public static long parseDateTime(String dateTime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Text that does not match the pattern makes parse throw ParseException, which reaches the
        // caller.
        Date date = sdf.parse(dateTime);
        if (date == null) {
            return 0L;
        }
        return date.getTime();
    }

    /**
     * Pads 0 to 9 with one leading zero, e.g. 5 becomes "05". Negatives and values of 10 or more
     * come back as plain text, e.g. 123 stays "123".
     */
    public static String padTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        }
        return "" + value;
    }

    /**
     * 格式化时间为yyyy-MM-dd HH:mm:ss格式
     */
    public static String formatDateTime(long timestamp) {
        return formatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Gives mm:ss under an hour and hh:mm:ss from an hour up, and zero or negative input gives
     * 00:00. E.g. 125 gives 02:05. For 3725 there are 62 minutes, so hours is 1, minutes 2 and
     * seconds 3725-3600-120=5, giving 01:02:05.
     */
    public static String formatDuration(int durationSeconds) {
        String result;
        if (durationSeconds <= 0) {
            result = "00:00";
        } else {
            int minutes = durationSeconds / 60;
            if (minutes < 60) {
                int secs = durationSeconds % 60;
                result = padTwoDigits(minutes) + ":" + padTwoDigits(secs);
            } else {
                int hours = minutes / 60;
                // From 100 hours (360000 seconds) up, the output is capped at 99:59:59 so the hour
                // field stays two digits.
                if (hours > 99) {
                    return "99:59:59";
                }
                minutes = minutes % 60;
                int secs = durationSeconds - hours * 3600 - minutes * 60;
                result = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secs);
            }
        }
        return result;
    }

    /**
     * 获取系统当前时间的yyyy/MM/dd格式时间
     */
    public static String getCurrentDate() {
        return formatTime(System.currentTimeMillis(), "yyyy/MM/dd");
    }

    /**
     * 日期描述:相对时间 昨天显示为"昨天HH:mm"，一个小时内显示"n分钟前"(最少1分钟)，一天内显示为"n小时前"，
     * 其余显示为yyyy.MM.dd HH:mm
     */
    public static String formatRelativeTime(long timestamp) {
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - timestamp;
        long timeMillis = System.currentTimeMillis();
        int timezoneOffsetMs = TimeZone.getDefault().getRawOffset();
        // Finds local midnight by adding the zone's raw offset, flooring to a whole day and
        // subtracting the offset again. E.g. at 10:00 local with +8h, adding the offset gives
        // 10:00 of the local date, flooring gives its 00:00, and subtracting yields that midnight
        // as an instant. The raw offset leaves daylight saving out.
        long todayStart = (timeMillis + timezoneOffsetMs) / 86400000 * 86400000 - timezoneOffsetMs;
        StringBuilder builder;
        // The yesterday test runs before the age tests. So a time 20 minutes old but before
        // midnight reads 昨天HH:mm, not minutes.
        if (todayStart - 86400000 < timestamp && timestamp < todayStart) {
            builder = new StringBuilder().append("昨天").append(formatHourMinute(timestamp));
            return builder.toString();
        }
        // A future timestamp gives a negative diff and also lands in this branch.
        if (diff < 3600000) {
            builder = new StringBuilder();
            String suffix = "分钟前";
            long tempResult = diff / 60000;
            // Under a minute rounds up to 1, so 30 seconds shows 1分钟前, while 125000 ms shows 2分钟前.
            if (tempResult == 0) {
                tempResult = 1;
            }
            return builder.append(tempResult).append(suffix).toString();
        } else if (diff < 86400000) {
            builder = new StringBuilder();
            String suffix = "小时前";
            // Whole hours, truncated, e.g. 5400000 ms shows 1小时前.
            long tempResult = diff / 3600000;
            return builder.append(tempResult).append(suffix).toString();
        } else {
            return formatDateMinute(timestamp);
        }
    }
}
