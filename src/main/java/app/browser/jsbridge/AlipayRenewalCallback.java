/*
 * Reports the outcome of an Alipay renewal launched by AlipayRenewalTask, with a toast in the
 * task's browser for each result. Success also sends the profile-pay action as a local broadcast.
 * It then loads successUrl when that value is a non-blank http or https address, showing the
 * progress indicator first.
 */
package app.browser.jsbridge;

import android.content.Intent;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import app.pay.listener.PayResultListener;

public class AlipayRenewalCallback implements PayResultListener {

    public final AlipayRenewalTask task;

    public AlipayRenewalCallback(AlipayRenewalTask task) {
        this.task = task;
    }

    @Override
    public void onClientUnavailable(String errorMsg) {
        if (task.bridge.browser != null) {
            task.bridge.browser.showToast(errorMsg, 0);
        }
    }

    @Override
    public void onSuccess() {
        // Here the broadcast goes out before the success toast.
        LocalBroadcastManager.getInstance(task.bridge.browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

        if (task.bridge.browser != null) {
            task.bridge.browser.showToast("支付成功", 0);
        }

        // The single-argument onClick_Alipay_Renewal supplies an empty successUrl, which fails
        // these checks. So only the two-argument call can navigate after a renewal.
        if (!CommonUtils.isBlank(task.successUrl) && URLUtil.isNetworkUrl(task.successUrl)) {
            task.bridge.browser.setProgressVisible(true);
            task.bridge.browser.loadUrl(task.successUrl);
        }
    }

    @Override
    public void onCancel() {
        if (task.bridge.browser != null) {
            task.bridge.browser.showToast("取消支付", 0);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (task.bridge.browser != null) {
            task.bridge.browser.showToast("支付失败", 0);
        }
    }
}
