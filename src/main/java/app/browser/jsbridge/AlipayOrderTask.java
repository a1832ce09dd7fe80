/*
 * Carries one Alipay order request from LivePayJsBridge onto the WebView's thread. When run, it
 * starts the Alipay payment with an AlipayCallback that keeps this task to reach the bridge's
 * browser and the successUrl.
 */
package app.browser.jsbridge;

import app.pay.PayLauncher;
import app.log.MageLog;

public class AlipayOrderTask implements Runnable {

    public final LivePayJsBridge bridge;
    public final String orderInfo;
    public final String successUrl;

    public AlipayOrderTask(LivePayJsBridge bridge, String orderInfo, String successUrl) {
        this.bridge = bridge;
        this.orderInfo = orderInfo;
        this.successUrl = successUrl;
    }

    @Override
    public void run() {
        // orderInfo is logged exactly as received, before it is handed to the payment launcher.
        MageLog.infoWithTag("Coder", "gotoAliPay.orderInfo=" + orderInfo);
        PayLauncher.payAlipay(bridge.browser, orderInfo, new AlipayCallback(this));
    }
}
