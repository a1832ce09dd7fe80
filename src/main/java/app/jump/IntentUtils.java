/*
 * Reads extras from an intent without failing on a null intent. With a null intent, object and
 * list lookups give null, and numbers and flags give the caller's default. Each method forwards to
 * the matching Intent getter.
 */
package app.jump;

import android.content.Intent;

import java.util.ArrayList;

import syvelio.mage.pages.beans.Page;

/**
 * Reads extras from an intent that may be null; a missing extra gives the default.
 */
public class IntentUtils {

    public static String getString(String key, Intent intent) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    /**
     * Gives the same result as getString, because it only forwards to it.
     */
    public static String getStringExtra(String key, Intent intent) {
        return getString(key, intent);
    }

    /**
     * A missing extra or a null intent gives 0.
     */
    public static int getInt(String key, Intent intent) {
        return getInt(key, intent, 0);
    }

    public static int getInt(String key, Intent intent, int defaultValue) {
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }

    public static boolean getBooleanExtra(String key, Intent intent, boolean defaultValue) {
        return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
    }

    public static Object getExtra(String key, Intent intent) {
        // getExtras() is checked as well, because an intent with no extras has no bundle; the
        // lookup then returns null instead of failing.
        return intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
    }

    public static ArrayList<String> getStringList(String key, Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(key);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Page> getPageSteps(String key, Intent intent) {
        return intent == null ? null : (ArrayList<Page>) intent.getSerializableExtra(key);
    }
}
