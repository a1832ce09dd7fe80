/*
 * Exposes native bridges to page JavaScript once the WebView exists. onCreate first registers the
 * fixed set of built-in bridge objects, then creates one instance of each class in the shared
 * extension list and registers it under the name that instance reports. This happens before the
 * concrete subclass loads any URL, so pages can reach the bridges from their first load.
 */
package com.cyvaza.common.live.web.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;

import app.browser.jsbridge.BaseJsHandler;
import app.browser.jsbridge.ImageJsBridge;
import app.browser.jsbridge.JYJSBridge;
import app.browser.jsbridge.JumpJsBridge;
import app.browser.jsbridge.LivePayJsBridge;
import app.browser.jsbridge.ShareJsBridge;

/**
 * LiveWebJSBrowser：操作JavaScript的重型类
 */
public abstract class LiveWebJSBrowser extends LiveWebAnimBrowser {

    /**
     * 注册内置的JS桥
     */
    private void registerJsBridges() {
        // 跳转JS桥注入
        webView.addJavascriptInterface(new JumpJsBridge(this, webView), "JsForJump");

        // 支付JS桥注入
        webView.addJavascriptInterface(new LivePayJsBridge(this, webView), "LivePay");
        // Separate LivePayJsBridge instances are exposed under five names, so a page calling any
        // of these object names reaches the same bridge code.
        webView.addJavascriptInterface(new LivePayJsBridge(this, webView), "orderFactory");
        webView.addJavascriptInterface(new LivePayJsBridge(this, webView), "qqpay");
        webView.addJavascriptInterface(new LivePayJsBridge(this, webView), "alipay");
        webView.addJavascriptInterface(new LivePayJsBridge(this, webView), "wxpay");

        webView.addJavascriptInterface(new JYJSBridge(this, webView), "JYJS");
        webView.addJavascriptInterface(new ShareJsBridge(this, webView), "JSShare");
        webView.addJavascriptInterface(new ImageJsBridge(this, webView), "JYImage");
    }

    /**
     * 给WebView添加应用层注册的扩展JS功能
     */
    @SuppressLint("JavascriptInterface")
    private void addExtensionInterfaces() {
        // Each class needs a public constructor taking (LiveWebJSBrowser, WebView), because
        // getConstructor finds only public constructors.
        if (extensionClasses != null && extensionClasses.size() > 0) {
            // The try wraps the whole loop, so a reflection failure for one class is printed and
            // the classes after it are not registered.
            try {
                for (int i = 0; i < extensionClasses.size(); i++) {
                    Class clazz = extensionClasses.get(i);
                    BaseJsHandler handler = (BaseJsHandler) clazz.getConstructor(new Class[]{LiveWebJSBrowser.class, WebView.class}).newInstance(this, webView);
                    webView.addJavascriptInterface(handler, handler.getName());
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerJsBridges();
        // Extensions are added after the built-ins, so the built-in bridges are in place even when
        // an extension fails.
        addExtensionInterfaces();
    }
}
