/*
 * Handles WeChat order payment results for a WxpayOrderTask, with a toast on the task's browser
 * for every outcome. Success also sends the profile-pay action as a local broadcast. Then, for a
 * non-blank http or https successUrl, it turns on the progress indicator and loads that page.
 */
package app.browser.jsbridge;

import android.content.Intent;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import app.pay.listener.PayResultListener;

public class WxpayCallback implements PayResultListener {

    public final WxpayOrderTask task;

    public WxpayCallback(WxpayOrderTask task) {
        this.task = task;
    }

    @Override
    public void onClientUnavailable(String errorMsg) {
        task.bridge.browser.showToast(errorMsg, 0);
    }

    @Override
    public void onSuccess() {
        task.bridge.browser.showToast("支付成功", 0);
        LocalBroadcastManager.getInstance(task.bridge.browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

        // setWeChatOrder forwards the page's successUrl here. The single-argument onClick_Wxpay
        // leaves it null, so nothing is loaded.
        if (!CommonUtils.isBlank(task.successUrl) && URLUtil.isNetworkUrl(task.successUrl)) {
            task.bridge.browser.setProgressVisible(true);
            task.bridge.browser.loadUrl(task.successUrl);
        }
    }

    @Override
    public void onCancel() {
        task.bridge.browser.showToast("取消支付", 0);
    }

    @Override
    public void onFailure(String errorMsg) {
        task.bridge.browser.showToast("支付失败", 0);
    }
}
