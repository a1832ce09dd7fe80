/*
 * Builds the browser screen and owns the core objects every subclass uses. onCreate inflates the
 * layout, wraps its top banner, finds the WebView and the progress bar, then creates the cookie
 * and header manager from the clearCookie extra. WebView callbacks drive the UI: progress reports
 * animate the bar on a 0–1000 scale, and received titles replace the banner title. Subclasses call
 * super first, because webView, bannerPresenter and progressBar exist only after this onCreate;
 * onDestroy stops and destroys the WebView and clears the field.
 */
package com.cyvaza.common.live.web.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.jump.IntentUtils;

import com.cyvaza.common.live.web.R;
import com.cyvaza.common.live.web.banner.BrowserBannerPresenter;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.smtt.sdk.WebView;

import app.browser.config.CommonBrowserConfig;
import app.browser.click.OnItemClickListener;
import app.live.web.client.WebViewManager;

/**
 * LiveWebBaseBrowser：负责绘制浏览器画面，并管理好内置浏览器的基础功能的抽象类
 */
public abstract class LiveWebBaseBrowser extends LiveWebBrowserCompat {

    /**
     * WebView本尊
     */
    public WebView webView;

    /**
     * WebView Cookie和Header处理者
     */
    public WebViewManager cookieHelper;

    /**
     * 浏览器头部的Banner控件
     */
    public BrowserBannerPresenter bannerPresenter;

    /**
     * 顶部进度条
     */
    public ProgressBar progressBar;

    /**
     * 进度条的动画
     */
    public ValueAnimator progressAnimator;

    /**
     * 进度条资源
     */
    public ClipDrawable progressDrawable;

    /**
     * Banner菜单的响应监听
     */
    public OnItemClickListener bannerListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initCookieHelper and before any subclass onCreate body, and all of
        // those steps expect webView and bannerPresenter to be set.
        initViews();
        initCookieHelper();
    }

    /**
     * 创建Webview Cookie和Header处理者
     */
    private void initCookieHelper() {
        cookieHelper = new WebViewManager(this);

        // Defaults to false when the caller passes no clearCookie extra; applyCookieClear can
        // change the setting later through the client handler.
        boolean isClearCookie = IntentUtils.getBooleanExtra("clearCookie", getIntent(), false);
        cookieHelper.setup(isClearCookie);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes a second destroy do nothing, and clearing the field lets loadUrl
        // and loadJavascript skip their work afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 初始化内置浏览器的布局
     */
    private void initViews() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_ui_browser_layout, null);
        setContentView(rootView);
        bannerPresenter = new BrowserBannerPresenter(this, rootView);

        // Banner默认的资源
        bannerPresenter.setLeftButtonImage(R.drawable.ic_arrow_back_white_24dp);

        // web view
        webView = (WebView) findViewById(R.id.browser_live_ui_web_view);

        // 进度条资源和控件初始化
        if (CommonBrowserConfig.getInstance().getBannerProgressBarColor() != 0) {
            // A configured progress color of 0 counts as unset, so the bar falls back to the
            // banner button color; the ClipDrawable reveals the color from the left as the
            // progress grows.
            progressDrawable = new ClipDrawable(new ColorDrawable(CommonBrowserConfig.getInstance().getBannerProgressBarColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        } else {
            progressDrawable = new ClipDrawable(new ColorDrawable(CommonBrowserConfig.getInstance().getBannerBtnColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        }
        progressBar = (ProgressBar) findViewById(R.id.browser_top_bar_progress);
        // A maximum of 1000 instead of 100 gives the animation ten steps per percent, and
        // onProgressChanged multiplies by 10 to match.
        progressBar.setMax(1000);
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * 浏览器初始化：标题栏先显示调用方传入的标题，网页标题到达后替换
     */
    public void initBrowser() {
        String title = IntentUtils.getStringExtra("title", getIntent());
        // An empty or missing title leaves the banner alone until onTitleReceived supplies the
        // page title.
        if (title != null && title.length() > 0) {
            bannerPresenter.setTitle(title);
        }
    }

    /**
     * 设置Banner背景色
     */
    public void setBannerBackgroundColor(int color) {
        bannerPresenter.topBanner.setBackgroundColor(color);
    }

    /**
     * 显示或隐藏顶部进度条
     */
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // 将进度限制在0到100之间
        if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress > 100) {
            newProgress = 100;
        }

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Example: with the bar at 300, a report of 55 animates from 300 to 550, and a report of
        // 100 animates to 1000, which resets and hides the bar.
        animateProgress(progressBar.getProgress(), newProgress * 10);
    }

    @Override
    public void onFaviconReceived(WebView webView, Bitmap bitmap) {

    }

    @Override
    public void onTitleReceived(WebView webView, String s) {
        bannerPresenter.setTitle(s);
    }

    /**
     * 给进度条加点动画效果
     *
     * @param progress 当前进度
     * @param max      目标进度
     */
    private void animateProgress(int progress, int max) {
        // A newer report cancels the running animation after removing its listener, so the old
        // animation cannot write a stale value or hide the bar; the new one starts from the bar's
        // current position.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // 进度条动画处理
        progressAnimator = ValueAnimator.ofInt(progress, max);
        progressAnimator.setDuration(250);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);

                // At the end the bar goes back to 0 and is hidden, so the next load starts from
                // empty.
                if (value >= 1000) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * 获取Context
     */
    @Override
    public Context getContext() {
        return this;
    }
}
