/*
 * Keeps two process-wide static registries that app code fills before a browser opens: extra
 * request headers that buildHeaders merges in, and JS handler classes that LiveWebJSBrowser
 * creates and registers on each new WebView.
 */
package com.cyvaza.common.live.web.browser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LiveWebExtensionBrowser：外部扩展的辅助类，用来给WebView，添加Header,注入JavaScript等操作
 */
public abstract class LiveWebExtensionBrowser extends LiveWebBaseBrowser {

    /**
     * Header扩充
     */
    public static HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * JS扩展功能类集合
     */
    public static ArrayList<Class> extensionClasses = new ArrayList<>();

    /**
     * 添加Header的Key和值
     *
     * @param key   key
     * @param value 值
     */
    public static void addHeader(String key, String value) {
        // A repeated key replaces the earlier value.
        LiveWebExtensionBrowser.extraHeaders.put(key, value);
    }

    /**
     * 给应用层添加WebView可以使用的JS功能
     * 功能实现的父类BaseJsHandler的构造方法接受两个参数：LiveWebJSBrowser | WebView
     *
     * @param clazz 实现BaseJsHandler功能的类
     */
    public static void addExtension(Class clazz) {
        // Duplicates are not filtered, and the order of adding is the order of registration.
        LiveWebExtensionBrowser.extensionClasses.add(clazz);
    }
}
