/*
 * Shows a room's weekly ranking with rank type 0, using the same layout, adapter setup and status
 * bar logic as the charm ranking. The activity is cached in onAttach. onViewCreated binds the
 * views and builds the adapter before the loader is created, so the adapter and refresh layout
 * exist when results arrive. Each successful page is split three ways: the leader goes to the
 * activity's bottom item, up to three more go to the header row, and the remainder fills the list.
 * An empty result shows the empty hint, and onCountLoaded shows the error hint.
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

public class WelroFenRoomRankContributionFragment extends HWBaseFragment implements PageListCallback,
        OnRefreshListener {

    public String roomUid; //房间的UID
    public WelroFenRoomWeekRankActivity activity;
    /**
     * Created in loadData. onRefresh calls it, so it relies on the first load having been started.
     */
    public RoomWeekRankLoader presenter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SeatInfoList dataSource; //用于recyclerview的数据源
    /**
     * Reassigned on every successful load. The adapter's header callback reads the field rather
     * than a captured copy.
     */
    public List<SeatMember> rankList = new ArrayList<>(); //用来存储前三数据
    public LinearLayoutManager layoutManager;
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * Computed in initRecyclerView as the status bar height plus 50dp.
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
        refreshLayout.setOnRefreshListener(this);
        // Refresh-layout load more is on with auto load off. Whether the footer can page is
        // decided by loadMoreAdapter in onPageLoaded.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        initRecyclerView();
    }

    private void loadData() {
        // The cast assumes the "roomUid" extra is a String. activity is already set by onAttach at
        // this point.
        roomUid = (String) IntentUtils.getExtra("roomUid", activity.getIntent());

        //初始化排行数据加载类
        presenter = new RoomWeekRankLoader();
        presenter.setListener(this);

        // The 100 matches the display cap checked in onPageLoaded.
        presenter.loadWeekRank(activity, 0, roomUid, 100);
    }

    private void initRecyclerView() {
        dataSource = new SeatInfoList();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        HeaderItemInfo footer3 = new HeaderItemInfo(0, HWWeekRankTopThreeViewHolder.class);
        // Every content position reports type 1, the single type registered with addContentItem.
        // The header gets rankList, and load more starts disabled.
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
        // Each scroll recomputes the title and status bar colors.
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
        // Requires a non-empty list; onPageLoaded calls this only when size > 0. The leader's uid
        // and remark go to the activity's bottom item before the entry is removed.
        SeatMember topOne = datalist.get(0);
        activity.bindBottomItem(topOne.getUser().getUid(),topOne.getRemark());
        datalist.remove(topOne);
        List<SeatMember> result = new ArrayList<>();
        if (datalist.size() > 0) {
            // At most three entries are taken, at indices 0 to 2. Example: 6 entries gives 1 to
            // the bottom item, 3 to the header and 2 to the list. 3 entries gives 1 to the bottom
            // item, 2 to the header and none to the list.
            for (int i = 0; i < datalist.size() && i <= 2; i++) {
                result.add(datalist.get(i));
            }
            // Removes the taken entries from the caller's list, leaving only the rows for
            // dataSource.
            datalist.removeAll(result);
        }
        return result;
    }

    public void updateStatusBarColor() { // 更新统一的状态栏颜色
        if (activity == null) return;
        // When the header at position 0 has scrolled off, the bars use the solid color.
        if (layoutManager != null && recyclerView != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            final Rect bounds = new Rect();
            View child = layoutManager.findViewByPosition(0);
            // The header view can be null before layout, in which case the colors stay as they
            // are.
            if (child != null){
                child.getLocalVisibleRect(bounds); //获取第一项的可见区域
                // Example: with a 200px threshold, 600px of the header visible gives transparent
                // bars. At 180px visible, they switch to the solid color.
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

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadWeekRank(activity, 0, roomUid, 100);
    }

    @Override
    public void onPageLoaded(int requestExtCode, List<SeatMember> dataList) {
        // Stops the refresh or load-more animation before handling either the data or the empty
        // case.
        refreshLayout.closeHeaderOrFooter();
        if (dataList.size() > 0) {
            setContentVisible(true);
            // Clearing first makes a refresh replace the rows rather than append them.
            dataSource.getItems().clear();
            rankList = takeTopThree(dataList);
            dataSource.getItems().addAll(dataList);
            // Adds a fixed 3 for the header instead of rankList.size(). The two differ only when
            // fewer than four entries arrive. Example: 101 entries gives 97 rows plus 3, which is
            // 100 and enables load more. Nothing here disables it again.
            if (dataSource.getCount() + 3 >= 100) { // 达到显示上限
                loadMoreAdapter.setLoadMoreEnabled(true);
            }
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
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
        // Without an attached activity, neither the bottom bar nor the empty-state container is
        // changed.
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
