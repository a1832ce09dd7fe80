/*
 * Shows the current user's fans through a RelationListPresenter, with paging reset by
 * pull-to-refresh and advanced by load-more. A tip bar in the fixed header is shown only while the
 * data reports unfollowed entries; it is recomputed after each loaded batch and after each follow
 * broadcast. The broadcast receiver flips the matching row's follow flag in place. The failure
 * paths hide the tip and show the error view only when the list is empty.
 */
package com.cyvaza.havefun.usercenter.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.jump.IntentUtils;
import framework.app.template.pager.listener.PageLoadListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.relation.bean.RelationUser;
import app.relation.list.FansListPage;
import app.relation.presenter.RelationListPresenter;
import app.relation.view.RelationListView;
import app.util.CommonUtils;

import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.contact.holder.RelationUserViewHolder;

import java.util.List;

public class FansListFragment extends RelationListFragment implements RelationListView {

    public FansListPage dataHolder;

    public RelationListPresenter loadHelper;

    /**
     * 粉丝tab顶部的提示栏
     */
    public View tipView;

    public BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("com.cyvaza.havefun.follow_or_cancel".equalsIgnoreCase(action)) {
                String type = IntentUtils.getString("type", intent);
                String friendUid = IntentUtils.getString("friend_uid", intent);
                if (dataHolder != null) {
                    // A uid that is not in the loaded list gives -1, and the broadcast is ignored.
                    int index = dataHolder.indexOfUid(friendUid);
                    if (index == -1) {
                        return;
                    }

                    // 切换关注状态
                    if ("0".equalsIgnoreCase(type)) {
                        // The flag stored is the inverse of the broadcast type: "0" becomes
                        // isFollow "1", and any other value, null included, becomes "0".
                        type = "1";
                    } else {
                        type = "0";
                    }
                    dataHolder.getItem(index).setIsFollow(type);
                    getAdapter().notifyItemChanged(index);

                    // 刷新完ui之后，更新一下顶部的提示条
                    updateTipVisibility();
                }
            }
        }
    };

    @Override
    public RecyclerView.Adapter createAdapter() {
        dataHolder = new FansListPage();
        // The page is reset before being bound as the adapter's data source.
        dataHolder.resetToDefaults();
        dataHolder.reset();
        return AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // 只有一种列表项类型
                String desc = dataHolder.getItem(position).getCard();
                // Both branches return 0, so every fan row uses RelationUserViewHolder.
                if ("".equals(desc)) {
                    return 0;
                }
                return 0;
            }
        }).setDataSource(dataHolder)
                .addContentItem(0, RelationUserViewHolder.class)
                .build();
    }

    @Override
    public void showList(List<RelationUser> recommends, String lastFriendId, String userId) {
        // A page reporting a count of exactly one is emptied first, so that entry does not sit
        // beside the fetched fans.
        if (dataHolder.getCount() == 1) {
            dataHolder.getItems().clear();
        }

        if (CommonUtils.isBlank(lastFriendId)) {
            // A blank lastFriendId is where pull-to-refresh, disabled in onRefresh, is turned back
            // on.
            setRefreshEnabled(true);
        }

        dataHolder.update(recommends, lastFriendId, userId);
        // The tip is recomputed from the merged data before the adapter redraws.
        updateTipVisibility();

        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFixedHeaderReady(FrameLayout header) {
        super.onFixedHeaderReady(header);

        // Inflated hidden into the fixed header, and revealed only by updateTipVisibility.
        tipView = LayoutInflater.from(getContext()).inflate(R.layout.lib_user_fragment_fan_tip_layout, header, false);
        tipView.setVisibility(View.GONE);
        header.addView(tipView);
    }

    public RelationListPresenter initRefreshLayout() {
        if (loadHelper == null) {
            loadHelper = new RelationListPresenter(this);
        }
        return loadHelper;
    }

    private void requestData(boolean isReset) {
        // Passes !isReset, so a refresh requests false and a load-more requests true.
        initRefreshLayout().loadFansList(this, dataHolder, !isReset);
    }

    @Override
    public boolean isAutoRefreshOnStart() {
        return false;
    }


    /**
     * 更新一下粉丝列表提示栏的显示
     */
    public void updateTipVisibility() {
        // tipView stays null until onFixedHeaderReady runs, and dataHolder until createAdapter
        // runs, so either may be missing when this is called.
        if (dataHolder != null && tipView != null) {
            // The tip is visible while dataHolder.hasUnfollowed() is true and gone otherwise.
            if (dataHolder.hasUnfollowed()) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLoadListener(new PageLoadListener(this) {
            @Override
            public void onLoadRequested() {
                // A load request triggers the refresh layout's autoRefresh instead of a direct
                // fetch.
                getRefreshLayout().autoRefresh();
            }

            @Override
            public void onLoadComplete() {
            }
        });

        // 关注或取消关注的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.havefun.follow_or_cancel");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(followReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(followReceiver);
    }

    @Override
    public void onLoadFailed() {
        if (dataHolder.getCount() == 1) {
            dataHolder.getItems().clear();
            getAdapter().notifyDataSetChanged();
        }
        if (dataHolder.getItemCount() <= 0) {
            // The tip is hidden together with showing the error view, so it does not sit above an
            // empty list.
            tipView.setVisibility(View.GONE);
            showErrorView();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        dataHolder.reset();
        // 禁止下拉刷新
        setRefreshEnabled(false);
        // Refreshing stays disabled until showList receives a blank lastFriendId or an error path
        // re-enables it.
        requestData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advancing the page before requesting makes the presenter fetch the next batch in append
        // mode.
        dataHolder.increment();
        requestData(false);
    }

    @Override
    public void showError(String msg) {
        if (dataHolder.getCount() == 1) {
            dataHolder.getItems().clear();
            getAdapter().notifyDataSetChanged();
        }
        if (dataHolder.getItemCount() <= 0) {
            tipView.setVisibility(View.GONE);
            showErrorView();

            setRefreshEnabled(true);//可刷新
        }
    }


}
