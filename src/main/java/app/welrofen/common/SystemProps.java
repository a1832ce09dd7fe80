/*
 * Reads system properties by reflection on android.os.SystemProperties and checks whether the
 * build display id contains "flyme" in any case.
 */
package app.welrofen.common;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProps {

    public static boolean isFlyme() {
        String displayId = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // The lowercased check also covers the exact one, so mixed-case ids match too.
        return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, name, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Returns null, not defaultValue, when reflection fails; isFlyme treats null as empty
            // and answers false.
            return null;
        }
    }

}
