/*
 * Builds one WebChromeClient for the Tencent X5 WebView. It shows JavaScript alert() calls as
 * native dialogs and forwards load progress, favicons and page titles to a WebBrowserListener. The
 * client is created once in the constructor, and attach installs that same instance on a view.
 */
package app.live.web.client;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import app.browser.callback.WebBrowserListener;

import app.util.CommonUtils;

import app.dialog.DialogBuilder;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebChromeHandler {

    public WebBrowserListener handler;

    public WebChromeClient chromeClient;

    public WebChromeHandler(WebBrowserListener handler) {
        this.handler = handler;
        initChromeClient();
    }

    public void attach(WebView view) {
        view.setWebChromeClient(chromeClient);
    }

    private void initChromeClient() {

        chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String msg, final JsResult result) {

                // The dialog cannot be dismissed by back or an outside touch, so the user must
                // press one of the two buttons, and each of them settles the JsResult.
                DialogBuilder.create(webView.getContext())
                        .setMessage(msg)// 设置内容
                        .setCancelable(false)// 设置不可取消
                        .setCanceledOnTouchOutside(false) // 设置触摸弹窗外不关闭
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确认按钮回调和文字
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming releases the page's pending alert() call.
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() { // 设置取消按钮回调和文字
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The negative button still settles the result, which also
                                // releases the page.
                                result.cancel();
                            }
                        })
                        .show(250);// 显示弹窗

                // True tells the WebView this client has handled the alert, so it shows no dialog
                // of its own.
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                handler.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap icon) {
                super.onReceivedIcon(webView, icon);
                handler.onFaviconReceived(webView, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that arrive while the view's URL is null or blank are not passed on to
                // the listener.
                if (CommonUtils.isBlank(view.getUrl())) {
                    return;
                }
                handler.onTitleReceived(view, title);
            }
        };
    }
}
