/*
 * Shows one channel's rooms as a two-column grid with pull-to-refresh and load-more. Paging state
 * lives in a HotTagPage that is the adapter's data source. ChannelPresenter does the loading and
 * answers through the FeedView callbacks. onRefresh resets the page before requesting, and
 * onLoadMore advances it. Each callback treats getCount() == 1 as a first-page response and clears
 * old rows before storing or reacting. channelId survives state loss through an MMKV entry whose
 * name is kept in the saved bundle.
 */
package com.cyvaza.havefun.homepage.recommend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.listener.ThrottledClickListener;
import framework.app.template.pager.listener.PageLoadListener;
import app.kv.MmkvStore;
import app.util.CommonUtils;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.viewholder.RecommendRoomViewHolder;

import app.model.FeedItem;
import app.paging.HotTagPage;
import app.presenter.ChannelPresenter;
import app.callback2.FeedView;

import java.util.List;

public class CommonRecListFragment extends BaseRecListFragment implements FeedView
{

    /**
     * Despite the field name this is the paging data source, not the RecyclerView adapter;
     * getAdapter() returns the built adapter that shows its contents.
     */
    public HotTagPage adapter ;

    /**
     * Created on first use by getPresenter(); read it through that method, not directly.
     */
    public ChannelPresenter presenter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager()
    {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public RecyclerView.Adapter createAdapter()
    {
        // A fresh page object is reset to the first page and to defaults before being bound, so
        // the first onRefresh request starts from page one.
        adapter = new HotTagPage();
        adapter.resetToFirstPage();
        adapter.resetToDefaults();
        // Every position reports view type 0, so each item is rendered by the
        // RecommendRoomViewHolder registered under type 0 below.
        return AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder()
        {
            @Override
            public int getViewType(int position)
            {
                return 0;
            }
        })
        .setDataSource(adapter)
        // 房间view
        .addContentItem(0, RecommendRoomViewHolder.class)
        .build();
    }

