package com.lzy.okgo.cookie.store;

// Stand-in for OkGo's SPCookieStore (com.lzy.okgo, not served): cookies per host, kept in memory and
// in SharedPreferences, expired ones dropped.

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String host = e.getKey().substring(0, e.getKey().indexOf('|'));
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(e.getValue()));
            if (cookie != null) hostCookies(host).put(cookie.name(), cookie);
        }
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) cookies.put(host, map = new HashMap<>());
        return map;
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            hostCookies(url.host()).put(cookie.name(), cookie);
            editor.putString(url.host() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // An expired cookie is only skipped here and stays in memory and preferences, whereas
        // OkGo's store removes it when loading.
        for (Cookie cookie : hostCookies(url.host()).values())
            if (cookie.expiresAt() > System.currentTimeMillis()) result.add(cookie);
        return result;
    }
}
