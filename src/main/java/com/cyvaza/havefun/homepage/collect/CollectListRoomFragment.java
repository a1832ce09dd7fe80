/*
 * Shows a paged list of followed rooms with pull-to-refresh and load-more, rendering every row
 * with a single holder type. Refresh and load-more both go through initRefreshLayout, which sets
 * the paging fields on dataModel and issues one fetch. onFollowRoomsLoaded or onFollowRoomsError
 * then clears the active flag and updates the list and status views. On success it also saves the
 * response's timestamp and label as the start time and last id for the next page. A bar with a
 * back button, inflated into the fixed footer slot, and separate empty and bad-network views
 * complete the page.
 */
package com.cyvaza.havefun.homepage.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ThrottledClickListener;
import app.skin.SkinConfig;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.util.DensityUtils;

import app.havefun.follow.bean.FootprintRoomBean;
import app.havefun.follow.callback.FollowListCallback;
import app.havefun.follow.presenter.FollowListPresenter;
import app.havefun.follow.task.FollowRoomTask;

import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.collect.viewholder.HwCollectListViewHolderIFocusAndFoot;

import java.util.List;

import org.json.JSONObject;

public class CollectListRoomFragment extends HWFragmentListTemplate implements FollowListCallback {

    public FollowListPresenter dataModel = new FollowListPresenter();
    public FollowRoomTask presenter;
    public AdapterForFragment listAdapter;
    public View badNetView;
    public View emptyView;
    /**
     * Exactly one of these is set while a request is in flight; the callbacks read them to choose
     * between replacing and appending.
     */
    public boolean refreshing = false, loadingMore = false;

    @Override
    public boolean isAutoRefreshOnStart() {
        return true;
    }

    /**
     * Refresh restarts paging from page 1 with an empty start time and last id. Load-more asks for
     * the next page and reuses the start time and last id saved from the previous response in
     * onFollowRoomsLoaded.
     */
    private void initRefreshLayout() {
        if (refreshing) {
            dataModel.setStartTime("");
            dataModel.setPage(1);
            dataModel.setLastId("");
        } else if (loadingMore) {
            dataModel.setPage(dataModel.getPage() + 1);
        }
        // If neither flag is set, the current page is requested again with the saved paging
        // values.
        presenter.fetchFollowRoomPage(dataModel.getPage(), dataModel.getStartTime(), dataModel.getLastId(), dataModel.getLimit());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        listAdapter = AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Every row uses view type 0, so all items render with the same holder.
                return 0;
            }
        }).addContentItem(0, HwCollectListViewHolderIFocusAndFoot.class)
                .setDataSource(dataModel)
                .build();
        return listAdapter;
    }

    @Override
    public View createBadNetView(PageStatusLayout statusLayout) {
        badNetView = LayoutInflater.from(getActivity()).inflate(R.layout.hw_bad_net_layout, statusLayout, false);
        badNetView.setBackgroundColor(getColor(R.color.color_skin_bg));
        // Retry disables refresh, clears the status view and calls autoRefresh, which comes back
        // through onRefresh and restarts from page 1.
        badNetView.findViewById(R.id.tv_retry).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                setRefreshEnabled(false);
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return badNetView;
    }

    @Override
    public View createEmptyView(PageStatusLayout statusLayout) {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.hw_homepage_collect_list_room_empty, statusLayout, false);
        emptyView.setBackgroundColor(getColor(R.color.color_skin_bg));
        return emptyView;
    }

    @Override
    public void onFixedFooterReady(FrameLayout footer) {
        // Inflates the title bar into the footer slot; its back button closes the hosting
        // activity.
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.hw_homepage_collect_list_room_title, footer)
                .findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    @Override
    public void onRefreshContainerReady(FrameLayout extractContainer) {
        super.onRefreshContainerReady(extractContainer);
        // 这里可以获取加载RecyclerView容器控件，对整体布局进行适配
        extractContainer.setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
        // 这里可以获取加载RecyclerView的控件，对RecyclerView进行适配
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
    }

    @Override
    public void onJsonReceived(JSONObject json) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setPadding(DensityUtils.dp2px(getActivity(), 16.0F), DensityUtils.dp2px(getActivity(), 0.0F), DensityUtils.dp2px(getActivity(), 16.0F), DensityUtils.dp2px(getActivity(), 0.0F));
        // Load-more is switched on here, and the task must be created before the first onRefresh
        // calls initRefreshLayout.
        getRefreshLayout().setEnableLoadMore(true);
        presenter = new FollowRoomTask(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataModel.reset();
    }

    @Override
    public void onFollowRoomsError(String msg) {
        if (refreshing) {
            finishRefresh();
            refreshing = false;
        } else if (loadingMore) {
            finishLoadMore();
            loadingMore = false;
            // A failed load-more steps the page back, so the next load-more asks for the same page
            // again.
            dataModel.setPage(dataModel.getPage() - 1);
        }
        setRefreshEnabled(true);
        // The bad-network view replaces the list only when no rows are shown; otherwise the
        // existing rows stay visible.
        if (dataModel.getItemCount() <= 0) {
            showBadNetView();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        setRefreshEnabled(false);
        refreshing = true;
        initRefreshLayout();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadingMore = true;
        initRefreshLayout();
    }

    @Override
    public void onFollowRoomsLoaded(List<FootprintRoomBean> data, String lastTimeStamp, String label) {
        if (refreshing) {
            finishRefresh();
            refreshing = false;
            setRefreshEnabled(true);
            // A refresh replaces the whole list; an empty first page switches to the empty view.
            dataModel.reset();
            dataModel.addAllItems(data);
            if (dataModel.getItemCount() == 0) {
                showEmptyView();
            }
        } else if (loadingMore) {
            finishLoadMore();
            loadingMore = false;
            // An empty load-more page adds nothing and only re-enables refresh.
            if (data.size() != 0) {
                dataModel.addAllItems(data);
            } else {
                setRefreshEnabled(true);
            }
        }
        // Saved on both branches, so a refresh response seeds the start time and last id that the
        // first load-more sends.
        dataModel.setStartTime(lastTimeStamp);
        dataModel.setLastId(label);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRequest(SkinConfig config) {
        super.setRequest(config);
    }
}
