/*
 * Builds a WebViewClient that loads http and https URLs in the WebView and hands other schemes to
 * external apps. It also reports page start and finish to a WebBrowserListener and calls the
 * page's onJYAppJScriptReady function after every load. setClearHistory arms a one-shot flag,
 * which the next history update consumes. setCookieClear wipes cookies through the platform
 * CookieManager.
 */
package app.live.web.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import androidx.annotation.RequiresApi;

import app.browser.callback.WebBrowserListener;

import app.log.MageLog;
import app.util.AppUtils;

import browser.url.UrlFilter;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Arrays;

public class WebViewClientHandler {

    public WebBrowserListener host;

    public WebViewClient client;

    /**
     * One-shot flag: it is set through setClearHistory and reset to false as soon as
     * doUpdateVisitedHistory clears the history.
     */
    public boolean clearHistoryFlag = false;

    public void setClearHistory(boolean clearHistory) {
        this.clearHistoryFlag = clearHistory;
    }

    /**
     * Clears the WebView's cookies when asked.
     */
    public void setCookieClear(boolean cookieClear) {
        if (cookieClear) {
            // Passing false leaves cookies untouched. The null callback means nothing reports when
            // the removal completes.
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    public WebViewClientHandler(WebBrowserListener host) {
        this.host = host;
        initClient();
    }

    public void attach(WebView view) {
        view.setWebViewClient(client);
    }

    private void initClient() {
        client = new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing happens after the new URL is recorded, so back/forward entries from
                // before this navigation are dropped.
                if (clearHistoryFlag) {// 清除历史记录
                    clearHistoryFlag = false;
                    view.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                host.onPageFinished(webView, s);
                // Runs after the listener is notified, on every finished page, so pages can start
                // talking to the app; a page lacking this function just gets a script error.
                webView.loadUrl("javascript:onJYAppJScriptReady()");
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                MageLog.info("onPageStarted.url=" + s);
                host.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Scheme match is exact and case-sensitive. For "tel:12345" the scheme "tel" is in
                // EXTERNAL_SCHEMES, so if an app can handle it, it opens through ACTION_VIEW.
                // Other non-web schemes open only when UrlFilter marks them external.
                Uri uri = Uri.parse(s);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return super.shouldOverrideUrlLoading(webView, s);
                } else {
                    if (UrlFilter.getInstance().isExternalUrl(uri.toString()) || Arrays.asList(EXTERNAL_SCHEMES).contains(uri.getScheme())) {
                        if (AppUtils.canHandleUri(host.getContext(), uri)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                // NEW_TASK is needed because the host's Context may not be an
                                // Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                host.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Every non-http(s) URL is consumed, even if no app opened it, so the WebView
                    // never tries to load it itself.
                    return true;
                }
            }

            // Same routing as the String overload, for callers that supply a WebResourceRequest.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return super.shouldOverrideUrlLoading(webView, request);
                } else {
                    if (UrlFilter.getInstance().isExternalUrl(uri.toString()) || Arrays.asList(EXTERNAL_SCHEMES).contains(uri.getScheme())) {
                        if (AppUtils.canHandleUri(host.getContext(), uri)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                host.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
    }

    /**
     * URLs with these schemes are opened externally even when UrlFilter does not flag them.
     */
    public static final String[] EXTERNAL_SCHEMES = {"tel", "mailto", "smsto"};
}
