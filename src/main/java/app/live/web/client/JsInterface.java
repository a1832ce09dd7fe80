package app.live.web.client;

import com.tencent.smtt.sdk.WebView;

/**
 * Gives the page's scripts their DOM storage (localStorage / sessionStorage).
 */
public class JsInterface {

    public void attach(WebView view) {
        view.getSettings().setDomStorageEnabled(true);
    }
}
