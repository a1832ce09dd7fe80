/*
 * Shows the users of a live room in a bottom panel, as a paged list with pull-to-refresh and a
 * manual load-more footer. onContentCreated binds the views, builds the adapter chain and the
 * presenter, then requests the first page. OnlineUserPresenter reports back through onSeatsLoaded,
 * onError and onComplete. The shared LiveUserList holds the items, a page counter passed to every
 * request, and a refreshing flag that decides whether a result replaces or extends the list.
 * pageStatusLayout holds either the refresh layout or an error view, and the two are swapped as
 * results arrive.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.report.listener.SeatListCallback;
import app.live.room.list.LiveUserList;
import app.live.room.action.OnlineUserPresenter;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.WelroFenOnlineNumberViewHolder;

import java.util.List;

/**
 * 直播间人数列表面板
 */

public class WelroFenOnlineNumberPanel extends EmbedBottomPanel implements OnRefreshListener, LoadMoreAdapter.OnLoadMoreListener, SeatListCallback {

    /**
     * 页面标题
     */
    private String title;

    /**
     * Supplies the activity, the adapter's fragment, and the fragment passed to each load request.
     */
    private MageFragment fragment;

    /**
     * 是否显示返回按钮
     */
    private Boolean showBackButton;

    /**
     * 标题
     **/
    private TextView titleText;

    /**
     * 返回按钮
     **/
    private ImageView backButton;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Holds either refreshLayout or an error view; showErrorView and onSeatsLoaded swap the two.
     */
    private PageStatusLayout pageStatusLayout;

    private LoadMoreAdapter loadMoreAdapter;

    private AdapterForFragment adapter;

    /**
     * Data source for the adapter, next page number (getCount), and refreshing flag, all read and
     * changed by the callbacks below.
     */
    private LiveUserList pager;

    /**
     * 直播Id
     */
    private String liveId;

    /**
     * 来源标识
     */
    private String fromTag;

    private OnlineUserPresenter dataLoader;

    /**
     * All three constructors set the same fields and differ only in the super call.
     */
    public WelroFenOnlineNumberPanel(@NonNull MageFragment fragment, String title, String liveId, boolean showBackButton, String fromTag) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.title = title;
        this.liveId = liveId;
        this.showBackButton = showBackButton;
        this.fromTag = fromTag;
    }

    public WelroFenOnlineNumberPanel(MageFragment fragment, AttributeSet attrs, String title, String liveId, boolean showBackButton, String fromTag) {
        super(fragment.getActivity(), attrs);
        this.fragment = fragment;
        this.title = title;
        this.liveId = liveId;
        this.showBackButton = showBackButton;
        this.fromTag = fromTag;
    }

    public WelroFenOnlineNumberPanel(MageFragment fragment, AttributeSet attrs, int defStyleAttr, String title, String liveId, boolean showBackButton, String fromTag) {
        super(fragment.getActivity(), attrs, defStyleAttr);
        this.fragment = fragment;
        this.title = title;
        this.liveId = liveId;
        this.showBackButton = showBackButton;
        this.fromTag = fromTag;
    }

    @Override
    public void release() { }

    @Override
    public int getContentLayoutId() {
        return R.layout.hw_live_ui_online_number_panel;
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void onContentCreated() {
        bindViews();
        initRecycler();
        titleText.setText(title);
        dataLoader = new OnlineUserPresenter(this);
        // The first load counts as a refresh, so onSeatsLoaded resets the pager and closes the
        // header.
        pager.setRefreshing(true);
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        pager = new LiveUserList();

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // The refresh layout's own load-more is off; paging goes through the LoadMoreAdapter
        // footer instead.
        refreshLayout.setEnableAutoLoadMore(false);

        recyclerView.setTag("online_number_refresh_target");
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // Every position returns view type 0, which maps to WelroFenOnlineNumberViewHolder.
        adapter = AdapterFactory.createFragmentAdapter(fragment, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // 这里只有一个直播间成员列表
                return 0;
            }
        }).setDataSource(pager)
                .addContentItem(0, WelroFenOnlineNumberViewHolder.class)
                .build();
        // Load-more starts disabled and never auto-loads; onSeatsLoaded turns it on, and a footer
        // request then calls onLoadMore.
        loadMoreAdapter = LoadMoreAdapter.with(adapter).
                setHintLayout(R.layout.hw_live_ui_online_number_load_more_hint).
                setAutoLoad(false).
                setLoadMoreEnabled(false).
                setOnLoadMoreListener(this).
                attachTo(recyclerView);
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_panel_back);
        titleText = findViewById(R.id.tv_title);

        pageStatusLayout = findViewById(R.id.abt_page_status);

        refreshLayout = findViewById(R.id.fate_refresh);
        recyclerView = findViewById(R.id.fate_recycler);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPanel();
            }
        });
        // The field is a Boolean, but each constructor fills it from a primitive, so it is never
        // null here.
        if(showBackButton){
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载成员数据
     */
    private void loadData() {
        // The page number sent is the pager's counter; onRefresh sets it to 1, and onSeatsLoaded
        // raises it after each page it adds.
        dataLoader.loadOnlineUsers(fragment, fromTag, liveId, pager.getCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The old items stay on screen until the new page arrives, because onSeatsLoaded does the
        // reset.
        pager.setRefreshing(true);
        pager.setCount(1);
        loadData();
    }

    @Override
    public void onLoadMore(LoadMoreAdapter.LoadMoreHolder loadMoreHolder) {
        loadMoreHolder.setLoadState(false);
        // Clearing the flag makes the next onSeatsLoaded append rather than replace.
        pager.setRefreshing(false);
        loadData();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        showErrorView();
    }

    /**
     * 错误回调
     */
    @Override
    public void onComplete() {
        // A completion during a refresh closes the header and shows the error view; during paging
        // it turns load-more off and shows the no-more hint.
        if (pager.isRefreshing()) {
            refreshLayout.closeHeaderOrFooter();
            showErrorView();
        } else {
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMoreHint(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 成员数据
     */
    @Override
    public void onSeatsLoaded(List<LiveUser> seats) {
        // No parent means showErrorView removed the list earlier, so it is put back before new
        // data shows.
        if (refreshLayout.getParent() == null) {
            pageStatusLayout.removeAllViews();
            pageStatusLayout.addView(refreshLayout);
        }
        if (pager.isRefreshing()) {
            pager.reset();
            refreshLayout.closeHeaderOrFooter();
        }

        // A page counter of 1 with fewer than 10 users means there is only one page; for example,
        // 7 users turn load-more off with no hint.
        if (pager.getCount() == 1 && seats.size() < 10) {
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMoreHint(false);
        } else {
            loadMoreAdapter.setLoadMoreEnabled(true);
        }

        // 限制请求总数
        if (pager.getItemCount() >= 100) {
            loadMoreAdapter.setHintLayout(R.layout.hw_live_ui_online_number_limit_hint);
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMoreHint(true);
        } else {
            pager.addAllItems(seats);
            // The counter advances only when a page was actually added.
            pager.increment();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Also removes refreshLayout, which onSeatsLoaded puts back on the next successful load.
     */
    private void showErrorView() {
        pageStatusLayout.removeAllViews();
        View errorView = View.inflate(getContext(), R.layout.hw_live_ui_common_error_layout, null);
        ((ImageView) errorView.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.hw_live_ui_common_icon_error);
        ((TextView) errorView.findViewById(R.id.tv_no_desc)).setText(R.string.live_ui_base_data_error_hint);
        pageStatusLayout.addView(errorView);
    }
}
