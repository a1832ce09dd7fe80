/*
 * Carries one QQ payment request from LivePayJsBridge and, when run on the WebView's thread,
 * passes the order string to PayLauncher. It supplies a QqpayCallback bound to this task for the
 * browser and successUrl.
 */
package app.browser.jsbridge;

import app.pay.PayLauncher;

public class QqpayOrderTask implements Runnable {

    public final LivePayJsBridge bridge;
    public final String orderInfo;
    public final String successUrl;

    public QqpayOrderTask(LivePayJsBridge bridge, String orderInfo, String successUrl) {
        this.bridge = bridge;
        this.orderInfo = orderInfo;
        this.successUrl = successUrl;
    }

    @Override
    public void run() {
        PayLauncher.payQqString(bridge.browser, orderInfo, new QqpayCallback(this));
    }
}
