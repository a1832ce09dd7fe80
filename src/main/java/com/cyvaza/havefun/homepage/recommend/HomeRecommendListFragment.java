/*
 * Shows the home recommendation feed as a vertical list of channel, hall and advert banner rows. A
 * refresh first asks HotTagPresenter for tags, and both tag callbacks then set the page counter to
 * 1 and ask FeedPresenter for the first feed page. Load-more increments the counter and asks for
 * the next page. The feed callbacks rebuild or extend channelData, which is also the adapter's
 * data source, then notify the adapter and turn pull-to-refresh back on. The shared TagCache
 * singleton supplies the tag row and decides whether a failed first load falls back to the empty
 * view.
 */
package com.cyvaza.havefun.homepage.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.util.CommonUtils;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.ui.listener.ThrottledClickListener;
import framework.app.template.pager.listener.PageLoadListener;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.viewholder.RecommendAdvertBannerViewHolder;
import com.cyvaza.havefun.homepage.recommend.viewholder.RecommendChannelViewHolder;
import com.cyvaza.havefun.homepage.recommend.viewholder.RecommendHallViewHolder;

import app.callback2.FeedView;
import app.callback2.HotTagView;
import app.presenter.FeedPresenter;
import app.presenter.HotTagPresenter;
import app.paging.FeedPage;
import app.paging.TagCache;
import app.model.FeedItem;

import java.util.List;

public class HomeRecommendListFragment extends HWFragmentListTemplate implements HotTagView, FeedView
{

    /**
     * Shared by the adapter, as its data source, and by FeedPresenter; its count is set to 1
     * before a first-page load and incremented before load-more, and the show callbacks compare it
     * with 1 to tell the two apart.
     */
    public FeedPage channelData;

    public FeedPresenter recommendLoader;

    public HotTagPresenter recommendPresenter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager()
    {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter()
    {

        // Clears the shared tag cache and starts a fresh FeedPage, so a recreated adapter begins
        // from empty data; loaded goes back to false until a feed callback arrives.
        TagCache.getInstance().reset();

        channelData = new FeedPage();
        channelData.reset();
        loaded = false;

        // Each row's type comes from its item: 1 binds RecommendChannelViewHolder, 3
        // RecommendHallViewHolder and 0 RecommendAdvertBannerViewHolder.
        return AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder()
        {
            @Override
            public int getViewType(int position)
            {
                return channelData.getItem(position).getViewType();
            }
        })
                .setDataSource(channelData)
                .addContentItem(1, RecommendChannelViewHolder.class)
                .addContentItem(3, RecommendHallViewHolder.class)
                .addContentItem(0, RecommendAdvertBannerViewHolder.class)
                .build();

    }

