/*
 * Static helpers that turn counts, given as int or as decimal string, into short display text
 * using the 万 (ten-thousand) unit; the methods differ in threshold, truncation and rounding.
 */
package app.live.panel.base;

import java.math.BigDecimal;

public class CountFormatter {
    /**
     * 10万以内返回实际值，10万及以上返回x万或x万+
     */
    public static String formatCount(int count) {
        // Integer division truncates: 123456 gives wan 12 and remainder 3456 > 0, so "12万+", while
        // 120000 gives "12万".
        int wan = count / 10000;
        if (wan < 10) {
            return String.valueOf(count);
        }
        if (count % 10000 > 0) {
            return String.format("%d万+", wan);
        } else {
            return String.format("%d万", wan);
        }
    }

    /**
     * 10万以内返回实际值，10万及以上返回xx.y万
     */
    public static String formatWanOneDecimal(int count) {
        if (count < 100000) {
            return String.valueOf(count);
        }
        int wan = count / 10000;
        // Keeps only the thousands digit and truncates the rest: 123456 gives 12 and 3, so
        // "12.3万".
        int qian = (count % 10000) / 1000;
        return String.format("%d.%d万", wan, qian);
    }

    /**
     * Any count of 100000 or more shows as the fixed text "10万+".
     */
    public static String formatCapWan(int count) {
        if (count < 100000) {
            return String.valueOf(count);
        }
        return "10万+";
    }

    public static String formatWanRounded(int count) {
        BigDecimal decimal0 = new BigDecimal(count);
        BigDecimal decimal1 = new BigDecimal(10000);
         // Rounds half-up to one decimal: 15000 gives "1.5万" and 9500 gives "1.0万", while counts
         // whose rounded result is under 1 (below 9500) come back unchanged.
         double result = decimal0.divide(decimal1, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        if(result < 1){
            return String.valueOf(count);
        }
        return result + "万";
    }

       public static String formatCountString(String count) {
        BigDecimal decimal0 = new BigDecimal(count);
        BigDecimal decimal1 = new BigDecimal(10000);
        double result = decimal0.divide(decimal1, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The threshold tests the unrounded value, so "9999" is returned as given and "10000"
        // gives "1.0万"; a non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        if(decimal0.floatValue() < 10000){
             return count;
        }
        return result + "万";
    }
}
