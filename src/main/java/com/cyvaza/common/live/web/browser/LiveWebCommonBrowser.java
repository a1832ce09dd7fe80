/*
 * Holds the state and helpers shared by the browser layers above it: the current URL, a host-check
 * flag, the host allow list and the request headers sent with every load. allowedHosts is static,
 * so setAllowedHosts changes the list for every browser instance at once, while the check flag
 * belongs to each instance. buildHeaders combines client and device details, the short token and
 * the extra headers registered on LiveWebExtensionBrowser. setupHelpBanner adds a feedback action
 * only for the help page URL.
 */
package com.cyvaza.common.live.web.browser;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.batch.factory.CommandJump;
import app.log.MageLog;
import app.core.token.TokenStore;
import app.net.request.ApiUrls;
import app.util.AppUtils;
import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.browser.config.CommonBrowserConfig;
import app.browser.click.OnItemClickListener;

/**
 * LiveWebCommonBrowser：经常在WebView上面用到的功能，定义在此类，如设置WebView相关Header等
 */
public abstract class LiveWebCommonBrowser extends LiveWebExtensionBrowser {

    /**
     * WebView允许加载的域名
     */
    public static ArrayList<String> allowedHosts = new ArrayList<>();

    /**
     * 是否开启Host白名单过滤
     */
    public boolean hostCheckEnabled = false;

    /**
     * 当前的Url链接
     */
    public String currentUrl;

    /**
     * 设置当前WebView是否需要检测域名是否允许被加载
     *
     * @param hostCheckEnabled 是否开启域名检测
     */
    public void setHostCheckEnabled(boolean hostCheckEnabled) {
        this.hostCheckEnabled = hostCheckEnabled;
    }

    /**
     * 设置合法的Host
     */
    public void setAllowedHosts(ArrayList<String> allowedHosts) {
        // Stores the reference instead of copying it, so later changes to the passed list reach
        // every browser.
        LiveWebCommonBrowser.allowedHosts = allowedHosts;
    }

    /**
     * @return 允许的域名集合
     */
    public ArrayList<String> getAllowedHosts() {
        return allowedHosts;
    }

    public void setupHelpBanner(String url) {
        // Matching is a plain prefix test on the host plus the help path and its query mark; any
        // other URL leaves the banner unchanged.
        if (url.startsWith(ApiUrls.HOST + "/w/hylive/common/help.jsp?")) {
            bannerPresenter.setRightText("意见反馈");

            // Only the first call installs the listener, and a later LiveWebAssistForJSBrowser
            // banner swaps it out for its dispatcher.
            if (bannerListener == null) {
                // 绑定事件
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int viewType) {
                        if (viewType == 6) {
                            // 点击右边按钮，打开意见反馈页面
                            CommandJump.forCommand("LSDK_WebBrowser")
                                    .addParam("url", ApiUrls.HOST + "/w/hylive/common/recomend.jsp")
                                    .start(LiveWebCommonBrowser.this);
                        }
                    }
                };
                bannerPresenter.addListener(bannerListener);
            }
        }
    }

    /**
     * @return 当前的url
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 设置当前的url
     */
    public void setUrl(String url) {
        this.currentUrl = url;
    }

    /**
     * 构建Header
     *
     * @return header集合
     */
    public HashMap<String, String> buildHeaders() {
        String clientId = CommonBrowserConfig.getInstance().getClientId();
        String versionId = CommonBrowserConfig.getInstance().getVersion();
        String systemVersion = android.os.Build.VERSION.RELEASE;
        String deviceBrand = android.os.Build.BRAND;
        String deviceModel = android.os.Build.MODEL;

        String deviceId = DeviceInfo.getDeviceId(this);

        final HashMap<String, String> headers = new HashMap<>();
        // Values are joined as a query-style string, e.g.
        // client_id=7&version_id=2.1&isJailbreak=0&lang=zh, followed by the OS release, brand,
        // model and device id.
        String clientInfo = "client_id=" + clientId + "&version_id=" + versionId + "&isJailbreak=0" + "&lang=zh" + "&version_system="
                + systemVersion + "&device_brand=" + deviceBrand + "&device_model=" + deviceModel + "&device_id=" + deviceId;

        headers.put("jy-p", clientInfo);
        headers.put("token", TokenStore.getShortToken().getToken());
        headers.put("versionName", AppUtils.getVersionName(this));
        headers.put("BROWSER-TYPE", "JYWEBVIEW");

        // Extra headers go in last, so an entry with the same key, such as token, replaces the
        // built-in value.
        if (LiveWebExtensionBrowser.extraHeaders.size() > 0) {
            headers.putAll(LiveWebExtensionBrowser.extraHeaders);
        }

        MageLog.info("-----WebView Header------");
        // 日志中不输出token
        HashMap<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("token");
        MageLog.info(loggedHeaders.toString());

        return headers;
    }

    public boolean isHostCheckEnabled() {
        return hostCheckEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析url
     */
    public String resolveUrl(final String url) {
        // Returns the URL unchanged by default; subclasses can override it to rewrite a URL before
        // loadUrl sends it.
        return url;
    }
}
