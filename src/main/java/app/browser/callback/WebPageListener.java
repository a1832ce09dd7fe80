/*
 * Callbacks for when a WebView starts and finishes loading a page URL.
 */
package app.browser.callback;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface WebPageListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

}
