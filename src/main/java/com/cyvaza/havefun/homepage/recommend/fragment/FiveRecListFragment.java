/*
 * Shows one channel's first page as a single vertical block. The request is made when the activity
 * is created. Each response is wrapped as the children of one synthetic FeedItem, which
 * FiveRecListAdapter renders using channelTemplate. Pull-to-refresh and load-more do nothing. The
 * only reload path is tapping the empty view, which empty, failed and error responses all show
 * when nothing is displayed.
 */
package com.cyvaza.havefun.homepage.recommend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.listener.ThrottledClickListener;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.adapter.FiveRecListAdapter;

import app.model.FeedItem;
import app.presenter.ChannelPresenter;
import app.callback2.FeedView;

import java.util.ArrayList;
import java.util.List;

public class FiveRecListFragment extends BaseRecListFragment implements FeedView
{
    // 数据源
    public ArrayList<FeedItem> items = new ArrayList<>();

    // adapter
    public FiveRecListAdapter adapter;

    // 逻辑
    public ChannelPresenter presenter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager()
    {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter()
    {
        // Depends on channelTemplate already read in onCreate, because the adapter receives its
        // value here.
        adapter = new FiveRecListAdapter(this, items, channelTemplate);
        return adapter;
    }

    @Override
    public View createErrorView(PageStatusLayout statusLayout)
    {
        // No error view is supplied; every error callback shows the empty view instead.
        return null;
    }

    @Override
    public View createEmptyView(PageStatusLayout statusLayout)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hw_homepage_five_recommend_empty, null, false);
        view.setBackgroundColor(getColor(R.color.color_skin_bg));
        view.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // 重置没有更多数据的状态
                getRefreshLayout().setNoMoreData(false);
                // 展示加载中视图
                resetPageStatus();
                // 重新加载第一页
                getPresenter().loadChannelFirstPage(FiveRecListFragment.this,channelId);
            }
        });
        return view;
    }

    @Override
    public void onFixedHeaderReady(FrameLayout contentLayout)
    {

    }

    // Not lazy: the list template loads on start (isAutoRefreshOnStart).
    public boolean needLazyLoad()
    {
        return false;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // The list is cleared before the first-page request so a recreated view does not show rows
        // left from an earlier load.
        super.onActivityCreated(savedInstanceState);
        // 执行请求
        items.clear();
        getPresenter().loadChannelFirstPage(this,channelId);
    }

    /**
     * Both gesture callbacks are empty, so refresh and paging gestures start no request.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout)
    {

    }

    public ChannelPresenter getPresenter()
    {
        if (presenter == null)
            presenter = new ChannelPresenter(this);
        return presenter;
    }

    @Override
    public void showPage(List<FeedItem> items, String mark, String requestTime) {
        // Each response replaces the content with exactly one wrapper item, so items.size() is
        // only ever 0 or 1. For example, 5 returned rooms give one item with 5 children.
        this.items.clear();
        FeedItem item = new FeedItem();
        item.getChildren().clear();
        item.getChildren().addAll(items);
        this.items.add(item);

        // 刷新adapter
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmpty(String msg)
    {
        // Once a page has been shown, items holds the wrapper, so later failures keep the old
        // content and skip the empty view.
        if (items.size() == 0) {
            // 展示空视图
            showEmptyView();
            // 刷新adapter
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadFailed(String msg)
    {
        if (items.size() == 0) {
            // 展示空视图
            showEmptyView();
            // 刷新adapter
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg)
    {
        if (items.size() == 0) {
            // 展示空视图
            showEmptyView();
            // 刷新adapter
            getAdapter().notifyDataSetChanged();
        }
    }
}
