/*
 * Registers under "JsForJump" and lets a page open an in-app link. jumpTo parses its argument as a
 * JSON object on the UI thread and hands it, with the hosting activity, to
 * GoLinkUtil.processJsonLink. Invalid JSON is printed and ignored, so the page gets no error back.
 */
package app.browser.jsbridge;

import android.webkit.JavascriptInterface;

import app.golink.GoLinkUtil;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpJsBridge extends BaseJsHandler {
    public JumpJsBridge(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getName() {
        return "JsForJump";
    }


    @JavascriptInterface
    public void jumpTo(final String jumpBean) {
        webView.post(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(jumpBean);
                    GoLinkUtil.processJsonLink(browser, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
