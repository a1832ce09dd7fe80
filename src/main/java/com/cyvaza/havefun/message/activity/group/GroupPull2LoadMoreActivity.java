/*
 * Sets up a SmartRefreshLayout for pulling in older content. initViews runs the superclass setup
 * and then configures the refresh container, and the load-more gesture is forwarded to the
 * abstract onLoadMore. setLoadMoreEnabled and finishRefresh use the layout found there, so they
 * need initViews to have run first.
 */
package com.cyvaza.havefun.message.activity.group;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cyvaza.havefun.message.R;

/**
 *
 * 装载下拉刷新的页面
 */
public abstract class GroupPull2LoadMoreActivity extends GroupChatBaseActivity {


    public abstract void onLoadMore();

    public SmartRefreshLayout refreshLayout;

    private void initRefreshLayout() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);

        refreshLayout.setPrimaryColorsId(new int[]{android.R.color.white, android.R.color.white});
        // Content moves half the finger distance. The header is 100 dp high and can be dragged to
        // 2.0 times that, 200 dp; releasing past 100 dp (trigger rate 1.0) counts as a pull.
        refreshLayout.setDragRate(0.5F);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100.0F);
        refreshLayout.setHeaderMaxDragRate(2.0F);
        refreshLayout.setHeaderTriggerRate(1.0F);
        refreshLayout.setEnableLoadMore(true);
        // Load more fires only on an explicit pull, not automatically when the end of the list is
        // reached.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
    }


    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    public OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            GroupPull2LoadMoreActivity.this.onLoadMore();
        }
    };


    @Override
    public void initViews() {
        super.initViews();
        // 初始化下拉刷新控件
        initRefreshLayout();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void finishRefresh() {
        refreshLayout.closeHeaderOrFooter();
    }

}
