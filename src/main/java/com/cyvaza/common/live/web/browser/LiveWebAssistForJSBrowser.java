/*
 * Gives page scripts and subclasses control over the banner's right-hand area, a way to run
 * JavaScript or load URLs with the browser headers, and a host allow-list check. Each show*Banner
 * method updates the banner views and stores one click action in bannerAction. A single dispatcher
 * registered with the banner forwards clicks to whichever action was stored last. Loads are posted
 * to the WebView's queue and take their headers from buildHeaders when they run, and the host
 * check reads the shared allowedHosts list and the currentUrl kept by the parent class.
 */
package com.cyvaza.common.live.web.browser;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.browser.click.OnItemClickListener;
import app.live.web.cmd.LiveCmdProcessor;

/**
 * LiveWebAssistForJSBrowser：供H5调用，控制Banner、加载JS与url的浏览器
 */
public abstract class LiveWebAssistForJSBrowser extends LiveWebCommonBrowser {
    /**
     * 当前Banner的点击处理
     */
    private OnItemClickListener bannerAction;

    /**
     * 把点击交给当前的处理
     */
    private final OnItemClickListener bannerDispatcher = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int viewType) {
            // Clicks that arrive before any show*Banner call have no action and are dropped.
            if (bannerAction != null) {
                bannerAction.onItemClick(itemView, viewType);
            }
        }
    };

    /**
     * 只绑定一次Banner事件，点击时交给当前的处理；帮助页先绑定的监听被替换
     */
    private void bindBannerListener() {
        // The swap happens only while the dispatcher is not yet registered, so the banner keeps
        // one dispatcher however many banners are shown. A listener added earlier by
        // setupHelpBanner is removed here, so the help page's feedback click stops once a script
        // shows its own banner.
        if (bannerListener != bannerDispatcher) {
            bannerPresenter.removeListener(bannerListener);
            bannerListener = bannerDispatcher;
            bannerPresenter.addListener(bannerListener);
        }
    }

    /**
     * 显示带文字按钮的Banner，点击后执行指令
     */
    public void showTextBanner(String text, String cmd, String url) {
        if (bannerPresenter != null) {
            // 隐藏右边图标
            bannerPresenter.hideRightButton1();
            bannerPresenter.setRightText(text);
            // 绑定事件
            bannerAction = new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int viewType) {
                    // Type 6 is the click type of the right-hand text, the same type the help
                    // banner listens for; cmd and url are handed to LiveCmdProcessor together.
                    if (viewType == 6) {
                        String jsonStr = cmd;
                        String linkStr = url;
                        LiveCmdProcessor.sendCmd(LiveWebAssistForJSBrowser.this, jsonStr, linkStr);
                    }
                }
            };
            bindBannerListener();
        }
    }

    /**
     * 显示H5上面的图片Banner
     */
    public void showImageBanner(String url, String cmd, String gotoUrl) {
        if (bannerPresenter != null) {
            // 隐藏右边的文本
            bannerPresenter.hideRightText();
            // 获取ImageView
            final ImageView imageView = bannerPresenter.getImageView(4);
            // Image slot 4 is made visible, and clicks of type 4 below trigger its command.
            imageView.setVisibility(View.VISIBLE);

            // 获取图片以及加载图片
            Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false on failure leaves Glide to handle the failure on the target
                    // as it normally would.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView.setImageDrawable(resource);
                    // Returning true tells Glide the resource was consumed here, so Glide does not
                    // set it on the target again; the drawable was already applied on the line
                    // above.
                    return true;
                }
            }).into(imageView);

            // 绑定事件
            bannerAction = new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int viewType) {
                    if (viewType == 4) {
                        String jsonStr = cmd;
                        String linkStr = gotoUrl;
                        LiveCmdProcessor.sendCmd(LiveWebAssistForJSBrowser.this, jsonStr, linkStr);
                    }
                }
            };
            bindBannerListener();
        }
    }

    /**
     * 显示带回调JS的Banner
     */
    public void showJsBanner(String text, String onClick) {
        if (bannerPresenter != null) {
            // 隐藏右边图标
            bannerPresenter.hideRightButton1();
            bannerPresenter.setRightText(text);

            // 绑定事件
            bannerAction = new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int viewType) {
                    // The onClick string runs as JavaScript on every click of the right text.
                    if (viewType == 6) {
                        // 回调JS
                        loadJavascript("javascript:" + onClick);
                    }
                }
            };
            bindBannerListener();
        }
    }

    /**
     * 显示带回调JS的提示Banner
     */
    public void showTipBanner(String text, String onClick) {
        // Behaves the same way as showJsBanner: the right icon is hidden, the text is shown, and
        // click type 6 runs the onClick script.
        if (bannerPresenter != null) {
            // 隐藏右边图标
            bannerPresenter.hideRightButton1();
            bannerPresenter.setRightText(text);

            // 绑定事件
            bannerAction = new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int viewType) {
                    if (viewType == 6) {
                        // 回调JS
                        loadJavascript("javascript:" + onClick);
                    }
                }
            };
            bindBannerListener();
        }
    }

    /**
     * 载入一条可以被处理的JS语句
     */
    public void loadJavascript(final String url) {
        if (this.webView != null) {
            // Posting runs the load from the WebView's message queue, which matters when this is
            // called from JavaScript-interface callbacks on another thread; a null webView, as
            // after onDestroy, makes the call do nothing.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url, buildHeaders());
                }
            });
        }
    }

    /**
     * 往WebView载入一条地址
     */
    public void loadUrl(final String url) {
        if (this.webView != null) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    // The URL first goes through resolveUrl, which returns it unchanged unless a
                    // subclass overrides it, and the headers are built only when the posted task
                    // runs.
                    webView.loadUrl(resolveUrl(url), buildHeaders());
                }
            });
        }
    }

    /**
     * 设置Web客户端是否清除Cookie
     *
     * @param isClear 是否清除Cookie
     */
    public void applyCookieClear(boolean isClear) {
        if (cookieHelper != null) {
            // Skipped while the cookie helper does not exist yet, that is, before the base
            // onCreate step has run.
            cookieHelper.getClientHandler().setCookieClear(isClear);
        }
    }


    /**
     * 获取当前url的Host
     */
    public String getCurrentHost() {
        // Parses currentUrl, which holds whatever setUrl last stored, not necessarily the page the
        // WebView is showing.
        return Uri.parse(getCurrentUrl()).getHost();
    }

    /**
     * 判断url是否被允许被请求
     *
     * @return url是否允许被请求
     */
    public boolean isUrlAllowed() {
        // With the check off, which is the default, every URL is allowed; with it on, the current
        // host must match the allow list.
        if (isHostCheckEnabled()) {
            return isHostAllowed();
        } else {
            return true;
        }
    }

    /**
     * 当浏览界面加载时，需要隐藏掉Banner的菜单区域
     */
    public void resetBanner() {
        if (bannerPresenter == null) {
            return;
        }
        // Hides both right buttons and the right text; because this runs on every page start,
        // banner items that a script set up disappear when navigation begins.
        bannerPresenter.hideRightButton1();
        bannerPresenter.hideRightButton2();
        bannerPresenter.hideRightText();
    }

    /**
     * 判断这个Host是否在允许的范围内
     *
     * @return Host是否在允许的范围内
     */
    public boolean isHostAllowed() {
        // When the check is on, an empty allow list rejects every host.
        if (getAllowedHosts().size() > 0) {
            String host = getCurrentHost();
            if (CommonUtils.isBlank(host)) {
                return false;
            }

            for (int i = 0; i < getAllowedHosts().size(); i++) {
                String allowed = getAllowedHosts().get(i);
                // A host matches an entry exactly or as a subdomain. With entry example.com, host
                // m.example.com ends with .example.com and passes, while badexample.com fails. An
                // entry written as .example.com matches subdomains only, since example.com neither
                // equals it nor ends with it.
                if (host.equals(allowed) || host.endsWith(allowed.startsWith(".") ? allowed : "." + allowed)) {
                    return true;
                }
            }
        }
        return false;
    }
}
