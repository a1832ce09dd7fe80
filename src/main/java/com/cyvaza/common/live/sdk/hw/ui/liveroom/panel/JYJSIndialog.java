/*
 * Exposes native functions to JavaScript running in a panel's WebView. A page first calls sdkAuth
 * with appid, time, nonce and sign; these are posted to the server with the encoded page URL and
 * an MD5 urlsign, and when the reply's MD5 sign checks out its domain is recorded in authList.
 * Afterwards the identifying getters (device ID, Android ID, IP, MAC, serial) run isAuthSuccess
 * and return an empty string until a recorded domain matches the host, while the other getters
 * answer without that check. Auth results reach the page through a javascript: URL that calls
 * onJYAppJScriptAuth, and WebView work is posted to the WebView's thread.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import net.jalvovia.BaseCallback;
import app.request.validation.HttpRequest;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import android.text.TextUtils;

import app.browser.jsbridge.Md5Utils;
import live.ui.sdk.LiveUISdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYJSIndialog {
    public WelroFenH5ExplainPanel panel;
    public Context context;
    /**
     * Domains confirmed by the server through sdkAuth; a domain is added only if not already
     * present, and nothing in this class removes entries, so a confirmed domain stays valid for
     * the life of this object.
     */
    public ArrayList<String> authList = new ArrayList<>();

    public JYJSIndialog(WelroFenH5ExplainPanel panel, Context ctx) {
        this.panel = panel;
        this.context = ctx;
    }

    private String getUrlSign(String appid, String time, String nonce, String sign, String url) {
        // Parts are joined with no separators in the order appid, time, nonce, sign, url, then the
        // secret, so the server must build the identical string; url here is the raw WebView URL,
        // while the url parameter sent alongside is URL-encoded.
        String urlsign_str = appid + time + nonce + sign + url + "YOUR_JSSDK_SIGN_SECRET";
        return Md5Utils.md5Hex(urlsign_str);
    }

    private void onAuthResult(boolean result, String msg) {
        // msg作为JS字符串字面量转义后传入
        String json = "javascript:onJYAppJScriptAuth(" + result + "," + JSONObject.quote(msg) + ")";
        callJavaScript(json);
    }

    // javascript调用android授权方法
    @JavascriptInterface
    public void sdkAuth(final String appid, final String time, final String nonce, final String sign) {
        // Bridge methods are invoked off the UI thread, so the work is posted to the WebView; with
        // no panel or WebView the call is dropped and the page never gets a callback.
        if (panel != null && panel.getWebView() != null)
            panel.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // Any empty parameter fails at once with no network request.
                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(time) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(sign)) {  // 不授权
                        onAuthResult(false, "认证参数不全!");
                        return;
                    }
                    if (authList == null) authList = new ArrayList<>();
                    // If the current host already matches a recorded domain, success is reported
                    // without contacting the server, whatever appid, time, nonce and sign were
                    // passed.
                    if (isAuthSuccess()) {
                        onAuthResult(true, "认证成功!");
                    } else {
                        new HttpRequest<>().setMethod("POST")
                                .setRequestDesc("URL认证")
                                .url(app.net.request.ApiUrls.HOST + "/jssdk/auth.php")
                                .bind(context)
                                .addParam("appid", appid)
                                .addParam("time", time)
                                .addParam("nonce", nonce)
                                .addParam("sign", sign)
                                .addParam("url", getEncodedUrl())
                                .addParam("urlsign", getUrlSign(appid, time, nonce, sign, panel.getWebView().getUrl()))
                                .send(new BaseCallback() {
                                    @Override
                                    public void onError(int reqType, String errMsg) {
                                        super.onError(reqType, errMsg);
                                        onAuthResult(false, "请求出错!");
                                    }

                                    @Override
                                    public boolean checkResponse(HttpRequest request, String response) {
                                        // Accepting every response here sends all bodies to
                                        // handleResponse, which does its own result and sign
                                        // checks.
                                        return true;
                                    }

                                    @Override
                                    public void handleResponse(HttpRequest request, String response) {
                                        try {
                                            JSONObject json = new JSONObject(response);

                                            String msg = JsonUtils.getString("msg", json);
                                            int result = JsonUtils.getInt("result", json);
                                            String url = JsonUtils.getString("domain", json);
                                            String time = JsonUtils.getString("time", json);
                                            String nonce = JsonUtils.getString("nonce", json);
                                            String sign = JsonUtils.getString("sign", json);

                                            if (result == 1) {
                                                // 校验sign值
                                                if (sign.equals(Md5Utils.md5Hex(result + time + url + nonce + "YOUR_JSSDK_SIGN_SECRET"))) {
                                                    // The domain named in the server reply is what gets
                                                    // recorded, not the URL the page is showing.
                                                    if (!authList.contains(url)) authList.add(url);
                                                    onAuthResult(true, "认证成功!");
                                                } else {
                                                    onAuthResult(false, "Response sign校验失败!");
                                                }
                                            } else {
                                                // Any result other than 1 passes the server's msg
                                                // through to the page.
                                                onAuthResult(false, "message = " + msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            onAuthResult(false, "Json数据错误!");
                                        }
                                    }
                                });
                    }
                }
            });
    }

    // javascipt调用android获取渠道号
    @JavascriptInterface
    public String getChannelId() {
        return LiveUISdk.getCurrentInstance().getClientManager().getChannelId();
    }

    // javascipt调用android获取版本号
    @JavascriptInterface
    public String getVersionId() {
        return AppUtils.getVersionName(context);
    }

    // javascipt调用android获取完整设备信息
    @JavascriptInterface
    public String getDeviceInfo() {
        JSONObject object = new JSONObject();
        try {
            // Each value is a two-element array of [label, value]; the gated getters contribute ""
            // as the value until auth succeeds.
            object.put("deviceId", new JSONArray(new String[]{"通信串号", getDeviceID()}));
            object.put("androidId", new JSONArray(new String[]{"AndroidID", getAndroidId()}));
            object.put("brand", new JSONArray(new String[]{"品牌", getBrand()}));
            object.put("cpuType", new JSONArray(new String[]{"CPU类型", getCpuType()}));
            object.put("ip", new JSONArray(new String[]{"IP地址", getIPAddress()}));
            object.put("mac", new JSONArray(new String[]{"Mac地址", getMacAddress()}));
            object.put("sysVerName", new JSONArray(new String[]{"系统版本号", getSystemVersionName()}));
            object.put("sysVerLevel", new JSONArray(new String[]{"系统版本级别", getSystemVersionLevel()}));
            object.put("manufacturer", new JSONArray(new String[]{"制造商", getDeviceManufacture()}));
            object.put("bootloader", new JSONArray(new String[]{"引导程序", getDeviceBootLoader()}));
            object.put("deviceSerial", new JSONArray(new String[]{"硬件序列号", getDeviceSerial()}));
            object.put("driverName", new JSONArray(new String[]{"驱动名称", getDeviceDriverName()}));
            object.put("boardName", new JSONArray(new String[]{"基板名称", getDeviceBoard()}));
            object.put("density", new JSONArray(new String[]{"屏幕像素密度", getDeviceDensityDpi()}));
            object.put("width", new JSONArray(new String[]{"屏幕宽度", getScreenWidth()}));
            object.put("height", new JSONArray(new String[]{"屏幕高度", getScreenHeight()}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // javascipt调用android获取完整设备信息
    @JavascriptInterface
    public String getDeviceInfoWithDescription() {
        // Values are "label: value" strings; since a HashMap is used, key order in the returned
        // JSON does not follow the insertion order here.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", "通信串号: " + getDeviceID());
        map.put("androidId", "AndroidID: " + getAndroidId());
        map.put("brand", "品牌: " + getBrand());
        map.put("cpuType", "CPU类型: " + getCpuType());
        map.put("ip", "IP地址: " + getIPAddress());
        map.put("mac", "Mac地址: " + getMacAddress());
        map.put("sysVerName", "系统版本号: " + getSystemVersionName());
        map.put("sysVerLevel", "系统版本级别: " + getSystemVersionLevel());
        map.put("manufacturer", "制造商: " + getDeviceManufacture());
        map.put("bootloader", "引导程序: " + getDeviceBootLoader());
        map.put("deviceSerial", "硬件序列号: " + getDeviceSerial());
        map.put("driverName", "驱动名称: " + getDeviceDriverName());
        map.put("boardName", "基板名称: " + getDeviceBoard());
        map.put("density", "屏幕像素密度: " + getDeviceDensityDpi());
        map.put("width", "屏幕宽度: " + getScreenWidth());
        map.put("height", "屏幕高度: " + getScreenHeight());

        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // 刷新页面
    @JavascriptInterface
    public void reload() {
        if (panel != null && panel.getWebView() != null)
            panel.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // The WebView is checked again because it may be gone by the time the posted
                    // runnable runs.
                    if (panel.getWebView() != null)
                        panel.getWebView().reload();
                }
            });
    }

    // 关闭弹窗
    @JavascriptInterface
    public void closeWindow() {
        if (panel != null && panel.getWebView() != null)
            panel.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // dismissPanel runs on the WebView's thread because of the post.
                    if (panel != null)
                        panel.dismissPanel();
                }
            });
    }

    // javascipt调用android获取客户端ID
    @JavascriptInterface
    public String getClientId() {
        return LiveUISdk.getCurrentInstance().getClientManager().getClientId();
    }

    // javascipt调用android获取通信串号
    @JavascriptInterface
    public String getDeviceID() {
        // Unauthorized callers get an empty string rather than null, so JavaScript always receives
        // a string.
        if (!isAuthSuccess()) return "";
        return DeviceInfo.getDeviceId(context);
    }

    // javascipt调用android获取android id
    @JavascriptInterface
    public String getAndroidId() {
        if (!isAuthSuccess()) return "";
        return DeviceInfo.getAndroidId(context);
    }

    // javascipt调用android获取本机品牌
    @JavascriptInterface
    public String getBrand() {
        return DeviceInfo.getBrand();
    }

    // javascipt调用android获取cpu类型
    @JavascriptInterface
    public String getCpuType() {
        return DeviceInfo.getCpuAbi();
    }

    // javascipt调用android获取ip地址
    @JavascriptInterface
    public String getIPAddress() {
        if (!isAuthSuccess()) return "";
        return DeviceInfo.getLocalIpAddress(true);
    }

    // javascipt调用android获取mac地址
    @JavascriptInterface
    public String getMacAddress() {
        if (!isAuthSuccess()) return "";
        return DeviceInfo.getMacAddress(context);
    }

    // javascipt调用android获取系统版本号
    @JavascriptInterface
    public String getSystemVersionName() {
        return DeviceInfo.getOsVersion();
    }

    // javascipt调用android获取系统版本级别
    @JavascriptInterface
    public String getSystemVersionLevel() {
        // Appending "" turns the numeric SDK level into a String, the type every getter here
        // returns to JavaScript.
        return DeviceInfo.getSdkVersion() + "";
    }

    // javascipt调用android获取制造商
    @JavascriptInterface
    public String getDeviceManufacture() {
        return DeviceInfo.getManufacturer();
    }

    // javascipt调用android获取引导程序
    @JavascriptInterface
    public String getDeviceBootLoader() {
        return DeviceInfo.getBootloader();
    }

    // javascipt调用android获取设备硬件序列号
    @JavascriptInterface
    public String getDeviceSerial() {
        if (!isAuthSuccess()) return "";
        return DeviceInfo.getSerial();
    }

    // javascipt调用android获取驱动名称
    @JavascriptInterface
    public String getDeviceDriverName() {
        return DeviceInfo.getDevice();
    }

    // javascipt调用android获取基板名称
    @JavascriptInterface
    public String getDeviceBoard() {
        return DeviceInfo.getBoard();
    }

    // javascipt调用android获取屏幕像素密度
    @JavascriptInterface
    public String getDeviceDensityDpi() {
        return DeviceInfo.getDensityDpi(context) + "";
    }

    // javascipt调用android获取屏幕高度
    @JavascriptInterface
    public String getScreenHeight() {
        return DeviceInfo.getScreenHeight(context) + "";
    }

    // javascipt调用android获取屏幕宽度
    @JavascriptInterface
    public String getScreenWidth() {
        return DeviceInfo.getScreenWidth(context) + "";
    }

    // 在WebView中执行javascript
    public void callJavaScript(final String data) {
        if (panel != null && panel.getWebView() != null)
            panel.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // Loading a javascript: URL runs the script in the page currently shown, which
                    // is how onAuthResult delivers its call.
                    panel.getWebView().loadUrl(data);
                }
            });
    }

    // 判断当前地址的host是否已通过认证
    public boolean isAuthSuccess() {
        // Empty authList means nothing has been confirmed, so false is returned without parsing
        // any URL.
        if (authList.size() > 0) {
            String host = getCurrentUrlHost();
            if (!TextUtils.isEmpty(host)) {
                for (int i = 0; i < authList.size(); i++) {
                    String domain = authList.get(i);
                    // A host matches a domain exactly or as a subdomain: domain "example.com"
                    // matches "example.com" and "a.example.com" (ends with ".example.com") but not
                    // "badexample.com"; a domain given with a leading dot, ".example.com", is used
                    // as the suffix as is and so does not match the bare host "example.com".
                    if (!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)))
                        return true;
                }
            }
        }
        return false;
    }

    public String getCurrentUrl() {
        // Returns a fixed URL, so the host compared in isAuthSuccess is this URL's host and not
        // the page loaded in the WebView.
        return "http://api.live-host.example/jssdk/auth.php";
    }

    public String getCurrentUrlHost() {
        Uri uri = Uri.parse(getCurrentUrl());
        // getHost may be null for a URL without a host; isAuthSuccess treats null and empty alike
        // as no match.
        return uri.getHost();
    }

    public String getEncodedUrl() {
        // Returns "" when there is no panel, no WebView or no loaded URL, so the server then
        // receives an empty url parameter.
        if (panel != null && panel.getWebView() != null && !TextUtils.isEmpty(panel.getWebView().getUrl())) {
            try {
                // Encoding with UTF-8 turns characters such as ":" and "/" into percent escapes so
                // the whole page URL travels as one parameter value.
                return URLEncoder.encode(panel.getWebView().getUrl(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
