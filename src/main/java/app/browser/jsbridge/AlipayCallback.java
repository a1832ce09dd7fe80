/*
 * Reports the result of an Alipay order payment to the browser reached through the task's bridge,
 * with a toast for each outcome. On success it also sends the profile-pay action as a local
 * broadcast. Then, when the task carries a non-blank http or https successUrl, it shows the
 * progress indicator and loads that page.
 */
package app.browser.jsbridge;

import android.content.Intent;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import app.pay.listener.PayResultListener;

public class AlipayCallback implements PayResultListener {

    public final AlipayOrderTask task;

    public AlipayCallback(AlipayOrderTask task) {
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
        if (task.bridge.browser != null) {
            task.bridge.browser.showToast("支付成功", 0);
        }

        // Sent on every success, whether or not a successUrl follows, so local receivers of this
        // action learn of the payment.
        LocalBroadcastManager.getInstance(task.bridge.browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

        // Both checks must pass. A null successUrl, which the single-argument onClick_Alipay
        // passes, skips navigation, and so does any value that is not an http or https address.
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
