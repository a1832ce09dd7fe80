/*
 * Supplies the shared list setup for relation lists: a vertical linear layout, a bad-network view
 * and an error view, and a skin background colour on the refresh container and the RecyclerView. A
 * tap on either status view disables pull-to-refresh, resets the page status and then asks the
 * refresh layout to refresh, so loading starts again from the page template. The class is
 * abstract, so each concrete relation list extends it.
 */
package com.cyvaza.havefun.usercenter.contact.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ThrottledClickListener;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.usercenter.R;

import app.relation.view.RelationListView;

public abstract class RelationListFragment extends HWFragmentListTemplate implements RelationListView {

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public View createBadNetView(PageStatusLayout pageStatusLayout) {
        View badNetView = LayoutInflater.from(getContext()).inflate(R.layout.hw_bad_net_layout, null, false);
        // Only the tv_retry child reacts here. Pull-to-refresh is switched off and the page status
        // reset before autoRefresh runs, so the refresh is started from a reset page state.
        badNetView.findViewById(R.id.tv_retry).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                setRefreshEnabled(false);
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return badNetView;
    }

    @Override
    public View createErrorView(PageStatusLayout pageStatusLayout) {
        View uiErrorView = LayoutInflater.from(getContext()).inflate(R.layout.hw_ui_error_layout, null, false);
        // Unlike the bad-network view, the whole inflated error view is the tap target, with the
        // same three-step retry.
        uiErrorView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                setRefreshEnabled(false);
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return uiErrorView;
    }

    @Override
    public void onRefreshContainerReady(FrameLayout refreshContainer) {
        super.onRefreshContainerReady(refreshContainer);
        // The container and the list both get color_skin_bg, so the area behind and inside the
        // list shows one colour.
        refreshContainer.setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
    }

}
