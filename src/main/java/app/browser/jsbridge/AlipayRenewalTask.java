/*
 * Holds one Alipay renewal request and, when run on the WebView's thread, launches it through
 * PayLauncher's Alipay scheme call. It passes an AlipayRenewalCallback that reads this task's
 * bridge and successUrl.
 */
package app.browser.jsbridge;

import app.pay.PayLauncher;

public class AlipayRenewalTask implements Runnable {

    public final LivePayJsBridge bridge;
    public final String orderInfo;
    public final String successUrl;

    public AlipayRenewalTask(LivePayJsBridge bridge, String orderInfo, String successUrl) {
        this.bridge = bridge;
        this.orderInfo = orderInfo;
        this.successUrl = successUrl;
    }

    @Override
    public void run() {
        // orderInfo reaches the launcher exactly as JavaScript passed it, since nothing on the
        // renewal path decodes it.
        PayLauncher.launchAlipayScheme(bridge.browser, orderInfo, new AlipayRenewalCallback(this));
    }
}
