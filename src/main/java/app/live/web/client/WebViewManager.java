/*
 * Creates the JsBridge, JsInterface, chrome handler and client handler for one WebBrowserListener,
 * then wires all four to that listener's WebView in setup. Construction does not touch the
 * WebView. setup reads getWebView four times, so the host must already hold its view by then.
 */
package app.live.web.client;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.browser.callback.WebBrowserListener;

public class WebViewManager {

    public WebBrowserListener webViewHost;

    public JsBridge jsBridge;

    public JsInterface jsInterface;

    public WebChromeHandler chromeHandler;

    public WebViewClientHandler clientHandler;

    /**
     * The same host is shared by both handlers, so their page and title events all go to one
     * listener.
     */
    public WebViewManager(WebBrowserListener host) {
        this.webViewHost = host;

        this.jsBridge = new JsBridge();
        this.jsInterface = new JsInterface();
        this.chromeHandler = new WebChromeHandler(webViewHost);
        this.clientHandler = new WebViewClientHandler(webViewHost);
    }

    public void setup(boolean clearCookie) {
        jsBridge.attach(webViewHost.getWebView());
        jsInterface.attach(webViewHost.getWebView());
        chromeHandler.attach(webViewHost.getWebView());
        clientHandler.attach(webViewHost.getWebView());

        if (clearCookie) {
            // Uses the older removeAllCookie after creating the CookieSyncManager, unlike
            // WebViewClientHandler.setCookieClear, which calls removeAllCookies.
            CookieSyncManager.createInstance(webViewHost.getContext());
            CookieManager.getInstance().removeAllCookie();
        }
    }

    public JsInterface getJsInterface() {
        return jsInterface;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public WebViewClientHandler getClientHandler() {
        return clientHandler;
    }

    public WebChromeHandler getChromeHandler() {
        return chromeHandler;
    }
}
