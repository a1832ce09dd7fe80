package app.live.web.client;

import com.tencent.smtt.sdk.WebView;

/**
 * Lets the page's scripts run, so they can call the JS bridges the browser registers.
 */
public class JsBridge {

    public void attach(WebView view) {
        view.getSettings().setJavaScriptEnabled(true);
    }
}
