/*
 * Builds the same vertical list screen, with the same members and call order, as
 * ListTemplateLayout, plus a ConfigBuilder cache. updateListData ties these together: it resets or
 * advances the cache's page and items, stops refreshing, switches the page status and notifies the
 * adapter wrapped by LoadMoreAdapter. Before it runs, setMageListCache and setRefreshUiBehavior
 * must have been called, followed by setLoadMoreEnable(true) and then setRecyclerViewAdapter,
 * since its branches use the cache, the refresh binder and getLoadMoreAdapter().
 */
package com.syvelio.ui.template.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.layout.listener.StatusViewChangeListener;
import app.cache.ConfigBuilder;

import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.syvelio.ui.R;

import app.status.PageStatusBinder;
import app.refresh.RefreshHost;
import app.refresh.SmartRefreshBinder;
import app.list.contract.Resettable;
import app.template.LayoutTemplate;

import java.util.List;

public final class ListTemplateLayout001 extends LinearLayout {

    // 根视图，所有的其他子视图都只位于根视图之上
    public View rootView;

    // Inflater
    public LayoutInflater inflater;

    // SmartRefreshLayout Presenter
    public SmartRefreshBinder refreshPresenter;

    // 页面状态Presenter
    public PageStatusBinder pageStatusPresenter;

    // 刷新控件
    public SmartRefreshLayout smartRefreshLayout;

    // RecyclerView
    public RecyclerView recyclerView;

    //RecyclerView加载的数据适配器
    public RecyclerView.Adapter recyclerViewAdapter;

    // RecyclerView加载更多Adapter
    public LoadMoreAdapter loadMoreAdapter;

    // RecyclerView加载更多行为
    public Resettable loadMoreBehavior;

    // 是否允许加载更多
    public boolean loadMoreEnable;

    // 数据缓存工具类
    public ConfigBuilder mageListCache;

    /**
     * The load-more listener reads the behavior through this on each trigger, so a behavior set
     * after setRecyclerViewAdapter still gets release calls.
     */
    public static Resettable getLoadMoreBehavior(ListTemplateLayout001 layout001) {
        return layout001.loadMoreBehavior;
    }

    public ListTemplateLayout001(Context context) {
        super(context);
        initView(context);
    }

    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates without attaching and then adds the root as the only child; all three constructors
     * call this.
     */
    private void initView(Context context) {

        //设置本控件的根布局方式为线性的垂直模式
        setOrientation(VERTICAL);

        //初始化视图的Inflater
        inflater = LayoutInflater.from(context);

        //将Layout中的XML布局添加到本视图控件中
        rootView = inflater.inflate(R.layout.cjt_template_list_001, this, false);

        //新建状态控制器，通过本状态控制器来控制本段内容的页面状态
        pageStatusPresenter = new PageStatusBinder(rootView);

        //获得根控件中的RecyclerView，方便接下来的数据加载
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        //获得根控件中的SmartRefreshLayout，方便接下来的刷新设置
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);

