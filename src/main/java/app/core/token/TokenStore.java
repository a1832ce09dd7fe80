/*
 * Caches the long and short token records in static fields and mirrors them, along with the app
 * version code at save time, into MmkvStore under one section name. Getters load a record from
 * storage on first use and afterwards return the same cached object, so a later save or clear
 * changes what every earlier holder sees. The save methods take a lifetime in milliseconds and
 * store the current time plus that lifetime as the expiry. Every method is synchronized on the
 * class.
 */
package app.core.token;

import app.kv.MmkvStore;

import app.util.AppUtils;

import syvelio.framework.MageApplication;

/**
 * 长Token与短Token的本地存储，二者分开保存
 */
public class TokenStore {

    /**
     * Section name passed to every MmkvStore call; each KEY_ constant names an entry within it.
     */
    public static final String PREFS_NAME = "mage_token_store";
    public static final String KEY_LONG_TOKEN = "long_token";
    public static final String KEY_VERSION_CODE = "token_version_code";
    public static final String KEY_LONG_TOKEN_VALIDITY = "long_token_validity";
    public static final String KEY_SHORT_TOKEN = "short_token";
    public static final String KEY_SHORT_TOKEN_VALIDITY = "short_token_validity";

    public static TokenRecord longRecord;
    public static TokenRecord shortRecord;
    /**
     * Zero means not loaded yet; getVersionCode fills it in on first use.
     */
    public static int versionCode = 0;

    public static synchronized int getVersionCode() {
        // If storage also yields zero or less, the installed version code is cached instead, so a
        // store with no saved version never fails TokenManager's older-version check.
        if (versionCode <= 0)
            versionCode = MmkvStore.getInstance().getInt(PREFS_NAME, KEY_VERSION_CODE);

        if (versionCode <= 0)
            versionCode = AppUtils.getVersionCode(MageApplication.instance);

        return versionCode;
    }

    public static synchronized void saveShortToken(String token, long validity) {
        int versionCode = AppUtils.getVersionCode(MageApplication.instance);
        long currentTime = System.currentTimeMillis();

        // Example: a lifetime of 3600000 saved at time T gives an expiry of T + 3600000, so
        // TokenRecord.isValid holds for one hour.
        long finalValidity = currentTime + validity;
        if (shortRecord == null) {
            shortRecord = new TokenRecord();
        }
        shortRecord.setToken(token);
        shortRecord.setValidity(finalValidity);

        // Saving either token stamps the current app version, which is what lifts the
        // older-version rejection in intercept.
        TokenStore.versionCode = versionCode;

        MmkvStore.getInstance()
                .putInt(PREFS_NAME, KEY_VERSION_CODE, versionCode)
                .putString(PREFS_NAME, KEY_SHORT_TOKEN, token)
                .putLong(PREFS_NAME, KEY_SHORT_TOKEN_VALIDITY, finalValidity);

    }

    public static synchronized TokenRecord getShortToken() {
        // Loaded from storage only once; after that the cached record takes precedence over
        // storage.
        if (shortRecord == null) {
            shortRecord = new TokenRecord();
            shortRecord.setToken(MmkvStore.getInstance().getString(PREFS_NAME, KEY_SHORT_TOKEN));
            shortRecord.setValidity(MmkvStore.getInstance().getLong(PREFS_NAME, KEY_SHORT_TOKEN_VALIDITY));
        }

        return shortRecord;
    }

    public static synchronized boolean isLongTokenValid() {
        return getLongToken().isValid();
    }

    public static synchronized boolean isShortTokenValid() {
        return getShortToken().isValid();
    }

    public static synchronized void clearAll() {
        clearShortToken();
        clearLongToken();
    }

    public static synchronized void clearLongToken() {
        // getLongToken guarantees that longRecord is non-null and is the same object, so both
        // resets act on one record. Its validity of zero makes isValid false; the two key names
        // are then passed to putStringArray for this section.
        TokenRecord longToken = getLongToken();
        longToken.setToken("");
        longToken.setValidity(0);
        longRecord.setToken("");
        longRecord.setValidity(0);
        MmkvStore.getInstance().putStringArray(PREFS_NAME, new String[]{KEY_LONG_TOKEN, KEY_LONG_TOKEN_VALIDITY});
    }

    public static synchronized void clearShortToken() {
        TokenRecord shortToken = getShortToken();
        shortToken.setToken("");
        shortToken.setValidity(0);
        MmkvStore.getInstance().putStringArray(PREFS_NAME, new String[]{KEY_SHORT_TOKEN, KEY_SHORT_TOKEN_VALIDITY});
    }

    /**
     * Same lifetime-to-expiry conversion and version stamping as saveShortToken, applied to the
     * long record.
     */
    public static synchronized void saveLongToken(String token, long validity) {
        int versionCode = AppUtils.getVersionCode(MageApplication.instance);
        long currentTime = System.currentTimeMillis();

        long finalValidity = currentTime + validity;
        if (longRecord == null) {
            longRecord = new TokenRecord();
        }
        longRecord.setToken(token);
        longRecord.setValidity(finalValidity);

        TokenStore.versionCode = versionCode;

        MmkvStore.getInstance()
                .putInt(PREFS_NAME, KEY_VERSION_CODE, versionCode)
                .putString(PREFS_NAME, KEY_LONG_TOKEN, token)
                .putLong(PREFS_NAME, KEY_LONG_TOKEN_VALIDITY, finalValidity);
    }

    /**
     * The same lazy load as getShortToken. isLongTokenValid goes through it, so the first validity
     * check reads from storage.
     */
    public static synchronized TokenRecord getLongToken() {
        if (longRecord == null) {
            longRecord = new TokenRecord();
            longRecord.setToken(MmkvStore.getInstance().getString(PREFS_NAME, KEY_LONG_TOKEN));
            longRecord.setValidity(MmkvStore.getInstance().getLong(PREFS_NAME, KEY_LONG_TOKEN_VALIDITY));
        }

        return longRecord;
    }


}
