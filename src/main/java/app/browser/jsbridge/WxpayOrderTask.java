/*
 * Packages a WeChat order string, possibly the JSON built by setWeChatOrder, with its optional
 * successUrl. Run on the WebView's thread, it starts the WeChat payment with a WxpayCallback that
 * reads back this task's bridge and successUrl.
 */
package app.browser.jsbridge;

import app.pay.PayLauncher;

public class WxpayOrderTask implements Runnable {

    public final LivePayJsBridge bridge;
    public final String orderInfo;
    public final String successUrl;

    public WxpayOrderTask(LivePayJsBridge bridge, String orderInfo, String successUrl) {
        this.bridge = bridge;
        this.orderInfo = orderInfo;
        this.successUrl = successUrl;
    }

    @Override
    public void run() {
        PayLauncher.payWechatString(bridge.browser, orderInfo, new WxpayCallback(this));
    }
}