        //将内容视图控件添加到根控件中
        addView(rootView);
    }

    /**
     * Removes the index-0 view, where addContentView inserts, only when more than the root is
     * present; each call removes one view.
     */
    public void clearContent() {
        if (getChildCount() != 1) {
            removeViewAt(0);
        }
    }

    public String getCurrentStatusTemplate() {
        return pageStatusPresenter.getCurrentStatus();
    }

    public LoadMoreAdapter getLoadMoreAdapter() {
        return loadMoreAdapter;
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore() {
        // Re-enables loading on the wrapper; this does nothing when no LoadMoreAdapter was
        // created.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
    }

    public PageStatusBinder getPageStatusPresenter() {
        return pageStatusPresenter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * A null parent means the inflated root carries no layout params from this view when it is
     * inserted at index 0.
     */
    public void addContentLayout(int layoutId) {
        addContentView(inflater.inflate(layoutId, null));
    }

    public void addContentView(View contentView) {
        addView(contentView, 0);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Turns loading on and hides the no-more hint; disableNoMoreData turns loading off and shows
     * the hint. Both do nothing without a LoadMoreAdapter.
     */
    public void enableNoMoreData() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(true);
            loadMoreAdapter.setShowNoMoreHint(false);
        }
    }

    public void disableNoMoreData() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMoreHint(true);
        }
    }

    public void showStatusWithData(String statusTemplate, LayoutTemplate contentLayoutTemplate) {
        pageStatusPresenter.showStatusWithView(statusTemplate, contentLayoutTemplate.getRootView());
    }

    public void showStatusView(String statusTemplate, View layoutView) {
        pageStatusPresenter.showStatusWithView(statusTemplate, layoutView);
    }

    public void showStatus(@NonNull String statusTemplate) {
        pageStatusPresenter.switchStatus(statusTemplate);
    }

    public void setCurrentStatusTemplate(@NonNull String statusTemplate) {
        pageStatusPresenter.showStatus(statusTemplate);
    }

    public void showContent() {
        pageStatusPresenter.resetStatus();
    }

    /**
     * Throws a RuntimeException unless setRefreshUiBehavior ran first; updateListData reaches this
     * on every refresh.
     */
    public void refreshData() {
        if (refreshPresenter != null) {
            refreshPresenter.stopRefreshing();
        } else {
            throw new RuntimeException("未初始化刷新Presenter");
        }
    }

    /**
     * 设置刷新UI行为代理
     *
     * @param refreshHost
     */
    public void setRefreshUiBehavior(RefreshHost refreshHost) {
        // Each call replaces the binder with a new one around the same SmartRefreshLayout.
        this.refreshPresenter = new SmartRefreshBinder(refreshHost, smartRefreshLayout);
    }

    /**
     * 设置加载更多行为代理，如果RecyclerView不需要加载更多，可以不设置它。
     *
     * @param listener
     */
    public void setLoadMoreBehavior(Resettable listener) {
        this.loadMoreBehavior = listener;
    }

    /**
     * 设置RecyclerView是否允许开启加载更多功能
     *
     * @param enable
     */
    public void setLoadMoreEnable(boolean enable) {
        // Read only in setRecyclerViewAdapter, so set it before that call.
        this.loadMoreEnable = enable;
    }

    /**
     * 设置RecyclerView 的 LayoutManager
     *
     * @param layoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置RecyclerView的Adapter
     *
     * @param viewAdapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter viewAdapter) {

        // Stored before branching, so the raw adapter is kept either way.
        this.recyclerViewAdapter = viewAdapter;

        // Within this class only this branch assigns loadMoreAdapter, which updateListData needs
        // whenever it notifies the list.
        if (loadMoreEnable) {

            loadMoreAdapter = LoadMoreAdapter
                    .with(recyclerViewAdapter)
                    .setShowNoMoreHint(false)
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreHolder adapter) {

                            // 触发加载更多时交给加载更多行为处理
                            if (getLoadMoreBehavior(ListTemplateLayout001.this) != null) {
                                getLoadMoreBehavior(ListTemplateLayout001.this).release();
                            }

                        }
                    })
                    .attachTo(recyclerView);

        } else {
            recyclerView.setAdapter(recyclerViewAdapter);
        }

    }

    /**
     * 传入数据缓存类，
     *
     * @param listCache
     */
    public void setMageListCache(ConfigBuilder listCache) {
        // Must be set before updateListData, whose refresh path and non-empty load-more path call
        // into it.
        this.mageListCache = listCache;
    }

    /**
     * 设置内容视图切换时的监听器
     *
     * @param listener
     */
    public void setStatusTemplateChangeListener(StatusViewChangeListener listener) {
        pageStatusPresenter.setOnStatusChangeListener(listener);
    }

    /**
     * 更新数据
     */
    public <T> void updateListData(boolean refresh, List<T> data) {

        // A null list is handled apart from an empty one. On refresh it resets the cache, stops
        // refreshing and shows the empty status; on load more it turns loading off and shows the
        // no-more hint. Both then notify the original adapter.
        if (data == null) {

            if (refresh) {

                // 重置为默认页码
                mageListCache.resetToDefaults();

                // 关闭下拉刷新的提示动画
                refreshData();

                // 显示空页面
                setCurrentStatusTemplate("cj_page_status_empty");

            } else {

                // 关闭加载更多
                disableNoMoreData();

            }

            // 刷新
            getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
            // Returning here keeps the size checks below from running on null.
            return;
        }

        // A refresh always resets the cache and stops refreshing before the size is checked.
        // Example: a refresh with three items resets the cache, shows content, turns loading on,
        // increments the page once, adds the three items and notifies the adapter. A later load
        // more with an empty list turns loading off, shows the no-more hint and notifies. An empty
        // refresh only shows the empty status and does not notify the adapter.
        if (refresh) {

            // 重置为默认页码
            mageListCache.resetToDefaults();

            // 关闭下拉刷新的提示动画
            refreshData();

            // 是空数据
            if (data.size() == 0) {

                // 显示空页面
                setCurrentStatusTemplate("cj_page_status_empty");

            } else {

                // 显示内容
                showContent();

                // 开启加载更多
                enableNoMoreData();

                // 页码
                mageListCache.increment();

                // 追加数据
                mageListCache.addAllItems(data);

                // 刷新
                getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
            }

        } else {

            // 是空数据
            if (data.size() == 0) {

                // 关闭加载更多
                disableNoMoreData();

                // 刷新
                getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();

            } else {

                // 页码
                mageListCache.increment();

                // 添加数据
                mageListCache.addAllItems(data);

                // 刷新
                getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
            }
        }
    }
}
