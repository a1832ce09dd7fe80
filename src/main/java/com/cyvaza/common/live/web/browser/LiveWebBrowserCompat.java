package com.cyvaza.common.live.web.browser;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.browser.callback.WebBrowserListener;
import app.browser.click.ContextItemClickListener;

/**
 * LiveWebBrowserCompat：App内置浏览器的核心接口。内置浏览器和不同的客户端交互的必要Api，都在其中
 */
public abstract class LiveWebBrowserCompat extends ABUniversalActivity implements WebBrowserListener, ContextItemClickListener {
}
