package app.live.web.client;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import app.live.web.cmd.LiveCmdProcessor;
import syvelio.framework.activity.MageActivity;

/**
 * 网页调用原生指令的入口：window.JsInterface.sendCmd(cmd, params)，交给 LiveCmdProcessor
 */
public class JsInterface {

    public Context context;

    public void attach(WebView webView) {
        if (webView == null) {
            return;
        }
        context = webView.getContext();
        webView.addJavascriptInterface(this, "JsInterface");
    }

    @JavascriptInterface
    public void sendCmd(String cmd, String params) {
        // the browser is a MageActivity: commands 1 (jump) and 4 (dial) act only for an activity
        if (context instanceof MageActivity) LiveCmdProcessor.sendCmd((MageActivity) context, cmd, params);
        else LiveCmdProcessor.sendCmd(context, cmd, params);
    }
}