    @Override
    public View createBadNetView(PageStatusLayout pageStatusLayout)
    {

        // 渲染加载失败布局
        View customBadNetView = LayoutInflater.from(getActivity()).inflate(R.layout.hw_bad_net_layout, pageStatusLayout, false);
        customBadNetView.setBackgroundColor(getColor(R.color.color_skin_bg));
        // The retry button restarts the whole flow through initRefreshLayout, tags first and then
        // the feed.
        customBadNetView.findViewById(R.id.tv_retry).setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                initRefreshLayout();
            }
        });

        return customBadNetView;

    }

    @Override
    public View createEmptyView(PageStatusLayout pageStatusLayout)
    {
        // 渲染数据为空的布局
        View customBadNetView = LayoutInflater.from(getActivity()).inflate(R.layout.hw_ui_error_layout, pageStatusLayout, false);
        customBadNetView.setBackgroundColor(getColor(R.color.color_skin_bg));
        // Unlike the bad-network view, the whole empty view is the tap target here, not just a
        // retry button.
        customBadNetView.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // 点击重新刷新页面
                initRefreshLayout();
            }
        });

        return customBadNetView;
    }

    @Override
    public void onRefreshContainerReady(FrameLayout refreshContainer)
    {
        super.onRefreshContainerReady(refreshContainer);
        // Both the container and the RecyclerView get the skin background so it shows behind and
        // between the rows.
        refreshContainer.setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_skin_bg));

    }

    @Override
    public void onFixedHeaderReady(FrameLayout refreshContainer)
    {

    }

    @Override
    public boolean isAutoRefreshOnStart()
    {
        return true;
    }

    /**
     * Refresh is switched off before autoRefresh so a manual pull cannot start a second load while
     * the loading view is up; showPage and the failure callbacks switch it back on.
     */
    public void initRefreshLayout()
    {
        // 首先禁用刷新
        setRefreshEnabled(false);

        // 显示LoadingView
        resetPageStatus();

        // 再次自动刷新
        getRefreshLayout().autoRefresh();
    }

    /**
     * Created lazily on the first refresh and then kept, so every later refresh reuses the same
     * presenter.
     */
    public HotTagPresenter getRecommendPresenter()
    {
        if (recommendPresenter == null)
            recommendPresenter = new HotTagPresenter(this);
        return recommendPresenter;
    }

    /**
     * Both tag callbacks continue the same way, so a tag failure still loads the feed; the counter
     * goes back to 1 to mark a first-page load, and refresh stays off until a feed callback
     * enables it.
     */
    @Override
    public void onTagsLoaded()
    {
        channelData.setCount(1);

        // 加载推荐流
        setRefreshEnabled(false);
        getRecommendLoader().loadFeed(this, channelData,true);
    }

    @Override
    public void onTagsFailed()
    {
        channelData.setCount(1);

        // 加载推荐流
        setRefreshEnabled(false);
        getRecommendLoader().loadFeed(this, channelData,true);
    }

    public FeedPresenter getRecommendLoader()
    {
        if (recommendLoader == null)
            recommendLoader = new FeedPresenter(this);
        return recommendLoader;
    }

    /**
     * On a first-page load the list is rebuilt in order: tag row, advert slot, then markBanner,
     * before update adds the feed items; on load-more the existing rows are kept and only update
     * runs.
     */
    @Override
    public void showPage(List<FeedItem> data, String channelId, String channelName)
    {
        if (channelData.getCount() == 1)
        {
            channelData.reset();
            channelData.insertTagsItem();
            // 广告位 product_1201_1：频道之后、大厅列表之前
            channelData.addAdvertItem();
            channelData.markBanner();
        }

        channelData.update(data, channelId, channelName);

        // Refresh is re-enabled here once the page has been shown.
        setRefreshEnabled(true);

        // 标记数据已加载
        loaded = true;
        // The adapter is notified in bulk because channelData was changed in place without
        // per-item notifications.
        getAdapter().notifyDataSetChanged();

    }

    /**
     * When a first-page load fails, stale rows are dropped; if TagCache holds no tags the empty
     * view is shown, otherwise the tag row is kept so the page is not blank. When load-more fails,
     * the rows stay and only refresh is re-enabled.
     */
    @Override
    public void showLoadFailed(String s)
    {
        loaded = true;
        if (channelData.getCount() == 1)
        {
            // 刷新失败销毁重复刷新
            channelData.reset();

            if(TagCache.getInstance().getItemCount() == 0)
                showEmptyView();
            else
                channelData.insertTagsItem();

            // 刷新失败，销毁’没有更多了‘
            channelData.markBanner();
            getAdapter().notifyDataSetChanged();

            setRefreshEnabled(true);
        }
        else
        {
            setRefreshEnabled(true);
        }
    }

    @Override
    public void showEmpty(String s)
    {
        // An empty first page is handled the same way as a failed one, keeping the tag row or
        // falling back to the empty view.
        loaded = true;
        if (channelData.getCount() == 1)
        {
            // 刷新失败销毁重复刷新
            channelData.reset();
            if(TagCache.getInstance().getItemCount() == 0)
                showEmptyView();
            else
                channelData.insertTagsItem();

            // 刷新失败，销毁’没有更多了‘
            channelData.markBanner();
            getAdapter().notifyDataSetChanged();

            setRefreshEnabled(true);
        }
    }

    @Override
    public void showError(String s)
    {
        // An error on a first-page load is handled like an empty result; on later pages this
        // callback leaves the list untouched.
        loaded = true;
        if (channelData.getCount() == 1)
        {
            // 刷新失败销毁重复刷新
            channelData.reset();
            if(TagCache.getInstance().getItemCount() == 0)
                showEmptyView();
            else
                channelData.insertTagsItem();

            // 刷新失败，销毁’没有更多了‘
            channelData.markBanner();
            getAdapter().notifyDataSetChanged();

            setRefreshEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 重置选中的频道
        TagCache.getInstance().setSelectedIndex(-1);

        // Both listener callbacks do nothing here; the load-more work happens in onLoadMore.
        setPageLoadListener(new PageLoadListener(this)
        {
            @Override
            public void onLoadRequested()
            {

            }

            @Override
            public void onLoadComplete()
            {

            }
        });

    }

    /**
     * Set to false whenever the adapter is created and to true after any feed result, whether
     * success, empty or error, which is what isLoaded reports.
     */
    public boolean loaded = false;

    public boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        // A refresh starts with the hot tags; the feed request follows from onTagsLoaded or
        // onTagsFailed.
        getRecommendPresenter().loadHotTags(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout)
    {
        // The counter is advanced before the request, so after a refresh (count 1) the first
        // load-more runs with count 2 and the show callbacks skip the rebuild branch.
        channelData.increment();
        getRecommendLoader().loadFeed(this, channelData, false);
    }

}
