/*
 * Joins page and event callbacks with the host Context and WebView.
 */
package app.browser.callback;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public interface WebBrowserListener extends WebPageListener,WebEventListener {
    Context getContext();

    WebView getWebView();
}
