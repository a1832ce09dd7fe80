/*
 * Builds a vertical list screen from an inflated layout that holds a SmartRefreshLayout and a
 * RecyclerView, and drives it through page-status, refresh and load-more helpers. initView
 * inflates the layout once, wraps it in a PageStatusBinder and keeps its root as a child, while
 * extra content views are inserted above it at index 0. Callers must run setRefreshUiBehavior
 * before refreshData, and setLoadMoreEnable before setRecyclerViewAdapter, because the adapter is
 * wrapped in a LoadMoreAdapter only if the flag is already true at that moment.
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

import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.syvelio.ui.R;

import app.status.PageStatusBinder;
import app.refresh.RefreshHost;
import app.refresh.SmartRefreshBinder;
import app.list.contract.Resettable;
import app.template.LayoutTemplate;

public class ListTemplateLayout extends LinearLayout {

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

    /**
     * The anonymous load-more listener reads the behavior through this accessor on each trigger,
     * so a behavior set after the adapter still takes effect.
     */
    public static Resettable getLoadMoreBehavior(ListTemplateLayout layout) {
        return layout.loadMoreBehavior;
    }

    public ListTemplateLayout(Context context) {
        super(context);
        initView(context);
    }

    public ListTemplateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListTemplateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot false and then adds the root with addView, so right after any
     * constructor the root is this layout's only child.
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
     * Removes the view at index 0, where addContentView inserts, unless the root is the only
     * child; each call removes just one view, so several added content views need several calls.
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
     * Re-enables loading on the wrapper; this is a no-op when load more was off at
     * setRecyclerViewAdapter time or no adapter has been set.
     */
    public void finishLoadMore() {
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
     * Inflating with a null parent means the layout's root gets no layout params from this view
     * before it is inserted at index 0.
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
     * Turns loading on and hides the no-more hint; disableNoMoreData below turns loading off and
     * shows the hint instead. Both are skipped while no LoadMoreAdapter exists.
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
     * Throws a RuntimeException unless setRefreshUiBehavior has already created the binder.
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
        // Read only inside setRecyclerViewAdapter, so it must be set before that call; changing it
        // later neither adds nor removes the wrapper.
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

        this.recyclerViewAdapter = viewAdapter;

        // With load more on, the adapter is wrapped with the no-more hint hidden and attached to
        // the RecyclerView; otherwise the raw adapter is set directly and loadMoreAdapter is left
        // untouched.
        if (loadMoreEnable) {

            loadMoreAdapter = LoadMoreAdapter
                    .with(recyclerViewAdapter)
                    .setShowNoMoreHint(false)
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreHolder adapter) {

                            // 触发加载更多时交给加载更多行为处理
                            if (getLoadMoreBehavior(ListTemplateLayout.this) != null) {
                                getLoadMoreBehavior(ListTemplateLayout.this).release();
                            }

                        }
                    })
                    .attachTo(recyclerView);

        } else {
            recyclerView.setAdapter(recyclerViewAdapter);
        }

    }

    /**
     * 设置内容视图切换时的监听器
     *
     * @param listener
     */
    public void setStatusTemplateChangeListener(StatusViewChangeListener listener) {
        pageStatusPresenter.setOnStatusChangeListener(listener);
    }
}
