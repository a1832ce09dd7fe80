/*
 * Callbacks for a WebView's load progress, favicon and title, each given the reporting view.
 */
package app.browser.callback;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface WebEventListener {

    void onProgressChanged(WebView view, int newProgress);

    void onFaviconReceived(WebView view, Bitmap icon);

    void onTitleReceived(WebView view, String title);

}
