/*
 * Builds a refreshable list screen from its own layout, with a FrameLayout above the list that
 * subclasses fill in onTopSpaceReady. initViews, run from onCreateView, wires the RecyclerView,
 * refresh layout, status binder and refresh binder, and installs a load-more wrapped adapter or
 * the plain adapter. It then calls onTopSpaceReady, onInitView and onPrepareData in that order.
 * The public helpers switch status views and toggle the load-more footer through fields set there,
 * so they need onCreateView to have run first.
 */
package com.syvelio.ui.template.list.list002;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.template.list.ListTemplate;

import app.status.PageStatusBinder;
import app.refresh.RefreshHost;
import app.refresh.SmartRefreshBinder;
import app.template.LayoutTemplate;
import syvelio.framework.layout.listener.StatusViewChangeListener;

/**
 * 带列表的模板类
 * <p>
 * 列表外包裹刷新器，可按需启用加载更多，列表之上有一个顶部悬空区域
 */
public abstract class ListTemplate002 extends ListTemplate implements RefreshHost {

    /**************
     * UI 变量
     **************/

    // 要刷新的RecyclerView
    public RecyclerView recyclerView;

    // 支持三种状态的布局
    public PageStatusBinder pageState;

    // RecyclerView外面包裹的刷新器
    public SmartRefreshLayout refreshLayout;

    /**
     * Created in initViews with this host. finishRefresh calls stopRefreshing on it, while
     * onDestroyView calls stopLoading.
     */
    public SmartRefreshBinder refreshHelper;

    // 顶部悬空区域
    public FrameLayout topSpace;

    /**************
     * 业务逻辑变量
     **************/

    // 加载更多适配器
    public LoadMoreAdapter loadMoreAdapter;

    /***********************
     * 初始化相关代码
     **********************/

    private void initViews(View view) {
        // 找到容器里的RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // 找到包裹列表的刷新器
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

        // 实例化三种状态器
        pageState = new PageStatusBinder(view);

        // 实例化SmartRefreshLayout的刷新绑定器
        refreshHelper = new SmartRefreshBinder(this, refreshLayout);

        // 设置LayoutManager
        recyclerView.setLayoutManager(createLayoutManager());

        // 是否是能加载更多
        if (isLoadMoreEnabled()) {
            // 装配为加载更多适配器
            loadMoreAdapter = LoadMoreAdapter.with(createAdapter())
                    // 是否进入页面就自动加载更多
                    .setAutoLoad(false)
                    // 设置加载更多的监听器
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreHolder state) {
                            // The holder passed by the adapter is dropped; subclasses get only the
                            // bare onLoadMore call.
                            ListTemplate002.this.onLoadMore();
                        }
                    }).attachTo(recyclerView);

        } else {
            // Plain adapter path: loadMoreAdapter stays null, so loadData and the load-more
            // helpers do nothing.
            recyclerView.setAdapter(createAdapter());
        }

        // The top space is looked up after the adapter is installed. It is handed to
        // onTopSpaceReady before onInitView, so subclasses fill it before their other view setup.
        topSpace = (FrameLayout) view.findViewById(R.id.top_space);
        // 准备内容
        onTopSpaceReady(topSpace);

        // 在子类定义相关的业务逻辑之前，首先进行View初始化的回调通知
        onInitView();

        // 然后进行业务准备的回调通知
        onPrepareData();
    }

    /*********************
     * 给业务的方法
     ********************/

    // 状态页复位
    public void resetState() {
        // Needs onCreateView to have run, because pageState is null until initViews sets it.
        pageState.resetStatus();
    }

    // 返回当前正在展示的页面状态Key
    public String getStateKey() {
        return pageState.getCurrentStatus();
    }

    // 返回加载更多适配器
    public LoadMoreAdapter getLoadMoreAdapter() {
        return loadMoreAdapter;
    }

    public PageStatusBinder getPageState() {
        // Exposes the binder itself, so callers can use status operations that have no wrapper
        // here.
        return pageState;
    }

    // 获取RecyclerView
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public FrameLayout getTopSpace() {
        return topSpace;
    }

    // 开启加载更多
    public void enableLoadMore() {
        // Only re-enables loading; the no-more hint is left as last set.
        if (loadMoreAdapter != null) {
            // 开启加载更多能力
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
    }

    // 终止加载更多状态
    public void finishLoadMoreWithNoMore() {
        if (loadMoreAdapter != null) {
            // 关闭加载更多能力
            loadMoreAdapter.setShowNoMoreHint(true);

            // 是否需要加载更多:NO
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
    }

    // 结束加载更多，但是仍然保留继续加载更多的能力
    public void finishLoadMore() {
        if (loadMoreAdapter != null) {
            // 恢复加载更多能力
            loadMoreAdapter.setShowNoMoreHint(false);

            // 是否需要加载更多:YES
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
    }

    // 结束刷新
    public void finishRefresh() {
        if (refreshHelper != null) {
            refreshHelper.stopRefreshing();
        }
    }

    /**
     * Called before a fresh load. The no-more hint follows isLoadMoreEnabled at call time, and
     * loading is switched off until finishLoadMore or enableLoadMore turns it back on.
     */
    @Override
    public void loadData() {

        // 假如是加载更多
        if (loadMoreAdapter != null) {

            // 按是否启用加载更多设置状态
            loadMoreAdapter.setShowNoMoreHint(isLoadMoreEnabled());

            // 是否需要加载更多:NO
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
    }

    // 设置指定状态的View
    public void setStateView(String key, View stateView) {
        // Same binder call as showState, but with a view supplied by the caller instead of a
        // template's root view.
        pageState.showStatusWithView(key, stateView);
    }

    /********************
     * 业务子类要复写的方法
     *******************/

    // 是否启用加载更多
    public abstract boolean isLoadMoreEnabled();

    // 加载更多时回调
    public abstract void onLoadMore();

    // 子类要返回相关的列表Adapter
    public abstract RecyclerView.Adapter createAdapter();

    // 子类要返回相关的列表LayoutManager
    public abstract RecyclerView.LayoutManager createLayoutManager();

    // 初始化UI
    public abstract void onInitView();

    // 顶部悬空空间准备好了
    public abstract void onTopSpaceReady(FrameLayout topSpace);

    // 在 onInitView 之后执行，一般用于初始化数据请求
    public abstract void onPrepareData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container. initViews runs before the view
        // is returned, so all four subclass hooks have fired by the time onCreateView ends.
        View view = inflater.inflate(R.layout.cjt_template_list_002, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null guards cover a view that was never created. This template stops the binder with
        // stopLoading rather than stopRefreshing.
        super.onDestroyView();
        // 释放刷新器
        if (refreshHelper != null) {
            refreshHelper.stopLoading();
        }
        // 状态页释放
        if (pageState != null) {
            pageState.release();
        }
    }

    // 设置显示某种状态
    public void setEmptyText(@NonNull String key) {
        // key goes to switchStatus as a status key, while setErrorText passes its key to
        // showStatus.
        pageState.switchStatus(key);
    }

    // 设置显示某种状态
    public void setErrorText(@NonNull String key) {
        pageState.showStatus(key);
    }

    // 设置显示某种状态
    public void showState(String key, LayoutTemplate template) {
        pageState.showStatusWithView(key, template.getRootView());
    }

    /**
     * 注册状态变化事件
     *
     * @param listener
     */
    public void setStatusViewChangeListener(StatusViewChangeListener listener) {
        pageState.setOnStatusChangeListener(listener);
    }

}
