/*
 * Turns QQ payment results for a QqpayOrderTask into log lines under the tag_mage_pay tag and
 * toasts on the task's browser. On success it loads successUrl only when the value is non-blank
 * and passes both the Tencent and the Android URL checks. No broadcast is sent and no progress
 * indicator is shown.
 */
package app.browser.jsbridge;

import app.util.CommonUtils;

import app.log.MageLog;

import app.pay.listener.PayResultListener;

import com.tencent.smtt.sdk.URLUtil;

public class QqpayCallback implements PayResultListener {

    public final QqpayOrderTask task;

    public QqpayCallback(QqpayOrderTask task) {
        this.task = task;
    }

    @Override
    public void onClientUnavailable(String errorMsg) {
        MageLog.infoWithTag("tag_mage_pay", "QQ客户端未安装");
        task.bridge.browser.showToast(errorMsg, 0);
    }

    @Override
    public void onSuccess() {
        MageLog.infoWithTag("tag_mage_pay", "QQ支付成功");
        task.bridge.browser.showToast("支付成功", 0);

        // Both URL validators must agree before navigating. A null successUrl from the
        // single-argument onClick_QQpay stops at the blank check.
        if (!CommonUtils.isBlank(task.successUrl) && URLUtil.isValidUrl(task.successUrl)
                && android.webkit.URLUtil.isNetworkUrl(task.successUrl)) {
            task.bridge.browser.loadUrl(task.successUrl);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(String errorMsg) {
        MageLog.infoWithTag("tag_mage_pay", "QQ支付失败");
        task.bridge.browser.showToast("支付失败", 0);
    }
}
