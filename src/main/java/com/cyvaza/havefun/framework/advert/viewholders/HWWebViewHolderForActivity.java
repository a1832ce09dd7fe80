/*
 * Web-type advert holder for an activity. findViews binds the WebView from the inflated LAYOUT_ID,
 * and loadData then loads the advert's mediaUrl into it. findViews must run first, because
 * loadData uses the webView field.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 网页类型广告：在WebView中加载广告的链接
 */
public class HWWebViewHolderForActivity extends HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_web;

    public WebView webView;

    public HWWebViewHolderForActivity(@NonNull android.app.Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.live_ui_base_ad_web);
    }

    @Override
    public void loadData() {
        // A null mediaUrl skips loading and leaves the WebView as it was.
        if (getData().mediaUrl != null) {
            webView.loadUrl(getData().mediaUrl);
        }
    }
}
