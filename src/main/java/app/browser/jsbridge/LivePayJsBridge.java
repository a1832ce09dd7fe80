/*
 * Exposes payment entry points to page JavaScript and turns each call into a WeChat, Alipay or QQ
 * payment launch. Every exposed method ends by posting work to the WebView, so each launch runs on
 * the WebView's UI thread rather than the calling thread. Order methods wrap the order string and
 * optional successUrl in a task object, whose callback toasts the result and may navigate.
 * setWeChatOrder and setOrderZFB_simple first reshape or decode their input, then reuse the order
 * methods.
 */
package app.browser.jsbridge;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.PayLauncher;
import app.pay.listener.PayResultListener;

/**
 * browser and webView used below come from BaseJsHandler. Each task keeps this bridge so its
 * callback can reach browser when the result arrives.
 */
public class LivePayJsBridge extends BaseJsHandler {

    public LivePayJsBridge(LiveWebJSBrowser jsBrowser, WebView webView) {
        super(jsBrowser, webView);
    }

    @Override
    public String getName() {
        return "LivePay";
    }

    @JavascriptInterface
    public void onClick_Wxpay(final String orderInfo) {
        // Posts a Runnable that calls the two-argument form with a null successUrl, which posts
        // again. The launch therefore happens two queue hops later, and its callback never
        // navigates.
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Wxpay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_Wxpay(final String orderInfo, final String successUrl) {
        webView.post(new WxpayOrderTask(this, orderInfo, successUrl));
    }

    @JavascriptInterface
    public void onClick_Wxpay_Renewal(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // WeChat renewal uses an inline listener with the same toasts and success
                // broadcast as WxpayCallback. It has no successUrl, so the page never navigates
                // after this renewal.
                PayLauncher.payWechatString(browser, orderInfo, new PayResultListener() {
                    @Override
                    public void onClientUnavailable(String errorMsg) {
                        browser.showToast(errorMsg, 0);
                    }

                    @Override
                    public void onSuccess() {
                        browser.showToast("支付成功", 0);
                        LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));
                    }

                    @Override
                    public void onCancel() {
                        browser.showToast("取消支付", 0);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        browser.showToast("支付失败", 0);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void onClick_Alipay(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Alipay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_Alipay(final String orderInfo, final String successUrl) {
        webView.post(new AlipayOrderTask(this, orderInfo, successUrl));
    }

    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Passes an empty string rather than null for successUrl. AlipayRenewalCallback
                // then skips navigation because the value fails its blank and network-URL checks.
                onClick_Alipay_Renewal(orderInfo, "");
            }
        });
    }

    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String orderInfo, final String successUrl) {
        // 本地传过来的orderInfo参数，调用SDK传入到aplipay
        // 重要：一定不要在这里对orderInfo解码
        webView.post(new AlipayRenewalTask(this, orderInfo, successUrl));
    }

    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_QQpay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo, final String successUrl) {
        webView.post(new QqpayOrderTask(this, orderInfo, successUrl));
    }

    @JavascriptInterface
    public void setWeChatOrder(String appid, String mch_id, String prepayId, String pkg, String noncestr, String timestamp, String sign, final String successUrl) {
        // Repackages the separate WeChat fields as one JSON string under fixed keys, renaming
        // mch_id to partnerid and sign to app_signature. For example, appid "a" and prepayId "p"
        // yield {"appid":"a","partnerid":...,"prepayid":"p",...}.
        JSONObject data = new JSONObject();
        try {
            data.put("appid", appid);
            data.put("partnerid", mch_id);
            data.put("prepayid", prepayId);
            data.put("package", pkg);
            data.put("noncestr", noncestr);
            data.put("timestamp", timestamp);
            data.put("app_signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onClick_Wxpay(data.toString(), successUrl);
    }

    @JavascriptInterface
    public void setOrderZFB_simple(String orderInfo, final String successUrl) {
        try {
            // The order string is URL-decoded as UTF-8 before it enters the Alipay order path, so
            // "a%3D1%26b%3D2" becomes "a=1&b=2" and any "+" becomes a space. The renewal path, by
            // contrast, passes orderInfo undecoded.
            onClick_Alipay(URLDecoder.decode(orderInfo, "utf-8"), successUrl);
        } catch (UnsupportedEncodingException e) {
            // If decoding throws, the error is only printed and no payment is started.
            e.printStackTrace();
        }
    }
}
