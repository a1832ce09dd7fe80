/*
 * Web-type advert holder hosted by a fragment. findViews looks up the WebView, then loadData
 * points it at the advert's mediaUrl. That order is needed, because the field is null until
 * findViews runs.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 网页类型广告：在WebView中加载广告的链接
 */
public class HWWebViewHolderForFragment extends HWAdvertViewHolderForFragment<Fragment, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_web;

    public WebView webView;

    public HWWebViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.live_ui_base_ad_web);
    }

    @Override
    public void loadData() {
        // Without a mediaUrl nothing is loaded and the WebView keeps its current page.
        if (getData().mediaUrl != null) {
            webView.loadUrl(getData().mediaUrl);
        }
    }
}
