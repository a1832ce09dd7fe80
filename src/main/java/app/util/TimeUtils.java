/*
 * Formats, parses and compares times with SimpleDateFormat and Calendar in the default time zone,
 * and splits durations into hours, minutes and seconds. The millisecond unit constants feed the
 * duration and day arithmetic, and the pattern constants feed the formatting calls. parseToMillis
 * returns -1 on failure, and isParsable and compareDates build on that value. Every method creates
 * its own formatter or Calendar, so no formatter is shared between calls.
 */
package app.util;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/** 全局使用，不应随意修改
	 */
	public static final long MINUTE_MS = 60 * 1000;
	public static final long HOUR_MS   = MINUTE_MS * 60;
	public static final long DAY_MS    = HOUR_MS * 24;
	/**
	 * A month is counted as 31 days, so YEAR_MS is 372 days, not a calendar year.
	 */
	public static final long MONTH_MS  = DAY_MS * 31;
	public static final long YEAR_MS   = MONTH_MS * 12;

    /**
     * Date parts in these patterns are separated by dots, except the DASH patterns, which use
     * hyphens, and the CHINESE patterns, which use 年月日.
     */
    public static final String DATE_FORMAT = "yyyy.MM.dd";
	public static final String DATE_MINUTE_FORMAT = "yyyy.MM.dd HH:mm";
	public static final String DATE_MINUTE_ZONE_FORMAT = "yyyy.MM.dd HH:mmZ";
	public static final String DATE_SECOND_FORMAT = "yyyy.MM.dd HH:mm:ss";
	public static final String DATE_MILLI_ZONE_FORMAT = "yyyy.MM.dd HH:mm:ss.SSSZ";
	public static final String ISO_DATE_TIME_MILLI_FORMAT = "yyyy.MM.dd'T'HH:mm:ss.SSSZ";

	public static final String TIME_FORMAT = "HH:mm:ss";
	public static final String TIME_CENTISECOND_FORMAT = "HH:mm:ss.SS";

	public static final String DATE_ONLY_FORMAT = DATE_FORMAT;
	public static final String ISO_DATE_TIME_FORMAT = "yyyy.MM.dd'T'HH:mm:ss";

	public static final String SHORT_DATE_MINUTE_FORMAT = "MM.dd HH:mm";
	public static final String SHORT_DATE_FORMAT = "MM.dd";
	public static final String TIME_MINUTE_FORMAT = "HH:mm";

	public static final String SHORT_YEAR_MINUTE_FORMAT = "yy.MM.dd HH:mm";
	public static final String DASH_DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String CHINESE_DATE_MINUTE_FORMAT = "yyyy年MM月dd日 HH:mm";

	public static final String TWELVE_HOUR_TIME_FORMAT = "hh:mm";

	public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";

	public static final String DASH_DATE_FORMAT = "yyyy-MM-dd";

	/** 定义各个时间单位的毫秒数
	 */
	public static final long MINUTE_MILLIS = 60 * 1000;
	/**
	 * These hold the same values as the MS constants above; daysBetween, formatRelativeTime and
	 * getTimeDifferenceDigits read from this set.
	 */
	public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
	public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
	public static final long WEEK_MILLIS = 7 * DAY_MILLIS;
	public static final long MONTH_MILLIS = 31 * DAY_MILLIS;
	public static final long YEAR_MILLIS = 12 * MONTH_MILLIS;

	/**
	 * 获取当前时间的字符串
	 * 
	 * @param formatter
	 */
	public static String formatNow(String formatter){
		Date date = new Date(System.currentTimeMillis());
		// Uses the simplified Chinese locale with the default time zone.
		SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.SIMPLIFIED_CHINESE);
		return format.format(date);
	}

	/**
	 * 根据formater描述的字符串解析其表示的时间，出错则返回-1
	 * 
	 * @param dateString
	 * @param formatter
	 * @return
	 */
	public static long parseToMillis(String dateString, String formatter){
		if (dateString == null || dateString.length() == 0) return -1;
		try {
			// Each call builds a new formatter in the default locale. DateFormat.parse only needs
			// a matching prefix, so text with trailing characters still parses, while unparsable
			// text returns -1.
			return new SimpleDateFormat(formatter).parse(dateString).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}
	
	/**
	 * 根据formatter描述格式格式化dateString所代表的时间（秒级时间戳）
	 * 
	 * @param dateString
	 * @param formatter
	 * @return
	 */
	public static String formatTimestamp(String dateString, String formatter){
	    if(dateString == null || dateString.isEmpty()){
            return "";
        }
	    // The string holds whole seconds and is scaled to milliseconds, so "60" becomes 60000.
	    // Non-numeric text throws NumberFormatException.
	    Long timestamp = Long.parseLong(dateString) * 1000;
	    return new SimpleDateFormat(formatter, Locale.SIMPLIFIED_CHINESE).format(new Date(timestamp));
	}

	/**
	 * Builds the Chinese date by splitting a dashed format. The first 10 characters are
	 * yyyy-MM-dd, and the rest is the time with its leading space, so the result ends with "
	 * HH:mm" after 日.
	 */
	public static String  formatChineseDate(long time) {
		String chineseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
		String datePart = chineseDate.substring(0, 10);
		String timePart = chineseDate.substring(10);
		String[] arr = datePart.split("-");
		return arr[0] + "年" + arr[1] + "月" + arr[2] + "日" + timePart;
	}

	/**
	 * 返回昨天的起始毫秒数
	 */
	public static long getYesterdayStartMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Stepping back one day before zeroing the fields lets Calendar roll over month and year
		// boundaries.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();

	}
	
	/**
	 * Fields are not zero-padded, and MONTH is zero-based, hence the +1; 9:05:03 renders as
	 * "9:5:3".
	 */
	public static String getNowDateTimeString(){
		
		Calendar calendar=Calendar.getInstance();
		String formater = (calendar.get(Calendar.YEAR))+"-"+
        (calendar.get(Calendar.MONTH)+1)+"-"+
        (calendar.get(Calendar.DAY_OF_MONTH))+" "+
        (calendar.get(Calendar.HOUR_OF_DAY))+":"+
        (calendar.get(Calendar.MINUTE))+":"+
        (calendar.get(Calendar.SECOND));
		return formater;
	}

    /**
     * 根据毫秒数返回指定格式的时间字符串
     */
    public static String formatMillis(long millis, String formatter) {
        return new SimpleDateFormat(formatter).format(new Date(millis));
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        // Compares calendar dates in the default time zone, not 24-hour spans, so 23:59 and 00:01
        // of the next day count as different days.
        return formatMillis(millis1, DATE_FORMAT).equals(formatMillis(millis2, DATE_FORMAT));
    }

    /**
     * 判断是否可以解析
     * @param dateString
     * @param formatter
     * @return
     */
    public static boolean isParsable(String dateString, String formatter) {
        long millis = parseToMillis(dateString, formatter);
        return millis != -1;
    }

    /**
     * 计算两个日期字符串相差的天数
     * @param dateString1
     * @param dateString2
     * @param formatter
     * @return
     */
    public static int compareDates(String dateString1, String dateString2, String formatter){
        // A string that fails to parse passes -1 into daysBetween.
        return daysBetween(parseToMillis(dateString1, formatter), parseToMillis(dateString2, formatter));
    }


    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
	
	/**
	 * @return 获取当天零点的毫秒数值
	 */
	public static long getTodayStartMillis() {
		// Same as getYesterdayStartMillis without the day step, so the two results are one
		// calendar day apart.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();

	}

	/**
	 * 计算两个时间戳之间经过的天数
	 * @param start 开始时间毫秒数
	 * @param end 结束时间毫秒数
	 * @return 返回相差天数
	 */
	public static int daysBetween(long start, long end) {
		Calendar early = Calendar.getInstance();
		early.setTimeInMillis(start);
		early.set(Calendar.HOUR_OF_DAY, 0);
		early.set(Calendar.MINUTE, 0);
		early.set(Calendar.SECOND, 0);
		early.set(Calendar.MILLISECOND, 0);
		Calendar late = Calendar.getInstance();
		late.setTimeInMillis(end);
		late.set(Calendar.HOUR_OF_DAY, 0);
		late.set(Calendar.MINUTE, 0);
		late.set(Calendar.SECOND, 0);
		late.set(Calendar.MILLISECOND, 0);

		// Both ends are truncated to local midnight before subtracting. Rounding absorbs days that
		// are 23 or 25 hours long (23h/24h ≈ 0.96 rounds to 1), and an end earlier than the start
		// gives a negative count.
		return (int) Math.round((double) (late.getTimeInMillis() - early.getTimeInMillis()) / DAY_MILLIS);
	}
	
	/**
	 * Hours wrap at 24 and days are dropped: 90061000 ms (25h 1m 1s) yields "01:01:01".
	 */
	public static String formatDuration(long duration) {
		long diffSeconds = duration / 1000;
		int hours = (int) (diffSeconds / 3600);
		int minutes = (int) (diffSeconds / 60);
		int seconds = (int) (diffSeconds % 60);
		minutes = minutes % 60;
		hours = hours % 24;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
     * 将秒级时间戳转换成相对当前时间的描述
     * 
     * @param mss
     *            秒级时间戳
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long mss) {
    	// 一分钟内为刚刚，一小时内为几分前，一天内为几小时前，否则为MM月dd日
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time is formatted and parsed back, so curMs drops its milliseconds.
		String curDate = TimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        try {
			long curMs = formatter.parse(curDate).getTime();
			long ms = mss * 1000;
			long diff = curMs - ms;

	        long second = diff / 1000;
	        long minutes=diff/(MINUTE_MILLIS);
	        long hours = diff / (HOUR_MILLIS);
	        
	        // A negative difference, from a timestamp in the future, also lands here.
	        if(second < 60) return "刚刚";
	        // Minutes are checked up to 60 before hours, so a 60-minute gap still reads "60分前".
	        if(minutes <= 60 && minutes >= 1) return minutes + "分前";
	        if(hours < 24 && hours >= 1) return hours + "小时前";
	        // Calls the (String, Long) overload through boxing and shows only month and day.
	        if(hours >= 24) return formatMillis("MM月dd日", ms);
        } catch (Exception e) {
			e.printStackTrace();
		}
        // Reached only when parsing the current time throws, because every difference passes one
        // of the checks above.
        return "";
    }
    
    /**
     * Hour, minute and second are each split into tens and units digits. Hours count only the part
     * below a full day, so 3723000 ms gives {{0,1},{0,2},{0,3}} and 25 hours gives hour digits
     * {0,1}.
     */
    public static long[][] getTimeDifferenceDigits(long last, long now) {
        long[][] digits = new long[3][2];
        long difference;
        // The order of the arguments does not matter, because the absolute difference is used.
        if (last < now) {
            difference = now - last;
        } else {
            difference = last - now;
        }

		// 不足一天部分的小时数
		long hour = difference / HOUR_MILLIS - difference / DAY_MILLIS * 24;
		// 不足一小时部分的分钟数
        long minute = difference / MINUTE_MS - difference / DAY_MILLIS * 60 * 24 - difference / HOUR_MILLIS % 24 * 60;
		// 不足一分钟部分的秒数
        long second = difference / 1000 - difference / DAY_MILLIS * 24 * 3600 - difference / HOUR_MILLIS % 24 * 3600 - (minute * 60);

        if (hour < 10){
            digits[0][0] = 0;
            digits[0][1] = hour;
        } else {
            digits[0][0] = hour / 10;
            digits[0][1] = hour % 10;
        }
        if (minute < 10){
            digits[1][0] = 0;
			digits[1][1] = minute;
        } else {
            digits[1][0] = minute / 10;
            digits[1][1] = minute % 10;
        }
        if (second < 10){
            digits[2][0] = 0;
			digits[2][1] = second;
        } else {
            digits[2][0] = second / 10;
            digits[2][1] = second % 10;
        }

        return digits;
    }
    
	/**
	 * Minutes wrap at 60 and hours are dropped: 3661000 ms gives "01:01".
	 */
	public static String formatMinutesSeconds(long timeLimit) {
		long diffSeconds = timeLimit / 1000;
		int minutes = (int) (diffSeconds / 60);
		int seconds = (int) (diffSeconds % 60);
		minutes = minutes % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}


	/*
	 * 计算当前时刻距离24：00的时间，以小时和分钟为单位
	 * @return 剩余时间，格式为XX:XX
	 */

	public static String getTimeUntilMidnight() {
		Calendar calendar = Calendar.getInstance();
		int hour = 23 - calendar.get(Calendar.HOUR_OF_DAY);
		int minute = 60 - calendar.get(Calendar.MINUTE);
		// Counting minutes back from 60 makes a whole hour show as 60, which is carried into the
		// hour. At 10:00 this gives "14:00", and at 22:30 it gives "01:30".
		if (minute == 60) {
			hour++;
			minute = 0;
		}
		String restTimeStr = "";
		if (hour < 10) {
			restTimeStr = restTimeStr + "0" + hour;
		} else {
			restTimeStr = restTimeStr + hour;
		}
		restTimeStr = restTimeStr + ":";
		if (minute < 10) {
			restTimeStr = restTimeStr + "0" + minute;
		} else {
			restTimeStr = restTimeStr + minute;
		}
		return restTimeStr;
	}
	
	
	public static boolean isOlderThanHours(long oldMillis, int hour){
		long timeMillis= Calendar.getInstance().getTimeInMillis();
		// Elapsed time is cut to whole hours before the strict comparison, so 2h59m against 2
		// returns false.
		return ((timeMillis - oldMillis) / 1000 / 3600) > hour;	
	}

	/**
	 * Every part is padded to two digits and followed by its unit: 3725 seconds gives
	 * "01小时02分05秒".
	 */
	public static String formatSeconds(int videoDurationSeconds) {
		int[] durationArr = splitSeconds(videoDurationSeconds);
		String uploadTime = "";
		uploadTime += new DecimalFormat("00").format(durationArr[0]) + "小时";
		uploadTime += new DecimalFormat("00").format(durationArr[1]) + "分";
		uploadTime += new DecimalFormat("00").format(durationArr[2]) + "秒";
		return uploadTime;
	}

	public static String getChineseWeekday(Date date){

		String weekDayString = "";

		//Make Calendar Object from time
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		//get week day in integer format with SUNDAY = 1, MONDAY =2, so on.
		int addDays = cal.get(Calendar.DAY_OF_WEEK);

		switch (addDays)
		{
			case 1:
				weekDayString = "星期天";
				break;
			case 2:
				weekDayString = "星期一";
				break;
			case 3:
				weekDayString = "星期二";
				break;
			case 4:
				weekDayString = "星期三";
				break;
			case 5:
				weekDayString = "星期四";
				break;
			case 6:
				weekDayString = "星期五";
				break;
			case 7:
				weekDayString = "星期六";
				break;
			default:
				weekDayString = "星期";
				break;
		}
		return weekDayString;
	}


	/**
	 * @return a 3-element int array representing hour, minute, and second respectively
	 */
	public static int[] splitSeconds(int tempVideoDurationSeconds) {
		// Hours are not capped at 24: 90000 seconds gives {25, 0, 0}.
		int totalMinutes = tempVideoDurationSeconds / 60;
		return new int[]{
				totalMinutes / 60,
				totalMinutes % 60,
				tempVideoDurationSeconds % 60
		};
	}

    public static String formatDate(String pattern, Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * The boxed millis is unboxed for new Date, so a null value throws NullPointerException.
     */
    public static String formatMillis(String pattern, Long millis) {
        return formatDate(pattern, new Date(millis));
    }

	/**
	 * 根据出生年份和生日（MMdd）计算年龄
	 * @param birthYear 出生年份
	 * @param monthDay 生日，格式MMdd
	 * @param defValue monthDay为null时返回的值
	 * @return 年龄
	 */
	public static int getAgeFromBirthday(@NonNull int birthYear, @NonNull String monthDay, int defValue) {

		if(monthDay == null) return defValue;

		Date date = new Date();

		try {
			// Replaces the month and day of today's Date with the birthday, keeping this year and
			// the current time of day. For "0315" the month index becomes 2.
			date.setMonth(Integer.parseInt(monthDay.substring(0, 2)) - 1);
			date.setDate(Integer.parseInt(monthDay.substring(2, 4)));

		} catch (NumberFormatException e) {
			// Digits that do not parse, or a string shorter than four characters, fall back to the
			// plain difference in years.
			return getCurrentYear() - birthYear;

		} catch (StringIndexOutOfBoundsException e) {
			// date参数错误
			return getCurrentYear() - birthYear;
		}

		// age calculation
		if(date.before(new Date())) {
			// A birthday that has already passed this year counts fully; otherwise one year is
			// subtracted.
			return getCurrentYear() - birthYear;
		} else {
			return getCurrentYear() - birthYear - 1;
		}

	}
    
   
}
