/*
 * Turns a millisecond timestamp into a short label relative to now for chat lists. Each method
 * walks the same ladder and returns at the first match: under a minute ago, the same calendar day,
 * the day before, the same Monday-based week within seven days, the same year, or older.
 * formatRelativeDate gives only the coarse label. formatRelativeTime and formatRelativeDateTime
 * share one body and append a morning or afternoon word from getPeriodOfDay plus the HH:mm time.
 * All formatting uses SimpleDateFormat with the default time zone and locale.
 */
package chat.util;

import app.log.MageLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * 把毫秒时间戳格式化为相对日期
     *
     * @param timeInString 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String formatRelativeDate(long timeInString) {

        MageLog.infoWithTag("TimeFormat", "--------------start--------------");

        /**
         * 获取当前系统时间戳
         */
        long nowTimeStamp = System.currentTimeMillis();

        Date systemCalendar = new Date();
        Date msgCalendar = new Date(timeInString);

        SimpleDateFormat sdf;
        String msgTime;
        Calendar cal = Calendar.getInstance();
        //一周从周一开始
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        // Checked before any date test, so a timestamp 30 s old reads 刚刚. A timestamp later than
        // now gives a negative difference and also lands here.
        if (nowTimeStamp - timeInString < 60 * 1000) {
            msgTime = "刚刚";
            return msgTime;
        }

        /*
         * 当天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");

        // Days are compared as yyyy-MM-dd strings, so two times on the same calendar day match
        // whatever their hours.
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (sdf.format(msgCalendar).equals(sdf.format(systemCalendar))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");
            // A same-day message shows only its time, e.g. one sent at 09:05 today shows 09:05.
            sdf = new SimpleDateFormat("HH:mm");
            msgTime= sdf.format(msgCalendar);
            return msgTime;
        }

        /**
         * 昨天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");

        // The yyyy-MM-dd formatter from the same-day test is reused, so this is also a whole-day
        // comparison.
        cal.setTime(systemCalendar);
        // Calendar is lenient by default, so subtracting from day 1 rolls back to the last day of
        // the previous month rather than failing.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
        if (sdf.format(msgCalendar).equals(sdf.format(cal.getTime()))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
            msgTime= "昨天";
            return msgTime;
        }
        /**
         * 周消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
        // Both week numbers come from the one Calendar whose week was set to start on Monday;
        // setTime keeps that setting.
        cal.setTime(systemCalendar);
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);
        cal.setTime(msgCalendar);
        int msgWeek = cal.get(Calendar.WEEK_OF_YEAR);

        // The seven-day bound keeps a message from another year with the same week number out of
        // this branch. Example: at Wednesday 10:00, a message from Monday 09:00 is neither today
        // nor yesterday, shares the week and is 25 hours old, so it shows its weekday.
        if (currentWeek == msgWeek && nowTimeStamp - timeInString < 7L * 24 * 60 * 60 * 1000) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");

            // E gives the abbreviated weekday name in the default locale.
            sdf = new SimpleDateFormat("E");
            msgTime= sdf.format(msgCalendar);
            return msgTime;
        }
        /**
         * 年消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");

        // A same-year message shows MM-dd; anything older falls through to the full yyyy-MM-dd
        // below.
        sdf = new SimpleDateFormat("yyyy");
        if (sdf.format(systemCalendar).equals(sdf.format(msgCalendar))) {
            sdf = new SimpleDateFormat("MM-dd");
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + sdf.format(msgCalendar));
            msgTime= sdf.format(msgCalendar);
            return msgTime;
        }
        /**
         * 超过1年
         */
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        msgTime= sdf.format(msgCalendar);
        return msgTime;
    }

    /**
     * 格式化时间为带上午/下午的可读时间
     * 如果是当天格式为 上午 12:00
     * 如果是当年格式为 MM-dd 上午 HH:mm
     *
     * @param timeInString 毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatRelativeTime(long timeInString) {

        MageLog.infoWithTag("TimeFormat", "--------------start--------------");

        /**
         * 获取当前系统时间戳
         */
        long nowTimeStamp = System.currentTimeMillis();

        Date systemCalendar = new Date();
        Date msgCalendar = new Date(timeInString);

        String msgTime;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // DateFormat.format accepts the long as a Number and treats it as epoch milliseconds. The
        // time and the period word are worked out once, before the branches that use them.
        String hm = sdf.format(timeInString);

        // Example: a message at 15:30 gives 下午 and 15:30, so on the same day it reads 下午 15:30.
        String dayTime = getPeriodOfDay(timeInString);

        Calendar cal = Calendar.getInstance();
        //一周从周一开始
        cal.setFirstDayOfWeek(Calendar.MONDAY);


        if (nowTimeStamp - timeInString < 60 * 1000) {
            msgTime = "刚刚";
            return msgTime;
        }
        /*
         * 当天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");

        sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (sdf.format(msgCalendar).equals(sdf.format(systemCalendar))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");

            msgTime= dayTime +" " + hm;

            return msgTime;
        }

        /**
         * 昨天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");

        cal.setTime(systemCalendar);
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
        if (sdf.format(msgCalendar).equals(sdf.format(cal.getTime()))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
            // Yesterday's label is 昨天 followed by the period and the time, e.g. 昨天 上午 09:05.
            msgTime= "昨天 " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 周消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
        cal.setTime(systemCalendar);
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);
        cal.setTime(msgCalendar);
        int msgWeek = cal.get(Calendar.WEEK_OF_YEAR);

        if (currentWeek == msgWeek && nowTimeStamp - timeInString < 7L * 24 * 60 * 60 * 1000) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");

            sdf = new SimpleDateFormat("E");
            // A same-week message puts its weekday name before the period and the time.
            msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 年消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");

        sdf = new SimpleDateFormat("yyyy");
        if (sdf.format(systemCalendar).equals(sdf.format(msgCalendar))) {
            sdf = new SimpleDateFormat("MM-dd");
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + sdf.format(msgCalendar));
            // A same-year message reads MM-dd, period, time; the older case below puts the full
            // date in front instead.
            msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 超过1年
         */
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
        return msgTime;


    }

    /**
     * 日期 时间+星期+上午下午 显示格式
     *
     * @param timeInString 毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatRelativeDateTime(long timeInString) {

        // Same body as formatRelativeTime, so both methods give the same label for the same
        // timestamp.
        MageLog.infoWithTag("TimeFormat", "--------------start--------------");

        /**
         * 获取当前系统时间戳
         */
        long nowTimeStamp = System.currentTimeMillis();

        Date systemCalendar = new Date();
        Date msgCalendar = new Date(timeInString);

        String msgTime;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String hm = sdf.format(timeInString);

        // Period word and time are appended in every branch except the under-a-minute one.
        String dayTime = getPeriodOfDay(timeInString);

        Calendar cal = Calendar.getInstance();
        //一周从周一开始
        cal.setFirstDayOfWeek(Calendar.MONDAY);


        if (nowTimeStamp - timeInString < 60 * 1000) {
            msgTime = "刚刚";
            return msgTime;
        }
        /*
         * 当天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");

        sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (sdf.format(msgCalendar).equals(sdf.format(systemCalendar))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");

            msgTime= dayTime +" " + hm;

            return msgTime;
        }

        /**
         * 昨天消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");

        cal.setTime(systemCalendar);
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
        if (sdf.format(msgCalendar).equals(sdf.format(cal.getTime()))) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
            msgTime= "昨天 " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 周消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
        cal.setTime(systemCalendar);
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);
        cal.setTime(msgCalendar);
        int msgWeek = cal.get(Calendar.WEEK_OF_YEAR);

        if (currentWeek == msgWeek && nowTimeStamp - timeInString < 7L * 24 * 60 * 60 * 1000) {
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");

            sdf = new SimpleDateFormat("E");
            msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 年消息
         */
        MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");

        sdf = new SimpleDateFormat("yyyy");
        if (sdf.format(systemCalendar).equals(sdf.format(msgCalendar))) {
            sdf = new SimpleDateFormat("MM-dd");
            MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + sdf.format(msgCalendar));
            msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
            return msgTime;
        }
        /**
         * 超过1年
         */
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        msgTime= sdf.format(msgCalendar) +" " + dayTime +" " + hm;;
        return msgTime;


    }

    /**
     * Maps the hour in the default time zone to a half-day word: hours 0 through 12 give 上午, 13
     * through 23 give 下午.
     */
    public static String getPeriodOfDay(long timeInString) {
        Date date = new Date(timeInString);
        // The hour is read by formatting with HH and parsing the two-digit string back, e.g. "07"
        // becomes 7.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(date));
        if (hour >= 0 && hour <= 12) {
            return "上午";
        } else if (hour > 12 && hour <= 24) {
            return "下午";
        } else {
            return "上午";
        }
    }

}
