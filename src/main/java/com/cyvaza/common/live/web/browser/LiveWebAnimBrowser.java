/*
 * Adds an SVGA overlay on the browser's web layout container so animations can play above the
 * page; the overlay is created in onCreate, after the parent chain has inflated the layout.
 */
package com.cyvaza.common.live.web.browser;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.web.R;

import app.live.web.client.SvgaOverlay;

/**
 * LiveWebAnimBrowser WebView里面播放动画的支持类
 */
public abstract class LiveWebAnimBrowser extends LiveWebActionBrowser {
    public SvgaOverlay animHelper;

    /**
     * 在WebView上层播放动画
     *
     * @param json 动画数据
     */
    public void sendAnimMessage(String json) {
        // Calls that arrive before onCreate, while the overlay is not yet built, are ignored.
        if (animHelper == null) {
            return;
        }
        animHelper.playFromUrl(json);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animHelper = new SvgaOverlay(this, (FrameLayout) findViewById(R.id.browser_web_layout));
    }
}
