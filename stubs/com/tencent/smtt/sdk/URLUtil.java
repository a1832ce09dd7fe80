package com.tencent.smtt.sdk;

/** Stand-in for the X5 WebView SDK's URL helpers: the same checks as android.webkit.URLUtil. */
public class URLUtil {
    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return android.webkit.URLUtil.isValidUrl(url);
    }
}
