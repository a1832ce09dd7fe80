/*
 * Abstract universal fragment base that only routes JSON links through GoLinkUtil's fragment
 * variant, so each jump starts from this fragment.
 */
package com.cyvaza.havefun.framework.template.fragment;

import syvelio.app.base.template.universal.ABUniversalFragment;

import app.golink.GoLinkUtil;

import org.json.JSONObject;

/**
 * 最基本的Fragment模板
 */
public abstract class HWFragmentTemplate extends ABUniversalFragment {

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        GoLinkUtil.processJsonLinkInFragment(this, jsonLink);
    }

}