    @Override
    public View createErrorView(PageStatusLayout statusLayout)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hw_bad_net_layout, null, false);
        view.setBackgroundColor(getColor(R.color.color_skin_bg));
        // Retry clears the no-more-data flag and shows the loading view. autoRefresh then drives
        // onRefresh, which reloads the first page.
        view.findViewById(R.id.tv_retry).setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // 重置没有更多数据的状态
                getRefreshLayout().setNoMoreData(false);
                // 展示加载中视图
                resetPageStatus();
                // 重新加载第一页
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }

    @Override
    public View createEmptyView(PageStatusLayout statusLayout)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hw_ui_error_layout, null, false);
        view.setBackgroundColor(getColor(R.color.color_skin_bg));
        // The whole empty view is tappable and runs the same retry sequence as the error view.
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
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }

    @Override
    public void onFixedHeaderReady(FrameLayout contentLayout)
    {

    }

    public HotTagPage getHotTagPage() {
        return adapter;
    }

    // Not lazy: the list template loads on start (isAutoRefreshOnStart).
    public boolean needLazyLoad()
    {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When a load is requested and the data source holds no items, it triggers a full refresh;
        // with items already present it does nothing.
        setPageLoadListener(new PageLoadListener(this)
        {
            @Override
            public void onLoadComplete()
            {

            }

            @Override
            public void onLoadRequested()
            {
                // 没有数据时重新加载第一页
                if (adapterOf(CommonRecListFragment.this).getItemCount() <= 0)
                    CommonRecListFragment.this.getRefreshLayout().autoRefresh();
            }
        });
    }

    /**
     * Resetting to the first page makes the response callbacks see getCount() == 1 and replace the
     * old rows. This call passes true, where onLoadMore passes false.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 初始化分页对象
        adapter.resetToFirstPage();
        // 重置没有更多数据的状态
        getRefreshLayout().setNoMoreData(false);
        // 加载数据
        getPresenter().loadChannelPage(this, channelId, adapter, true);
    }

    /**
     * Advancing the page moves getCount() past 1 after a first page, so the callbacks skip the
     * reset and keep earlier rows.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 加载下一页数据
        adapter.increment();
        getPresenter().loadChannelPage(this, channelId, adapter, false);
    }

    /**
     * Static accessor that the anonymous load listener uses to reach this fragment's data source.
     */
    public static HotTagPage adapterOf(CommonRecListFragment commonRecListFragment) {
        return commonRecListFragment.adapter;
    }

    /**
     * Creates the presenter once, bound to this fragment as its FeedView, and reuses it for every
     * later request.
     */
    public ChannelPresenter getPresenter()
    {
        if (presenter == null)
            presenter = new ChannelPresenter(this);
        return presenter;
    }

    /**
     * The reset must come before update so a first-page result replaces stale rows instead of
     * joining them. For example, a refresh returning 10 items after 30 were shown leaves 10.
     */
    @Override
    public void showPage(List<FeedItem> items, String mark, String requestTime) {
        // 判断当前是否为第一页，是的话，重置数据
        if (adapter.getCount() == 1)
        {
            adapter.reset();
        }

        // 如果返回下一页mark为空，则表示当前已经是最后一页
        if (CommonUtils.isBlank(mark))
        {
            // 显示end了
            getRefreshLayout().setNoMoreData(true);
        }

        // 储存数据
        adapter.update(items, mark, requestTime);

        // 刷新adapter
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Only an empty first page clears the shown data. If earlier pages remain, the list stays as
     * it was; the empty view appears only when no items are left.
     */
    @Override
    public void showEmpty(String msg)
    {
        // 判断当前是否为第一页，是的话，重置数据
        if (adapter.getCount() == 1)
        {
            adapter.reset();
            getAdapter().notifyDataSetChanged();
        }

        // 判断当前的数据数量
        if (adapter.getItemCount() == 0)
        {
            // 没有更多数据
            getRefreshLayout().setNoMoreData(true);
            // 展示空视图
            showEmptyView();
        }
    }

    /**
     * Handled exactly like showEmpty: the failure shows the empty view, not the error view, and
     * paging stops.
     */
    @Override
    public void showLoadFailed(String msg)
    {
        // 判断当前是否为第一页，是的话，重置数据
        if (adapter.getCount() == 1)
        {
            adapter.reset();
            getAdapter().notifyDataSetChanged();
        }

        // 判断当前的数据数量
        if (adapter.getItemCount() == 0)
        {
            // 没有更多数据
            getRefreshLayout().setNoMoreData(true);
            // 展示空视图
            showEmptyView();
        }
    }

    /**
     * Unlike the empty and failed cases, this leaves no-more-data off so a retry can page again,
     * and shows the error view when no items remain.
     */
    @Override
    public void showError(String msg)
    {
        // 判断当前是否为第一页，是的话，重置数据
        if (adapter.getCount() == 1)
        {
            adapter.reset();
            getAdapter().notifyDataSetChanged();
        }

        // 判断当前的数据数量
        if (adapter.getItemCount() == 0)
        {
            // 重置没有更多数据的状态
            getRefreshLayout().setNoMoreData(false);
            // 展示错误视图
            showErrorView();
        }
    }


    /**
     * The bundle carries only the MMKV file name, built from the class name plus channelId; the id
     * itself is stored in MMKV under the key "channelId".
     */
    @Override
    public void onSaveState(Bundle outState)
    {
        super.onSaveState(outState);
        String localName = CommonRecListFragment.class.getName() + channelId;
        outState.putString("mmkvName", localName);
        MmkvStore.getInstance().putString(localName, "channelId", channelId);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState)
    {
        super.onRestoreState(savedInstanceState);

        // A blank or absent name means nothing was saved, so channelId keeps the value it already
        // had.
        String localName = savedInstanceState.getString("mmkvName");
        if (!CommonUtils.isBlank(localName)) {
            // 取出channelId
            channelId = MmkvStore.getInstance().getString(localName, "channelId");
        }
    }
}
