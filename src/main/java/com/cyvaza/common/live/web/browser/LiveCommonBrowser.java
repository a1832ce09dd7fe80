/*
 * Concrete browser screen: after the parent onCreate chain builds the WebView, the bridges and the
 * banner, it applies the caller's title and a dark banner color, then loads the "url" extra or
 * closes itself when that extra is blank.
 */
package com.cyvaza.common.live.web.browser;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.jump.IntentUtils;
import app.util.CommonUtils;

import org.json.JSONObject;

/**
 * App内置浏览器入口
 */
public class LiveCommonBrowser extends LiveWebJSBrowser {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBrowser();
        setBannerBackgroundColor(Color.parseColor("#141625"));

        String url = IntentUtils.getStringExtra("url", getIntent());
        // finish() followed by return stops before the help banner and the load, so a blank or
        // missing url never reaches the WebView.
        if (CommonUtils.isBlank(url)) {
            finish();
            return;
        } else {
            setupHelpBanner(url);

            loadUrl(url);
        }
    }

    @Override
    public void handleJsonLink(JSONObject jsonObject) {

    }
}
