/*
 * Builds a list screen from one inflated layout. onCreateView inflates it, and initViews finds the
 * refresh layout and RecyclerView, creates the status binder and refresh binder, and installs the
 * layout manager and either a load-more wrapped adapter or the plain adapter. It then calls
 * onInitView and onPrepareData in that order. Subclasses supply the adapter, layout manager and
 * load-more callback through abstract methods. The public helpers use fields set in initViews, so
 * they work only after onCreateView has run.
 */
package com.syvelio.ui.template.list.list001;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 列表外包裹刷新器，可按需启用加载更多
 */
public abstract class ListTemplate001 extends ListTemplate implements RefreshHost {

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
     * Created in initViews with this host and refreshLayout. finishRefresh and onDestroyView call
     * stopRefreshing on it, and both skip the call while it is still null.
     */
    public SmartRefreshBinder refreshHelper;

    /**************
     * 业务逻辑变量
     **************/

    // 加载更多适配器
    public LoadMoreAdapter loadMoreAdapter;

    /***********************
     * 初始化相关代码
     **********************/

    private void initViews(View view) {
        // 找到包裹列表的刷新器
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

        // 找到容器里的RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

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
                    // 是否需要加载更多
                    .setLoadMoreEnabled(true)
                    // 设置加载更多的监听器
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreHolder state) {
                            // Passes the adapter's callback on to the subclass hook. The holder
                            // argument is dropped, so onLoadMore gets no reference to the footer
                            // state.
                            ListTemplate001.this.onLoadMore();
                        }
                    }).attachTo(recyclerView);

        } else {
            // Without load more, createAdapter is installed directly and loadMoreAdapter stays
            // null. That makes loadData and every load-more helper below do nothing.
            recyclerView.setAdapter(createAdapter());
        }

        // 在子类定义相关的业务逻辑之前，首先进行View初始化的回调通知
        onInitView();

        // 然后进行业务准备的回调通知
        onPrepareData();

        // 假如有配置ItemDecoration，就给recyclerView设置它
        if (getItemDecoration() != null) {
            // getItemDecoration is called again here, so the decoration added is whatever the
            // second call returns. The default returns null, and then nothing is added. The
            // decoration is added only after onInitView and onPrepareData have run.
            recyclerView.addItemDecoration(getItemDecoration());
        }
    }

    /*********************
     * 给业务的方法
     ********************/

    // 状态页复位
    public void resetState() {
        // pageState is created only in initViews, so this and the other status helpers below need
        // onCreateView to have run first.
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

    // 获取RecyclerView
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 获取RefreshLayout
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    // 开启加载更多
    public void enableLoadMore() {
        // Only re-enables loading. The no-more hint keeps whatever state finishLoadMoreWithNoMore,
        // finishLoadMore or loadData last set.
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
     * Resets the footer before a fresh load. The no-more hint follows isLoadMoreEnabled at call
     * time, and loading is switched off until finishLoadMore or enableLoadMore turns it back on.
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

    // 获取ItemDecoration
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Default for subclasses without a decoration; when this returns null, initViews skips
        // addItemDecoration.
        return null;
    }

    // 初始化UI
    public abstract void onInitView();

    // 在 onInitView 之后执行，一般用于初始化数据请求
    public abstract void onPrepareData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container. initViews runs before the view
        // is returned, so every subclass hook has fired by the time onCreateView ends.
        View view = inflater.inflate(R.layout.cjt_template_list_001, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both releases are null-guarded because the fields are set only once onCreateView has
        // run.
        super.onDestroyView();
        // 停止刷新
        if (refreshHelper != null) {
            refreshHelper.stopRefreshing();
        }
        // 状态页释放
        if (pageState != null) {
            pageState.release();
        }
    }

    // 设置显示某种状态
    public void setEmptyText(@NonNull String key) {
        // key is handed to switchStatus as a status key, while setErrorText below passes its key
        // to showStatus instead.
        pageState.switchStatus(key);
    }

    // 设置显示某种状态
    public void setErrorText(@NonNull String key) {
        pageState.showStatus(key);
    }

    // 设置显示某种状态
    public void showState(String key, LayoutTemplate template) {
        // Shows the status under key using the template's root view. template must not be null,
        // since getRootView is called on it.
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
