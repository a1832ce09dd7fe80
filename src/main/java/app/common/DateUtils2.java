/*
 * Date helpers that work on yyyy-MM-dd strings in the default time zone. getCurrentDate formats
 * today with the same pattern that isToday parses, so passing its result to isToday gives true.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * 判断是否是今天
     *
     * @param date  yyyy-MM-dd
     */
    public static boolean isToday(String date) {
        // Year and day-of-year are both compared because day-of-year alone repeats every year:
        // 2019-03-01 and 2020-03-02 are both day 60.
        Calendar todayDate = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis());
        todayDate.setTime(nowDate);
        Calendar thatDay = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
            // rolls into the next year instead of failing.
            thatDay.setTime(formatter.parse(date));
            int todayYear = todayDate.get(Calendar.YEAR);
            int year = thatDay.get(Calendar.YEAR);
            if (year != todayYear) {
                return false;
            } else {
                int todayDay = todayDate.get(Calendar.DAY_OF_YEAR);
                int yearDay = thatDay.get(Calendar.DAY_OF_YEAR);
                if (yearDay - todayDay == 0) {
                    return true;
                }
            }
        } catch (ParseException e) {
            // Unparsable input prints the trace and falls through to the false return below.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取今日日期
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return formatter.format(date);
    }
}
