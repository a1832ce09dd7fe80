/*
 * Abstract title-and-pager fragment base that only routes JSON links through GoLinkUtil's fragment
 * variant, starting each jump from this fragment.
 */
package com.cyvaza.havefun.framework.template.fragment;

import syvelio.app.base.template.pager.ABTTitlePagerFragment;

import app.golink.GoLinkUtil;

import org.json.JSONObject;

public abstract class HWFragmentTitlePager extends ABTTitlePagerFragment {

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        GoLinkUtil.processJsonLinkInFragment(this, jsonLink);
    }

}
