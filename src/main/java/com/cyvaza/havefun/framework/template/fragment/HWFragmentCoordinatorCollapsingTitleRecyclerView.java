/*
 * Abstract collapsing-title recycler fragment base whose only addition is routing JSON links
 * through GoLinkUtil's fragment variant, so each jump starts from this fragment.
 */
package com.cyvaza.havefun.framework.template.fragment;

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitleRecyclerViewFragment;

import app.golink.GoLinkUtil;

import org.json.JSONObject;

public abstract class HWFragmentCoordinatorCollapsingTitleRecyclerView extends ABTCoordinatorCollapsingTitleRecyclerViewFragment {

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        GoLinkUtil.processJsonLinkInFragment(this, jsonLink);
    }

}
