/*
 * Holds the browser SDK's appearance and identity settings behind one shared instance. Every
 * getter and setter goes straight to MmkvStore under the SDK_NAME group, so the object keeps no
 * fields of its own and a value read back is whatever was last put under the same key. Setters
 * return the instance so calls chain, e.g. getInstance().setClientId(a).setChannelId(b).
 */
package app.browser.config;

import android.view.View;

import androidx.annotation.ColorInt;

import app.kv.MmkvStore;

public class CommonBrowserConfig {

    public static final String SDK_NAME = "CommonBrowserSDK";
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Created on the first getInstance call; it is public, so code may also assign it directly.
     */
    public static CommonBrowserConfig instance = null;

    public static CommonBrowserConfig getInstance() {
        if (instance == null) {
            instance = new CommonBrowserConfig();
        }
        return instance;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    /**
     * The int getters without a fallback argument rely on MmkvStore's own default when a key was
     * never set.
     */
    public int getBannerBackgroundColor() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "bannerBackgroundColor");
    }

    public int getBannerBtnColor() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "bannerBtnColor");
    }

    /**
     * The key "bannerProssBarColor" must match the one in setBannerProgressBarColor exactly, or
     * reads will miss the stored color.
     */
    public int getBannerProgressBarColor() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "bannerProssBarColor");
    }

    public int getBannerTitleColor() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "bannerTitleColor");
    }

    /**
     * Passes View.GONE as the fallback, so the divider stays hidden until a visibility is stored.
     */
    public int getDivideVisibility() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "divideVisibility", View.GONE);
    }

    public int getStatusBarColor() {
        return MmkvStore.getInstance().getInt(SDK_NAME, "statusBarColor");
    }

    public String getClientId() {
        return MmkvStore.getInstance().getString(SDK_NAME, "clientID");
    }

    public String getChannelId() {
        return MmkvStore.getInstance().getString(SDK_NAME, "channelID");
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE; the value is stored as given,
     * without checks.
     */
    public CommonBrowserConfig setDivideVisibility(int divideVisibility) {
        MmkvStore.getInstance().putInt(SDK_NAME, "divideVisibility", divideVisibility);
        return this;
    }

    public CommonBrowserConfig setStatusBarColor(@ColorInt int statusBarColor) {
        MmkvStore.getInstance().putInt(SDK_NAME, "statusBarColor", statusBarColor);
        return this;
    }

    public CommonBrowserConfig setBannerBackgroundColor(@ColorInt int bannerBackgroundColor) {
        MmkvStore.getInstance().putInt(SDK_NAME, "bannerBackgroundColor", bannerBackgroundColor);
        return this;
    }

    public CommonBrowserConfig setBannerBtnColor(@ColorInt int bannerBtnColor) {
        MmkvStore.getInstance().putInt(SDK_NAME, "bannerBtnColor", bannerBtnColor);
        return this;
    }

    public CommonBrowserConfig setBannerProgressBarColor(@ColorInt int bannerProgressBarColor) {
        MmkvStore.getInstance().putInt(SDK_NAME, "bannerProssBarColor", bannerProgressBarColor);
        return this;
    }

    public CommonBrowserConfig setBannerTitleColor(@ColorInt int bannerTitleColor) {
        MmkvStore.getInstance().putInt(SDK_NAME, "bannerTitleColor", bannerTitleColor);
        return this;
    }

    public CommonBrowserConfig setClientId(String clientId) {
        MmkvStore.getInstance().putString(SDK_NAME, "clientID", clientId);
        return this;
    }

    public CommonBrowserConfig setChannelId(String channelId) {
        MmkvStore.getInstance().putString(SDK_NAME, "channelID", channelId);
        return this;
    }

}
