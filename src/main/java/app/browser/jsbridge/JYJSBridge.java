/*
 * Exposes native features to pages in the WebView under the JavaScript name returned by getName:
 * device and app details, the clipboard, navigation, toolbar banners, local broadcasts, and a
 * domain authorization handshake. JavaScript interface calls may arrive off the UI thread, so any
 * call that touches the view or the activity is wrapped in webView.post. Results that cannot be
 * returned directly reach the page as javascript: URLs loaded through loadScript. sdkAuth fills
 * the static allowedDomains list after a signed server check, and isAllowedDomain compares the
 * current page host with that list. Until that check passes, the identifier getters return an
 * empty string.
 */
package app.browser.jsbridge;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;

import app.log.MageLog;
import app.request.validation.HttpRequest;
import app.browser.config.CommonBrowserConfig;
import net.jalvovia.BaseCallback;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYJSBridge extends BaseJsHandler {
    public static final String LOG_TAG = "JY_WebBrowser";
    /**
     * Action of the local broadcast sent by startRPSDK, which carries the ticketID and verifyToken
     * extras.
     */
    public static final String RP_OPEN_ACTION = "jy.live.sdk.base.ui.ali.rp.open";
    /**
     * Domains granted by a successful sdkAuth response. The list is shared by every bridge
     * instance in the process and is never cleared here. See hostMatchesDomain for how entries
     * with and without a leading dot match.
     */
    public static ArrayList<String> allowedDomains = new ArrayList();

    public JYJSBridge(LiveWebJSBrowser activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getName() {
        return "JYJS";
    }

    /**
     * Host part of getAuthUrl, taken from ApiUrls.HOST.
     */
    public String getUrlHost() {
        Uri uri = Uri.parse(getAuthUrl());
        return uri.getHost();
    }

    /**
     * Endpoint that sdkAuth posts to when the current page host is not yet allowed.
     */
    public String getAuthUrl() {
        return app.net.request.ApiUrls.HOST + "/jssdk/auth.php";
    }

    /**
     * Reports through checkAlipayStatusCallback whether one specific package is installed: '1' if
     * found, otherwise '-1', passed as a quoted string rather than a number. The loop scans every
     * package and keeps going after a match. getInstalledPackages only lists packages visible to
     * this app, so a hidden package also yields -1.
     */
    @JavascriptInterface
    public void checkAlipayStatus() {
        int alipayStatus = -1;
        List<PackageInfo> packages = browser.getApplicationContext()
                .getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                alipayStatus = 1;
            }
        }
        loadScript("javascript:checkAlipayStatusCallback('" + alipayStatus + "')");
    }

    /**
     * Returns a JSON object whose values are two-element arrays of [label, value]; for example
     * "brand" maps to [label, getBrand()]. The deviceId, androidId, ip, mac and deviceSerial
     * entries hold an empty string unless the page host passes isAllowedDomain, because each of
     * those getters checks it. If put throws, the partly filled object is still returned.
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceId", new JSONArray(new String[]{"通信串号", getDeviceID()}));
            result.put("androidId", new JSONArray(new String[]{"AndroidID", getAndroidId()}));
            result.put("brand", new JSONArray(new String[]{"品牌", getBrand()}));
            result.put("cpuType", new JSONArray(new String[]{"CPU类型", getCpuType()}));
            result.put("ip", new JSONArray(new String[]{"IP地址", getIPAddress()}));
            result.put("mac", new JSONArray(new String[]{"Mac地址", getMacAddress()}));
            result.put("sysVerName", new JSONArray(new String[]{"系统版本号", getSystemVersionName()}));
            result.put("sysVerLevel", new JSONArray(new String[]{"系统版本级别", getSystemVersionLevel()}));
            result.put("manufacturer", new JSONArray(new String[]{"制造商", getDeviceManufacture()}));
            result.put("bootloader", new JSONArray(new String[]{"引导程序", getDeviceBootLoader()}));
            result.put("deviceSerial", new JSONArray(new String[]{"硬件序列号", getDeviceSerial()}));
            result.put("driverName", new JSONArray(new String[]{"驱动名称", getDeviceDriverName()}));
            result.put("boardName", new JSONArray(new String[]{"基板名称", getDeviceBoard()}));
            result.put("density", new JSONArray(new String[]{"屏幕像素密度", getDeviceDensityDpi()}));
            result.put("width", new JSONArray(new String[]{"屏幕宽度", getScreenWidth()}));
            result.put("height", new JSONArray(new String[]{"屏幕高度", getScreenHeight()}));
            // Logs the full result, including any identifiers released to an allowed domain.
            MageLog.infoWithTag(LOG_TAG, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Holds the same fields as getDeviceInfo, but each value is a single "label: value" string
     * instead of an array. Key order in the output follows HashMap iteration, not insertion order.
     */
    @JavascriptInterface
    public String getDeviceInfoWithDescription() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", "通信串号: " + getDeviceID());
        params.put("androidId", "AndroidID: " + getAndroidId());
        params.put("brand", "品牌: " + getBrand());
        params.put("cpuType", "CPU类型: " + getCpuType());
        params.put("ip", "IP地址: " + getIPAddress());
        params.put("mac", "Mac地址: " + getMacAddress());
        params.put("sysVerName", "系统版本号: " + getSystemVersionName());
        params.put("sysVerLevel", "系统版本级别: " + getSystemVersionLevel());
        params.put("manufacturer", "制造商: " + getDeviceManufacture());
        params.put("bootloader", "引导程序: " + getDeviceBootLoader());
        params.put("deviceSerial", "硬件序列号: " + getDeviceSerial());
        params.put("driverName", "驱动名称: " + getDeviceDriverName());
        params.put("boardName", "基板名称: " + getDeviceBoard());
        params.put("density", "屏幕像素密度: " + getDeviceDensityDpi());
        params.put("width", "屏幕宽度: " + getScreenWidth());
        params.put("height", "屏幕高度: " + getScreenHeight());

        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Finishes the hosting activity on the UI thread whatever the navigation history, unlike
     * goBack.
     */
    @JavascriptInterface
    public void closeWindow() {
        webView.post(new Runnable() {
            public void run() {
                browser.finish();
            }
        });

    }

    /**
     * Authorizes the current page's domain. All four arguments must be non-blank, or the call
     * fails with a missing-parameter message. If the page host already matches allowedDomains, it
     * succeeds without a request. Otherwise it POSTs the arguments, the encoded page URL and a
     * local urlsign to getAuthUrl. Each branch reports to the page through evalAuthResult.
     */
    @JavascriptInterface
    public void sdkAuth(final String appid, final String timestamp, final String nonce, final String sign) {
        this.webView.post(new Runnable() {
            public void run() {
                if (!CommonUtils.isBlank(appid) && !CommonUtils.isBlank(timestamp)
                        && !CommonUtils.isBlank(nonce) && !CommonUtils.isBlank(sign)) {
                    // isAllowedDomain dereferences the list, and the public static field can be
                    // reassigned, so null is replaced before the check.
                    if (allowedDomains == null) {
                        allowedDomains = new ArrayList();
                    }

                    // The host is read from webView.getUrl() at this moment, so it reflects the
                    // page loaded now. The request below sends appid, time, nonce and sign, plus
                    // url from getEncodedUrl and urlsign from buildSign over the raw URL.
                    if (isAllowedDomain()) {
                        evalAuthResult(true, "认证成功!");
                    } else {
                        (new HttpRequest()).setMethod("POST").setDescription("URL认证").setUrl(getAuthUrl()).bind(browser).addParam("appid", appid).addParam("time", timestamp).addParam("nonce", nonce).addParam("sign", sign).addParam("url", getEncodedUrl()).addParam("urlsign", buildSign(appid, timestamp, nonce, sign, webView.getUrl())).send(new BaseCallback() {
                            @Override
                            public void onError(int statusCode, String errorMessage) {
                                super.onError(statusCode, errorMessage);
                                evalAuthResult(false, "请求出错!");
                            }

                            // Returns true for every response, leaving acceptance to the result
                            // and sign checks in handleResponse.
                            @Override
                            public boolean checkResponse(HttpRequest request, String response) {
                                return true;
                            }

                            @Override
                            public void handleResponse(HttpRequest request, String response) {
                                try {
                                    // The response must be a JSON object carrying result, msg,
                                    // domain, time, nonce and sign. The nonce and sign declared
                                    // here shadow the captured arguments of the same names.
                                    JSONObject json = new JSONObject(response);
                                    String msg = JsonUtils.getString("msg", json);
                                    int result = JsonUtils.getInt("result", json);
                                    String domain = JsonUtils.getString("domain", json);
                                    String time = JsonUtils.getString("time", json);
                                    String nonce = JsonUtils.getString("nonce", json);
                                    String sign = JsonUtils.getString("sign", json);
                                    // Any result other than 1 fails and passes the server's msg to
                                    // the page.
                                    if (result == 1) {
                                        // the response is trusted only if its signature matches
                                        String expectedSign = Md5Utils.md5Hex(result + time + domain + nonce + "JS_SDK_SIGN_KEY_PLACEHOLDER");
                                        // The expected value is MD5 over result, time, domain,
                                        // nonce and the shared key, joined in that order with no
                                        // separators. For example, result 1, time "100", domain
                                        // "a.com" and nonce "x" hash "1100a.comx" followed by the
                                        // key.
                                        if (sign.equals(expectedSign)) {
                                            // Duplicates are skipped, so authorizing the same
                                            // domain again does not grow the list.
                                            if (!allowedDomains.contains(domain)) {
                                                allowedDomains.add(domain);
                                            }

                                            evalAuthResult(true, "认证成功!");
                                        } else {
                                            evalAuthResult(false, "Response sign校验失败!");
                                        }
                                    } else {
                                        evalAuthResult(false, "message = " + msg);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not a valid JSON object still produces a
                                    // failure callback, so the page is never left waiting on this
                                    // path.
                                    e.printStackTrace();
                                    evalAuthResult(false, "Json数据错误!");
                                }
                            }
                        });
                    }
                } else {
                    evalAuthResult(false, "认证参数不全!");
                }
            }
        });
    }

    /**
     * Invokes onJYAppJScriptAuth(flag, 'msg') in the page, with flag written as true or false.
     */
    private void evalAuthResult(boolean flag, String msg) {
        // escape for the single-quoted JavaScript string literal
        String escapedMsg = msg.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so a ' becomes \' and not \\'.
        loadScript("javascript:onJYAppJScriptAuth(" + flag + ",'" + escapedMsg + "')");
    }

    /**
     * Builds the urlsign sent with the auth request: MD5 of appid, timestamp, nonce, the page's
     * sign argument, the raw (not URL-encoded) page URL and the shared key, joined without
     * separators. A null URL is joined as the text "null".
     */
    private String buildSign(String appid, String timestamp, String nonce, String sign, String url) {
        return Md5Utils.md5Hex(appid + timestamp + nonce + sign + url + "JS_SDK_SIGN_KEY_PLACEHOLDER");
    }

    /**
     * True only when the list is non-empty, the current page has a non-blank host, and some entry
     * matches it through hostMatchesDomain. For example, the list [".example.com"] with page host
     * "m.example.com" gives true. An empty list gives false without reading the page URL.
     */
    public boolean isAllowedDomain() {
        if (allowedDomains.size() > 0) {
            String hostName = getPageHost();
            if (!CommonUtils.isBlank(hostName)) {
                for (int i = 0; i < allowedDomains.size(); ++i) {
                    if (hostMatchesDomain(hostName, allowedDomains.get(i))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null when there is no view or no loaded URL; callers test the result with isBlank.
     */
    private String getPageHost() {
        if (webView == null || CommonUtils.isBlank(webView.getUrl())) {
            return null;
        }
        return Uri.parse(webView.getUrl()).getHost();
    }

    /**
     * Compares lowercased in the ROOT locale, so the result does not depend on the device
     * language. The domain ".a.com" matches "a.com" and "x.a.com". The domain "a.com" matches
     * "a.com" and "x.a.com" but not "xa.com", because the suffix test adds the dot. A blank domain
     * never matches.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        if (CommonUtils.isBlank(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    public String getEncodedUrl() {
        if (webView != null && !CommonUtils.isBlank(webView.getUrl())) {
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(webView.getUrl(), "utf-8");
                return encodedUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Forwards both tokens as extras on a local broadcast with RP_OPEN_ACTION and returns nothing
     * to the page. callRpCallback is the method in this class that can deliver a result to
     * onRPSDKCallback.
     */
    @JavascriptInterface
    public void startRPSDK(String ticketID, String verifyToken) {
        Log.d("JY_WebBrowser", "startRPSDK  ticketID=" + ticketID + " verifyToken=" + verifyToken);
        Intent intent = new Intent();
        intent.putExtra("ticketID", ticketID);
        intent.putExtra("verifyToken", verifyToken);
        intent.setAction(RP_OPEN_ACTION);
        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
    }

    /**
     * Only logs the status.
     */
    @JavascriptInterface
    public void notifyRPCallback(int status) {
        Log.d("JY_WebBrowser", "code==" + status);
    }

    /**
     * Copies the text and shows a toast on the UI thread. Any exception is printed, and the page
     * gets no signal.
     */
    @JavascriptInterface
    public void copyStr(final String str) {
        webView.post(new Runnable() {
            public void run() {
                try {
                    CommonUtils.copyToClipboard(browser, str);
                    browser.showToast("复制成功", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the URL to the activity's sendAnimMessage on the UI thread; failures are only
     * printed.
     */
    @JavascriptInterface
    public void previewSVGA(final String url) {
        webView.post(new Runnable() {
            public void run() {
                try {
                    browser.sendAnimMessage(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the current page on the UI thread.
     */
    @JavascriptInterface
    public void reload() {
        webView.post(new Runnable() {
            public void run() {
                MageLog.infoWithTag(LOG_TAG, "Js--> JYJS.reload()");
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * Only "1" has an effect. It adds window flag 128,
     * WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the screen on while the window
     * is visible. Other values, "0" included, never clear the flag.
     */
    @JavascriptInterface
    public void blockAutoLock(final String strParam) {
        webView.post(new Runnable() {
            public void run() {
                MageLog.infoWithTag(LOG_TAG, "Js--> JYJS.blockAutoLock(): str = " + strParam);
                if ("1".equals(strParam)) {
                    browser.getWindow().addFlags(128);
                }
            }
        });
    }

    /**
     * Returns an empty string unless the current page host is allowed. getDeviceID, getAndroidId,
     * getIPAddress and getDeviceSerial use the same check.
     */
    @JavascriptInterface
    public String getMacAddress() {
        if (!isAllowedDomain()) {
            return "";
        }
        return DeviceInfo.getMacAddress(browser
                .getApplicationContext());
    }

    @JavascriptInterface
    public String getDeviceID() {
        if (!isAllowedDomain()) {
            return "";
        }
        return DeviceInfo.getDeviceId(browser);
    }

    @JavascriptInterface
    public String getAndroidId() {
        if (!isAllowedDomain()) {
            return "";
        }
        return DeviceInfo.getAndroidId(browser);
    }

    @JavascriptInterface
    public String getIPAddress() {
        if (!isAllowedDomain()) {
            return "";
        }
        return DeviceInfo.getLocalIpAddress(true);
    }

    /**
     * Unlike the identifier getters, the build values here and in the bootloader, driver, board,
     * brand, CPU and OS getters are returned to any page without the domain check.
     */
    @JavascriptInterface
    public String getDeviceManufacture() {
        return DeviceInfo.getManufacturer();
    }

    @JavascriptInterface
    public String getDeviceBootLoader() {
        return DeviceInfo.getBootloader();
    }

    @JavascriptInterface
    public String getDeviceSerial() {
        if (!isAllowedDomain()) {
            return "";
        }
        return DeviceInfo.getSerial();
    }

    @JavascriptInterface
    public String getDeviceDriverName() {
        return DeviceInfo.getDevice();
    }

    @JavascriptInterface
    public String getDeviceBoard() {
        return DeviceInfo.getBoard();
    }

    /**
     * The channel and client ids come from the shared browser config singleton without a domain
     * check.
     */
    @JavascriptInterface
    public String getChannelId() {
        return CommonBrowserConfig.getInstance().getChannelId();
    }

    @JavascriptInterface
    public String getClientId() {
        return CommonBrowserConfig.getInstance().getClientId();
    }

    /**
     * Numeric values become strings by appending ""; for example, a density of 480 is returned as
     * "480". The width, height and SDK-level getters work the same way.
     */
    @JavascriptInterface
    public String getDeviceDensityDpi() {
        return DeviceInfo.getDensityDpi(browser
                .getApplicationContext()) + "";
    }

    @JavascriptInterface
    public String getScreenWidth() {
        return DeviceInfo.getScreenWidth(browser
                .getApplicationContext()) + "";
    }

    @JavascriptInterface
    public String getScreenHeight() {
        return DeviceInfo.getScreenHeight(browser
                .getApplicationContext()) + "";
    }

    @JavascriptInterface
    public String getSystemVersionName() {
        return DeviceInfo.getOsVersion();
    }

    @JavascriptInterface
    public String getSystemVersionLevel() {
        return DeviceInfo.getSdkVersion() + "";
    }

    /**
     * Returns the version name of the hosting app.
     */
    @JavascriptInterface
    public String getVersionId() {
        return AppUtils.getVersionName(browser);
    }

    @JavascriptInterface
    public String getBrand() {
        return DeviceInfo.getBrand();
    }

    @JavascriptInterface
    public String getCpuType() {
        return DeviceInfo.getCpuAbi();
    }

    /**
     * Steps back in WebView history when possible, resetting the toolbar first. With no history it
     * finishes the activity, so going back from the first page closes the browser.
     */
    @JavascriptInterface
    public void goBack() {
        Log.d(LOG_TAG, "goBack");
        webView.post(new Runnable() {
            public void run() {
                if (webView.canGoBack()) {
                    browser.resetToolbar();
                    webView.goBack();
                } else {
                    browser.finish();
                }

            }
        });
    }

    /**
     * Sends a local broadcast with action "logoff" and no extras. It runs on the calling thread
     * because it touches no view.
     */
    @JavascriptInterface
    public void logoff() {
        Intent intent = new Intent();
        intent.setAction("logoff");
        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
    }

    /**
     * Parses a JSON command and shows one toolbar banner chosen by type. Types 0 and 1 give a text
     * banner from title, cmd and params; 2 an image banner from iconUrl, cmd and params; 3 a
     * script banner from content and action; 4 a tip banner from iconUrl and action. Other types
     * and invalid JSON show nothing. jsExecute only holds the first field for each type.
     */
    @JavascriptInterface
    public void rightAction(final String jsonStr) {
        MageLog.infoWithTag("Coder", "JYJS.rightAction=" + jsonStr);
        webView.post(new Runnable() {
            public void run() {
                MageLog.infoWithTag(LOG_TAG, "Js--> JYJS.rightAction(): json = " + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int type = JsonUtils.getInt("type", json);
                    String jsExecute;
                    if (type == 0 || type == 1) {
                        jsExecute = JsonUtils.getString("title", json);
                        String cmd = JsonUtils.getString("cmd", json);
                        String param = JsonUtils.getString("params", json);
                        browser.showTextBanner(jsExecute, cmd, param);
                    } else if (type == 2) {
                        jsExecute = JsonUtils.getString("iconUrl", json);
                        String cmd = JsonUtils.getString("cmd", json);
                        String params = JsonUtils.getString("params", json);
                        browser.showImageBanner(jsExecute, cmd, params);
                    } else if (type == 3) {
                        jsExecute = JsonUtils.getString("content", json);
                        String action = JsonUtils.getString("action", json);
                        browser.showJsBanner(jsExecute, action);
                    } else if (type == 4) {
                        jsExecute = JsonUtils.getString("iconUrl", json);
                        String action = JsonUtils.getString("action", json);
                        browser.showTipBanner(jsExecute, action);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Calls onRPSDKCallback(code, 'url') in the page, with url placed inside single quotes as
     * given.
     */
    public void callRpCallback(int code, String url) {
        loadScript("javascript:onRPSDKCallback(" + code + ",'" + url + "')");
    }

    /**
     * Every page callback in this class goes through here. Posting runs the javascript: URL on the
     * UI thread, so callers may be on any thread. Nothing happens when there is no view.
     */
    public void loadScript(final String script) {
        if (webView != null) {
            webView.post(new Runnable() {
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }

    }
}
