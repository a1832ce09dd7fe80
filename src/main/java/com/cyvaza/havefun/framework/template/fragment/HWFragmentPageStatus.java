/*
 * Abstract page-status fragment base that only routes JSON links through GoLinkUtil's fragment
 * variant, so each jump starts from this fragment.
 */
package com.cyvaza.havefun.framework.template.fragment;

import syvelio.app.base.template.status.ABTPageStatusFragment;

import app.golink.GoLinkUtil;

import org.json.JSONObject;

/**
 * 带页面加载状态的通用Fragment
 */
public abstract class HWFragmentPageStatus extends ABTPageStatusFragment {

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        GoLinkUtil.processJsonLinkInFragment(this, jsonLink);
    }

}
