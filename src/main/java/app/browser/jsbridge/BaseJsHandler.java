/*
 * Base for JavaScript bridge handlers: each subclass supplies a name and keeps the browser and
 * WebView passed at construction.
 */
package app.browser.jsbridge;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

public abstract class BaseJsHandler {
    public LiveWebJSBrowser browser;
    public WebView webView;
    public abstract String getName();

    public BaseJsHandler(LiveWebJSBrowser browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }
}
