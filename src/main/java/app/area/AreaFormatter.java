package app.area;

import android.text.TextUtils;

/**
 * Formats the area a user picked for display.
 */
public class AreaFormatter {

    /**
     * Area the app is released for, shown next to the version number.
     */
    public static final String AREA = "CN";

    /**
     * Version of the area data set, set at application start.
     */
    public static String dataVersion;

    /**
     * "不限" when no province is set, the province alone when no city is set, else both.
     */
    public static String formatArea(String province, String city) {
        if (TextUtils.isEmpty(province)) {
            return "不限";
        }
        if (TextUtils.isEmpty(city)) {
            return province;
        }
        return province + " " + city;
    }
}
