/*
 * Adds navigation and callback handling on top of the JS helper layer: onCreate registers two
 * broadcast actions, and matching broadcasts are turned into JavaScript calls run through
 * loadJavascript. A page start shows the progress bar and clears the banner's right-side items,
 * and a page finish hides the bar. Back navigation walks WebView history before closing the
 * screen, and banner clicks of type 0 and 1 map to back and close.
 */
package com.cyvaza.common.live.web.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.web.R;
import com.tencent.smtt.sdk.WebView;

/**
 * LiveWebActionBrowser：处理动作回调、页面加载状态与Banner按钮点击的浏览器
 */
public abstract class LiveWebActionBrowser extends LiveWebAssistForJSBrowser {
    /**
     * 阿里RP认证完成
     */
    public static final String RP_COMPLETE_ACTION = "jy.live.sdk.base.ui.ali.rp.complete";

    /**
     * 通用动作指令的返回操作完成
     */
    public static final String ACTION_COMPLETE = "live.sdk.base.ui.other.action.complete";

    @Override
    public void onBackPressed() {
        // With history left, the toolbar is reset and the second left button gets the close icon,
        // so click type 1 can still leave the screen in one step.
        if (webView.canGoBack()) {
            resetToolbar();
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        resetBanner();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActionCallbacks();
    }

    @Override
    public void onBroadcastReceived(String action, Intent data) {
        super.onBroadcastReceived(action, data);

        if (RP_COMPLETE_ACTION.equalsIgnoreCase(action)) {
            // A missing result extra becomes 0, and both values are quoted, so result 1 with
            // ticket abc runs onRPSDKCallback('1','abc').
            int result = data.getIntExtra("result", 0);
            String ticketID = data.getStringExtra("ticketID");
            String url = "javascript:onRPSDKCallback('" + result + "','" + ticketID + "')";
            loadJavascript(url);
        } else if (ACTION_COMPLETE.equalsIgnoreCase(action)) {
            // The extra is expected to hold a complete JavaScript expression, which is run as it
            // is after the javascript: prefix.
            String url = "javascript:" + data.getStringExtra("web_callback_result");
            loadJavascript(url);
        }
    }

    /**
     * 重置进度条，并把Banner左侧第二个按钮设为关闭图标
     */
    public void resetToolbar() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        bannerPresenter.setLeftButton2Image(R.drawable.browser_ui_close_icon);
    }

    /**
     * 注册需要接收的动作回调
     */
    private void registerActionCallbacks() {
        registerBroadcastActions(RP_COMPLETE_ACTION, ACTION_COMPLETE);
    }

    @Override
    public void onItemClick(View itemView, int viewType) {
        // Type 0 goes through onBackPressed, so it steps back in history when it can; type 1
        // closes the screen directly.
        if (viewType == 0) {
            onBackPressed();
        } else if (viewType == 1) {
            finish();
        }
    }
}
