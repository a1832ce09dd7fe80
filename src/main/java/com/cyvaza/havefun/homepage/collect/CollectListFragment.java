/*
 * Builds a three-section list of followed rooms, recommended rooms and visited rooms from three
 * separate requests, and appends later pages of visited rooms on load-more. A refresh fires all
 * three requests, and each success or error callback stores its data or sets the error flag and
 * then calls refreshPage. refreshPage counts the responses and rebuilds dataModel only once three
 * have arrived. Each section is written into dataModel as a title row plus either its items or an
 * empty-message row, and the adapter picks each row's layout from the item's label. The refreshing
 * and loadingMore flags decide whether refreshPage rebuilds the whole list or appends to it, and
 * the three buffer lists are cleared after every build.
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
import framework.app.template.pager.listener.PageLoadListener;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.util.DensityUtils;

import app.havefun.follow.bean.FootprintRoomBean;
import app.havefun.follow.callback.DeleteCallback;
import app.havefun.follow.callback.FollowListCallback;
import app.havefun.follow.callback.FootprintListCallback;
import app.havefun.follow.callback.RecommendListCallback;
import app.havefun.follow.presenter.FollowListPresenter;
import app.havefun.follow.task.DeleteFootprintTask;
import app.havefun.follow.task.FollowRoomTask;
import app.havefun.follow.task.FootprintRoomTask;
import app.havefun.follow.task.RecommendRoomTask;

import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.collect.viewholder.HwCollectListViewHolderIFocusAndFoot;
import com.cyvaza.havefun.homepage.collect.viewholder.HwCollectListViewHolderItemEmpty;
import com.cyvaza.havefun.homepage.collect.viewholder.HwCollectListViewHolderItemTitle;
import com.cyvaza.havefun.homepage.collect.viewholder.HwCollectListViewHolderRecommend;

import java.util.ArrayList;
import java.util.List;

public class CollectListFragment extends HWFragmentListTemplate implements FollowListCallback, FootprintListCallback, RecommendListCallback, DeleteCallback {

    // 数据展示
    public AdapterForFragment listAdapter;
    /**
     * Backing list for the adapter; it holds the flattened section rows and the page number used
     * for footprint load-more.
     */
    public FollowListPresenter dataModel = new FollowListPresenter();
    //UI刷新
    public boolean refreshing = false, loadingMore = false;
    public FollowRoomTask listPresenter;
    public RecommendRoomTask recommendPresenter;
    public FootprintRoomTask footPresenter;
    public DeleteFootprintTask errorPresenter;
    public boolean error;
    /**
     * Counts responses since the last refresh. onRefresh resets it to 0 and load-more does not, so
     * after a refresh it stays at 3 or more and each later load-more response passes the check in
     * refreshPage at once.
     */
    public int requestCount = 0;

    /**
     * Buffers filled by the callbacks and emptied by refreshPage. Each callback replaces the
     * reference with the list it received.
     */
    public List<FootprintRoomBean> roomItems = new ArrayList<>();
    public List<FootprintRoomBean> recommendItems = new ArrayList<>();
    public List<FootprintRoomBean> footItems = new ArrayList<>();

    @Override
    public boolean isAutoRefreshOnStart() {
        return true;
    }

    // 取出“我的足迹”标题之后的所有条目
    private List<FootprintRoomBean> initRefreshLayout() {
        // If no row has label 3 (the footprint title, which is only set when footprints exist),
        // headWild stays 0 and the result covers every row after the first.
        int headWild = 0;
        for (int i = 0; i < dataModel.getItemCount(); i++) {
            if (dataModel.getItem(i).getLabel().equals("3")) {
                headWild = i;
                break;
            }
        }
        // Returns a subList view of the list from getItems, from the row after the title to the
        // end. With six rows and the title at index 3, that is indices 4 to 5.
        return dataModel.getItems().subList(headWild + 1, dataModel.getItemCount());
    }

    private void refreshPage() {
        // 3个请求，当请求次数为3的时候，就可以更新页面了
        try {
            // Runs once per response, whether it is a success or an error.
            requestCount++;
            // Whichever response arrives third triggers the rebuild.
            if (requestCount >= 3) {
                // error is set by any of the three error callbacks. It is cleared when a refresh
                // or load-more starts and by a click on the empty view.
                if (error) {
                    // On error no rows are built; the indicators are stopped and the error layout
                    // replaces the list.
                    if (refreshing) {
                        finishRefresh();
                        refreshing = false;
                        setRefreshEnabled(true);
                    } else if (loadingMore) {
                        loadingMore = false;
                        finishLoadMore();
                    }
                    showEmptyView();
                } else {
                    if (refreshing) {
                        finishRefresh();
                        refreshing = false;
                        setRefreshEnabled(true);
                        // 重置下列表
                        dataModel.reset();
                        // 收藏的房间
                        FootprintRoomBean roomTitle = new FootprintRoomBean();
                        roomTitle.setTimestamp("收藏的房间");
                        // A non-empty section gets a label 1 title followed by its items. An empty
                        // one gets a label 8 title, which the adapter renders with the title
                        // holder through its default branch, plus a label 7 row that carries the
                        // empty text.
                        if (roomItems != null && roomItems.size() > 0) {
                            roomTitle.setLabel("1");
                            dataModel.addItem(roomTitle);
                            dataModel.addAllItems(roomItems);
                        } else {
                            roomTitle.setLabel("8");
                            FootprintRoomBean roomEmpty = new FootprintRoomBean();
                            roomEmpty.setLabel("7");
                            roomEmpty.setDateText(getResources().getString(R.string.hw_collect_list_item_focus_empty));
                            dataModel.addItem(roomTitle);
                            dataModel.addItem(roomEmpty);
                        }
                        // 推荐的房间
                        FootprintRoomBean recommendTitle = new FootprintRoomBean();
                        recommendTitle.setTimestamp("推荐关注");
                        recommendTitle.setLabel("2");
                        if (recommendItems != null && recommendItems.size() > 0) {
                            FootprintRoomBean recommendList = new FootprintRoomBean();
                            recommendList.setLabel("5");
                            // The recommended rooms go into a single label 5 row as a copy, so the
                            // clear() at the end of this method does not empty the list that row
                            // holds.
                            recommendList.setItems(new ArrayList<>(recommendItems));
                            dataModel.addItem(recommendTitle);
                            dataModel.addItem(recommendList);
                        } else {
                            FootprintRoomBean recommendEmpty = new FootprintRoomBean();
                            recommendEmpty.setLabel("7");
                            recommendEmpty.setDateText(getResources().getString(R.string.hw_collect_list_item_recommend_empty));
                            dataModel.addItem(recommendTitle);
                            dataModel.addItem(recommendEmpty);
                        }
                        // 我的足迹
                        FootprintRoomBean footTitle = new FootprintRoomBean();
                        footTitle.setTimestamp("我的足迹");

                        // The label 3 title is the marker that initRefreshLayout searches for, so
                        // it is set only when there are footprint rows after it.
                        if (footItems != null && footItems.size() > 0) {
                            footTitle.setLabel("3");
                            dataModel.addItem(footTitle);
                            dataModel.addAllItems(footItems);
                        } else {
                            footTitle.setLabel("8");
                            FootprintRoomBean footEmpty = new FootprintRoomBean();
                            footEmpty.setLabel("7");
                            footEmpty.setDateText(getResources().getString(R.string.hw_collect_list_item_foot_empty));
                            dataModel.addItem(footTitle);
                            dataModel.addItem(footEmpty);
                            // 足迹为空，没有更多数据了
                            setRefreshEnabled(true);
                        }

                    } else if (loadingMore) {
                        loadingMore = false;
                        finishLoadMore();
                        // Load-more appends footprint rows only; the titles and other sections
                        // stay as built by the last refresh.
                        if (footItems != null && footItems.size() > 0) {
                            dataModel.addAllItems(footItems);
                        } else {
                            // 足迹为空，没有更多数据了
                            setRefreshEnabled(true);
                        }
                    }
                    // Shows the page-level empty view when the followed and recommended buffers
                    // are empty and the last row after the footprint title is an empty-message
                    // row. For an all-empty refresh the labels are [8, 7, 2, 7, 8, 7]; there is no
                    // label 3, so the view spans indices 1 to 5 and its last row has label 7.
                    // After a load-more, the first two buffers were already cleared by the
                    // previous build.
                    if (roomItems.size() == 0 && recommendItems.size() == 0 && initRefreshLayout().get(initRefreshLayout().size() - 1).getLabel().equals("7")) {
                        showEmptyView();
                        // Both branches clear the buffers, and because the buffers are the
                        // callbacks' own lists, this also empties the lists that were delivered.
                        roomItems.clear();
                        recommendItems.clear();
                        footItems.clear();
                    } else {
                        listAdapter.notifyDataSetChanged();
                        roomItems.clear();
                        recommendItems.clear();
                        footItems.clear();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while building is printed and swallowed, so the flags and the
            // list keep whatever state they had reached.
            e.printStackTrace();
        }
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
                // Maps labels to four holders: 1 to 3 are titles, 4 and 6 are room rows, 5 is the
                // recommend row, and 7 is the empty row. Any other label, such as the 8 used for
                // the titles of empty sections, falls through to the title type.
                if (dataModel.getItem(position).getLabel().equals("1") || dataModel.getItem(position).getLabel().equals("2") || dataModel.getItem(position).getLabel().equals("3")) {
                    return 1;// 标题
                } else if (dataModel.getItem(position).getLabel().equals("4") || dataModel.getItem(position).getLabel().equals("6")) {
                    return 2;// 收藏与足迹的房间item
                } else if (dataModel.getItem(position).getLabel().equals("5")) {
                    return 3;// 推荐的房间item
                } else if (dataModel.getItem(position).getLabel().equals("7")) {
                    return 4;// 没有数据了
                } else {
                    return 1;
                }
            }
        }).addContentItem(1, HwCollectListViewHolderItemTitle.class)
                .addContentItem(2, HwCollectListViewHolderIFocusAndFoot.class)
                .addContentItem(3, HwCollectListViewHolderRecommend.class)
                .addContentItem(4, HwCollectListViewHolderItemEmpty.class)
                .setDataSource(dataModel)
                .build();
        return listAdapter;
    }

    @Override
    public View createEmptyView(PageStatusLayout statusLayout) {
        // One error layout serves both the all-empty case and the error case from refreshPage, and
        // tapping it starts a fresh three-request refresh.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hw_ui_error_layout, statusLayout, false);
        view.setBackgroundColor(getColor(R.color.color_skin_bg));
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clears error before restarting. onRefresh clears it as well.
                error = false;
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }

    @Override
    public void onFixedFooterReady(FrameLayout footer) {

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
    public View createBadNetView(PageStatusLayout statusLayout) {
        // No bad-network view is supplied; request errors surface through the empty view shown by
        // refreshPage.
        return null;
    }

    @Override
    public void onFollowRoomsError(String msg) {
        // An error still counts as one of the three responses, so a failed request does not stop
        // the rebuild from running.
        error = true;
        refreshPage();
    }

    @Override
    public void onFollowRoomsLoaded(List<FootprintRoomBean> data, String lastTimeStamp, String mLabel) {
        // Stores the delivered list itself rather than a copy, which is why the clear() in
        // refreshPage empties it.
        roomItems = data;
        refreshPage();
    }

    @Override
    public void onFootprintRoomsLoaded(List<FootprintRoomBean> data, String lastTimeStamp, String mLabel) {
        footItems = data;
        refreshPage();
    }

    @Override
    public void onSuccess() {
        try {
            // 已经确定返回成功，删除原来的足迹数据
            dataModel.getItems().removeAll(initRefreshLayout());
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds 16dp of horizontal padding and no vertical padding.
        getRecyclerView().setPadding(DensityUtils.dp2px(getActivity(), 16.0F), DensityUtils.dp2px(getActivity(), 0.0F), DensityUtils.dp2px(getActivity(), 16.0F), DensityUtils.dp2px(getActivity(), 0.0F));
        // onRefresh and onLoadMore call these tasks, so they have to exist before the first
        // refresh runs.
        listPresenter = new FollowRoomTask(getActivity(), this);
        recommendPresenter = new RecommendRoomTask(this, this);
        footPresenter = new FootprintRoomTask(this, this);
        errorPresenter = new DeleteFootprintTask(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLoadListener(new PageLoadListener(this) {
            @Override
            public void onLoadRequested() {
            }

            @Override
            public void onLoadComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list model when the fragment is destroyed.
        dataModel.reset();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onFootprintRoomsError(String msg) {
        error = true;
        refreshPage();
    }

    @Override
    public void onRecommendRoomsError(String msg) {
        error = true;
        refreshPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        error = false;
        setRefreshEnabled(false);
        // Zeroing the count and clearing error means only these three new responses decide the
        // result; refresh stays disabled until refreshPage re-enables it. The followed rooms are
        // requested as page 1 with limit 3 and the footprints as page 1 with limit 10.
        requestCount = 0;
        // 收藏的房间
        listPresenter.fetchFollowRoomPage(1, "", "", 3);
        // 推荐的房间
        recommendPresenter.fetchRecommendRoomPage(0, 1, 4, "0", "", "");
        // 我的足迹房间
        footPresenter.fetchFootprintRoomPage(1, "", "", 10);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadingMore = true;
        error = false;
        // Advances the page before fetching. Only one response follows, and refreshPage handles it
        // at once because requestCount still holds the value from the refresh.
        dataModel.setPage(dataModel.getPage() + 1);
        footPresenter.fetchFootprintRoomPage(dataModel.getPage(), "", "", 10);
    }

    @Override
    public void onRecommendRoomsLoaded(List<FootprintRoomBean> data, String lastTimeStamp, String label) {
        recommendItems = data;
        refreshPage();
    }
}
