/*
 * Abstract refresh and load-more list fragment base that only routes JSON links through
 * GoLinkUtil's fragment variant, starting jumps from this fragment.
 */
package com.cyvaza.havefun.framework.template.fragment;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import app.golink.GoLinkUtil;

import org.json.JSONObject;

/**
 * 简洁的列表模板
 */
public abstract class HWFragmentListTemplate extends ABTRefreshLoadMoreFragment {

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        GoLinkUtil.processJsonLinkInFragment(this, jsonLink);
    }

}
