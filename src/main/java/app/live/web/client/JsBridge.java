/*
 * Turns on JavaScript and DOM storage on a given WebView so page scripts can run; a null view is
 * ignored.
 */
package app.live.web.client;

import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页运行脚本所需的设置（JavaScript、本地存储）
 */
public class JsBridge {

    public void attach(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
