/*
 * Static helpers for chat messages: attachment file locations, MD5 hex digests, time labels and
 * joined keys. getAttachmentPath builds on getAttachmentDir, which hashes the attachment URL with
 * md5Hex to pick a short subdirectory. The three formatters run the same chain of checks in a
 * fixed order (under a minute, same day, yesterday, same week, same year, older) and return at the
 * first match. formatTimeWithDayPeriod also appends a period-of-day word from getDayPeriod and the
 * HH:mm time. Dates are compared as formatted strings in the default time zone and locale.
 */
package chat.util.message;

import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatMessageUtil {

    /**
     * 获取附件所在的文件夹，规则：
     * getChat().getCacheDir()/ChatName+MsgType/md5(attachmentUrl)[0:3]
     *
     * @param message 消息对象
     * @return 附件所在的文件夹
     */
    public static <Msg extends EntityBaseMessage> String getAttachmentDir(Msg message) {

        // 附件的地址是可以用来作标识的
        String attachmentUrl = message.getAttUrl();

        // 如果没有附件地址，说明这不是个附件
        if (CommonUtils.isBlank(attachmentUrl)) {
            // A blank URL marks a message without an attachment, so callers get null instead of a
            // directory.
            return null;
        }

        // 获取MD5
        String md5 = md5Hex(attachmentUrl);

        // 拼成Chat路径
        String dirPath = message.getChat().getBasePath() + File.separator
                + message.getChatName() + message.getMsgType() + File.separator
                + md5.substring(0, 3);

        // The result joins the chat's base path, a folder named from chat name plus message type,
        // and the first three hex digits of the URL's MD5. This spreads files over up to 4096
        // subfolders per chat and type.
        return dirPath;

    }

    /**
     * 附件的完整路径：
     * getAttachmentDir(message) + attachmentName
     *
     * @param message Msg 消息对象
     * @return 附件完整文件路径，包含了文件名
     */
    public static <Msg extends EntityBaseMessage> String getAttachmentPath(Msg message) {

        // 附件名称，取附件地址的最后一段
        String attachmentName = message.getAttUrl();
        // Keeps the text after the last slash: a URL ending in files/a/photo.jpg gives photo.jpg.
        // With no slash, lastIndexOf returns -1 and the whole URL is kept.
        attachmentName = attachmentName.substring(attachmentName.lastIndexOf("/") + 1);

        // 拼成完整的路径
        return getAttachmentDir(message) + File.separator + attachmentName;

    }

    public static String md5Hex(String src) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing algorithm here, or a failed charset lookup below, is printed and yields
            // null instead of throwing.
            return null;
        }
        byte[] bs = new byte[0];
        try {
            bs = md5.digest(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // An MD5 digest is 16 bytes, so the output is 32 lowercase hex characters; 40 is only the
        // builder's starting capacity.
        StringBuilder sb = new StringBuilder(40);
        for (byte x : bs) {
            // Integer.toHexString drops the leading zero of a byte below 0x10, so it is padded
            // here: byte 0x05 becomes 05, while 0xAB stays ab. The & 0xff turns a negative byte
            // such as -85 into 171 before formatting.
            if ((x & 0xff) >> 4 == 0) {
                sb.append("0").append(Integer.toHexString(x & 0xff));
            } else {
                sb.append(Integer.toHexString(x & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * 格式化好友列表时间
     */
    public static String formatChatTime(long delivery) {
        MageLog.infoWithTag("TimeFormat", "--------------start--------------");
        // 获取当前时间戳
        long curTime = System.currentTimeMillis();
        Date curDate = new Date();
        Date mDate = new Date(delivery);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Anything less than a minute old gets the just-now label, and so does any delivery time
        // later than now, because the difference is then negative.
        if (curTime - delivery < 60 * 1000) {
            return "刚刚";
        }

        {
            //当天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The same calendar day is decided by comparing yyyy-MM-dd strings, so a message from
            // 23:59 seen at 00:05 the next day falls through here to the yesterday check.
            if (curDateFormat.format(mDate).equals(curDateFormat.format(curDate))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(mDate);
            }
        }

        {
            //昨天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");
            calendar.setTime(curDate);
            // Calendar is lenient by default, so day 0 rolls back into the previous month: on
            // March 1 this yields the last day of February.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (dayFormat.format(mDate).equals(dayFormat.format(calendar.getTime()))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
                return "昨天";
            }
        }

        {
            //周消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
            calendar.setTime(curDate);
            // Weeks start on Monday because of setFirstDayOfWeek above. The WEEK_OF_YEAR
            // numbers are compared, and the message must be less than seven days old.
            int curWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            calendar.setTime(mDate);
            int mnWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            // This check is reached only after the today and yesterday checks fail, so it matches
            // messages two to six days old within the current week. On a Friday, a Tuesday message
            // gets its short weekday name from the E pattern. Last Saturday seen on a Monday lands
            // in the year check instead.
            if (curWeek == mnWeek && curTime - delivery < 7L * 24 * 60 * 60 * 1000) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");
                SimpleDateFormat dateFormat = new SimpleDateFormat("E");
                String date = dateFormat.format(mDate);
                return date;
            }
        }

        {
            //年消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy");
            if (curDateFormat.format(curDate).equals(curDateFormat.format(mDate))) {
                // A message from the same year that is older than the checks above shows month and
                // day only, such as 03-07.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + dateFormat.format(mDate));
                return dateFormat.format(mDate);
            }
        }

        // Messages from an earlier year keep the full date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        return dateFormat.format(mDate);
    }

    /**
     * Runs the same checks with the same patterns as formatChatTime and returns the same labels.
     */
    public static String formatChatTimeSimple(long delivery) {

        MageLog.infoWithTag("TimeFormat", "--------------start--------------");
        // 获取当前时间戳
        long curTime = System.currentTimeMillis();
        Date curDate = new Date();
        Date mDate = new Date(delivery);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        if (curTime - delivery < 60 * 1000) {
            return "刚刚";
        }

        {
            //当天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (curDateFormat.format(mDate).equals(curDateFormat.format(curDate))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(mDate);
            }
        }

        {
            //昨天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");
            calendar.setTime(curDate);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (dayFormat.format(mDate).equals(dayFormat.format(calendar.getTime()))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
                return "昨天";
            }
        }

        {
            //周消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
            calendar.setTime(curDate);
            int curWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            calendar.setTime(mDate);
            int mnWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            if (curWeek == mnWeek && curTime - delivery < 7L * 24 * 60 * 60 * 1000) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");
                SimpleDateFormat dateFormat = new SimpleDateFormat("E");
                return dateFormat.format(mDate);
            }
        }

        {
            //年消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy");
            if (curDateFormat.format(curDate).equals(curDateFormat.format(mDate))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + dateFormat.format(mDate));
                return dateFormat.format(mDate);
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        return dateFormat.format(mDate);
    }

    /**
     * 格式化消息界面的时间戳
     */
    public static String formatTimeWithDayPeriod(long delivery) {
        MageLog.infoWithTag("TimeFormat", "--------------start--------------");

        // 获取当前时间戳
        long curTime = System.currentTimeMillis();
        Date curDate = new Date();
        Date mDate = new Date(delivery);

        SimpleDateFormat fmHHmm = new SimpleDateFormat("HH:mm");

        // The period word and the HH:mm time are computed before the one-minute check and appended
        // to every later label: a message from yesterday at 20:15 becomes 昨天 晚上 20:15.
        String dayPeriod = getDayPeriod(delivery);
        // DateFormat.format accepts a Number as milliseconds, so the raw long is formatted
        // directly.
        String hhmm = fmHHmm.format(delivery);

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        if (curTime - delivery < 60 * 1000) {
            return "刚刚";
        }

        {
            //当天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？当天消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (curDateFormat.format(mDate).equals(curDateFormat.format(curDate))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是当天消息！！！！！");
                // Today shows only the period word and the time, with no date part.
                return dayPeriod + " " + hhmm;
            }
        }

        {
            //昨天消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？昨天天消息判断？？？？？");
            calendar.setTime(curDate);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (dayFormat.format(mDate).equals(dayFormat.format(calendar.getTime()))) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是昨天消息！！！！！");
                return "昨天 " + dayPeriod + " " + hhmm;
            }
        }

        {
            //周消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？周消息判断？？？？？");
            calendar.setTime(curDate);
            int curWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            calendar.setTime(mDate);
            int mnWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            if (curWeek == mnWeek && curTime - delivery < 7L * 24 * 60 * 60 * 1000) {
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一周消息！！！！！");
                SimpleDateFormat dateFormat = new SimpleDateFormat("E");
                // This branch gives weekday, period and time; the year and older branches put
                // MM-dd or yyyy-MM-dd in front in the same way.
                return dateFormat.format(mDate) + " " + dayPeriod + " " + hhmm;
            }
        }

        {
            //年消息判断
            MageLog.infoWithTag("TimeFormat", "？？？？年消息判断？？？？？");
            SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy");
            if (curDateFormat.format(curDate).equals(curDateFormat.format(mDate))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                MageLog.infoWithTag("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + dateFormat.format(mDate));
                return dateFormat.format(mDate) + " " + dayPeriod + " " + hhmm;
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        MageLog.infoWithTag("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");
        return dateFormat.format(mDate) + " " + dayPeriod + " " + hhmm;
    }

    public static String getDayPeriod(long gmtMilis) {

        SimpleDateFormat fmHH = new SimpleDateFormat("HH");

        // 时间格式化为 02代表2点 20代表20点
        String timeStr = fmHH.format(new Date(gmtMilis));
        // The hour 0–23 comes from the two-digit HH text. The ranges below split it as 0–6, 7–12,
        // 13, 14–18 and 19–23, so 12:30 shares a bucket with 07:00, and 13:45 gets the single-hour
        // noon bucket.
        int time = Integer.parseInt(timeStr);
        if (time >= 0 && time <= 6) {
            return "凌晨";
        } else if (time > 6 && time <= 12) {
            return "上午";
        } else if (time > 12 && time <= 13) {
            return "中午";
        } else if (time > 13 && time <= 18) {
            return "下午";

        } else {
            return "晚上";
        }

    }


    public static String joinKey(String left, String middle, String right) {
        // Joins three parts with underscores: a, b, c gives a_b_c. A null part becomes the text
        // null through string concatenation.
        return left + "_" + middle + "_" + right;
    }

}
