/*
 * Shows a room's weekly ranking. The loader is asked for rank type 1, and the list layout is
 * shared with the contribution ranking. onAttach caches the host activity, and onViewCreated binds
 * the views, builds the list adapter, then starts the first load. That order matters, because the
 * adapter and refresh layout must exist before the loader calls back. On a successful page, the
 * first entry goes to the activity's bottom item and the next up to three go to a header row. The
 * rest fill the list. Scrolling recolors the title and status bars, and pull-to-refresh repeats
 * the same request.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import adapter.item.HeaderItemInfo;
import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.statusbar.StatusBarUtil;
import app.jump.IntentUtils;
import app.util.DensityUtils;
import app.report.model.SeatMember;
import app.report.listener.PageListCallback;
import app.live.room.list.SeatInfoList;
import app.live.ranking.RoomWeekRankLoader;

import syvelio.framework.loadmore.LoadMoreAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.fragment.HWBaseFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomWeekRankActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.WelroFenRoomWeekRankViewHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.HWWeekRankTopThreeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WelroFenRoomRankCharmFragment extends HWBaseFragment implements PageListCallback,
        OnRefreshListener {

    public String roomUid; //房间的UID
    public WelroFenRoomWeekRankActivity activity;
    /**
     * Created in loadData, so onRefresh works only after the first load has started.
     */
    public RoomWeekRankLoader presenter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SeatInfoList dataSource; //用于recyclerview的数据源
    /**
     * Replaced with a new list on every successful load. The header callback reads this field each
     * time, so the adapter shows the latest list.
     */
    public List<SeatMember> rankList = new ArrayList<>(); //用来存储前三数据
    public LinearLayoutManager layoutManager;
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * Set in initRecyclerView to the status bar height plus 50dp.
     */
    public int scrollThreshold = 0; // 状态栏颜色切换的滑动阈值
    public LinearLayout noDataContainer;
    public TextView noDataTipView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an WelroFenRoomWeekRankActivity or this cast throws. The later null
        // checks on activity cover calls made before attach.
        activity = (WelroFenRoomWeekRankActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hw_live_room_week_rank_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadData();
    }

    private void bindViews(View v) {
        refreshLayout = v.findViewById(R.id.live_room_rank_refresh_layout);
        recyclerView = v.findViewById(R.id.live_room_rank_recycler);
        noDataContainer = v.findViewById(R.id.tv_hw_rank_no_data_tip_container);
        noDataTipView = v.findViewById(R.id.tv_hw_rank_no_data_tip);
        // Load more is enabled on the refresh layout but auto load is off. Paging is instead gated
        // through loadMoreAdapter in onPageLoaded.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        initRecyclerView();
    }

    private void loadData() {
        // The cast assumes the "roomUid" extra is a String. activity must already be set, which
        // onAttach guarantees before onViewCreated.
        roomUid = (String) IntentUtils.getExtra("roomUid", activity.getIntent());

        //初始化排行数据加载类
        presenter = new RoomWeekRankLoader();
        presenter.setListener(this);
        // The 100 here matches the display cap checked in onPageLoaded.
        presenter.loadWeekRank(activity, 1, roomUid, 100);
    }

    private void initRecyclerView() {
        dataSource = new SeatInfoList();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        HeaderItemInfo footer3 = new HeaderItemInfo(0, HWWeekRankTopThreeViewHolder.class);
        // getViewType returns 1 for every position, matching the only content type registered with
        // addContentItem. Load more starts disabled.
        loadMoreAdapter = LoadMoreAdapter.with(
                AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder() {
                    @Override
                    public int getViewType(int i) {
                        return 1;
                    }

                    @Override
                    public Object getHeaderData(int i) {
                        return rankList;
                    }
                }).addHeaderItem(footer3)
                        .setDataSource(dataSource)
                        .addContentItem(1, WelroFenRoomWeekRankViewHolder.class)
                        .build())
                .setLoadMoreEnabled(false)
                .setFooterLayout(R.layout.hw_live_room_week_rank_list_footer)
                .attachTo(recyclerView);
        //注册滑动监听
        // 第一项可见高度不超过阈值时显示统一颜色状态栏，否则显示透明状态栏
        scrollThreshold = StatusBarUtil.getStatusBarHeight((Context) activity) + DensityUtils.dpToPx(activity, 50.0F);
        // Recomputes the bar colors on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStatusBarColor();
            }
        });
    }

    private List<SeatMember> takeTopThree(List<SeatMember> datalist) {
        // get(0) needs a non-empty list; onPageLoaded calls this only when size > 0. The top
        // entry's uid and remark go to the activity's bottom item, and the entry is then removed
        // from the list.
        SeatMember topOne = datalist.get(0);
        activity.bindBottomItem(topOne.getUser().getUid(),topOne.getRemark());
        datalist.remove(topOne);
        List<SeatMember> result = new ArrayList<>();
        if (datalist.size() > 0) {
            // Takes at most three entries, at indices 0 to 2. Example: 5 entries gives 1 to the
            // bottom item, 3 to the header and 1 left for the list. 2 entries gives 1 to the
            // bottom item, 1 to the header and an empty list.
            for (int i = 0; i < datalist.size() && i <= 2; i++) {
                result.add(datalist.get(i));
            }
            // Mutates the caller's list, and the remainder is what fills dataSource.
            datalist.removeAll(result);
        }
        return result;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadWeekRank(activity, 1, roomUid, 100);
    }

    @Override
    public void onPageLoaded(int requestExtCode, List<SeatMember> dataList) {
        // Ends the refresh or load-more animation on both the data and empty paths.
        refreshLayout.closeHeaderOrFooter();
        if (dataList.size() > 0) {
            setContentVisible(true);
            // Clearing first makes a refresh replace the rows instead of appending them.
            dataSource.getItems().clear();
            rankList = takeTopThree(dataList);
            dataSource.getItems().addAll(dataList);
            // Counts the list rows plus the header entries. Example: 101 entries gives 97 rows
            // plus 3, which is 100 and enables load more. 100 entries gives 96 plus 3, which is 99
            // and does not. Nothing in this class turns it off again.
            if (dataSource.getCount() + rankList.size() >= 100) { // 达到显示上限
                loadMoreAdapter.setLoadMoreEnabled(true);
            }
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

     public void updateStatusBarColor() { // 更新统一的状态栏颜色
         if (activity == null) return;
         // If item 0, the header, is not the first visible item, the list is scrolled past it and
         // the bars use the solid color.
         if (layoutManager != null && recyclerView != null && layoutManager.findFirstVisibleItemPosition() == 0) {
             final Rect bounds = new Rect();
             View child = layoutManager.findViewByPosition(0);
             // If the header view is not laid out yet, the colors are left unchanged.
             if (child != null) {
                 child.getLocalVisibleRect(bounds); //获取第一项的可见区域
                 // Example: with a threshold of 200px, a header showing 600px makes the bars
                 // transparent. Once only 150px shows, they switch to the solid color.
                 if (bounds.height() <= scrollThreshold) {
                     activity.setTitleBarColor(getColor(R.color.live_ui_color_FE953F));
                     activity.setStatusBarColor(getColor(R.color.live_ui_color_FE953F));
                 } else {
                     activity.setTitleBarColor(getColor(R.color.transparent));
                     activity.setStatusBarColor(getColor(R.color.transparent));
                 }
             }
         } else {
             activity.setTitleBarColor(getColor(R.color.live_ui_color_FE953F));
             activity.setStatusBarColor(getColor(R.color.live_ui_color_FE953F));
         }
    }

    private void showErrorView() {
        setContentVisible(false);
        noDataTipView.setText(R.string.live_ui_base_data_error_hint);
    }

    private void showEmptyView() {
        setContentVisible(false);
        noDataTipView.setText(R.string.hw_live_ui_empty_ranking_data);
    }

    private void setContentVisible(boolean isVisible) {
        // Before attach there is no activity, so neither the bottom bar nor the empty-state
        // container changes.
        if (activity == null) {
            return;
        }
        if (isVisible) {
            activity.setBottomVisible(true);
            noDataContainer.setVisibility(View.GONE);
        } else {
            activity.setBottomVisible(false);
            noDataContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountLoaded(int requestExtCode) {
        refreshLayout.closeHeaderOrFooter();
        showErrorView();
    }
}
