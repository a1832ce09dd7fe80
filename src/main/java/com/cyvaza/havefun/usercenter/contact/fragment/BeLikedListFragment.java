/*
 * Shows the users who liked the current user, loaded page by page through a LikeListPresenter.
 * Pull-to-refresh resets the paging and load-more advances it. A local follow/unfollow broadcast
 * patches the matching row's follow flag in place, without a reload. The failure paths clear a
 * lone leftover item and show the error view only when the list is empty, re-enabling
 * pull-to-refresh so the user can retry.
 */
package com.cyvaza.havefun.usercenter.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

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
import app.relation.list.LikeListPage;
import app.relation.presenter.LikeListPresenter;
import app.relation.view.RelationListView;

import com.cyvaza.havefun.usercenter.contact.holder.RelationUserViewHolder;

import java.util.List;

public class BeLikedListFragment extends RelationListFragment implements RelationListView {

    /**
     * Created in createAdapter and handed to the adapter as its data source, so changes made here
     * show up once the adapter is notified.
     */
    public LikeListPage listData;

    public LikeListPresenter loadHelper;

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
                if (listData != null) {
                    // Only rows already in the list are touched; a uid that is not present gives
                    // -1 and the broadcast is ignored.
                    int index = listData.indexOfUid(friendUid);
                    if (index == -1) {
                        return;
                    }

                    // 切换关注状态
                    if ("0".equalsIgnoreCase(type)) {
                        // The stored flag is the opposite of the broadcast's type: type "0" sets
                        // isFollow to "1", and any other value, null included, sets "0".
                        type = "1";
                    } else {
                        type = "0";
                    }
                    listData.getItem(index).setIsFollow(type);
                    // Only the changed row is rebound, so the scroll position and the other rows
                    // stay as they are.
                    getAdapter().notifyItemChanged(index);
                }
            }
        }
    };

    @Override
    public RecyclerView.Adapter createAdapter() {
        // resetToDefaults followed by reset prepares the page before the adapter takes it as its
        // data source.
        listData = new LikeListPage();
        listData.resetToDefaults();

        listData.reset();
        return AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // 只有一种列表项类型
                String desc = listData.getItem(position).getCard();
                // Both branches return 0, so every row is bound by RelationUserViewHolder.
                if ("".equals(desc)) {
                    return 0;
                }
                return 0;
            }
        }).setDataSource(listData)
                .addContentItem(0, RelationUserViewHolder.class)
                .build();
    }

    @Override
    public void showList(List<RelationUser> recommends, String lastFriendId, String userId) {
        // When the page reports a count of exactly one, its items are cleared first, so that entry
        // is not kept alongside the users from update.
        if (listData.getCount() == 1) {
            listData.getItems().clear();
        }
        listData.update(recommends, lastFriendId, userId);
        getAdapter().notifyDataSetChanged();
    }

    public LikeListPresenter initRefreshLayout() {
        // Created lazily on first use and then reused for every load.
        if (loadHelper == null) {
            loadHelper = new LikeListPresenter(this);
        }
        return loadHelper;
    }

    private void requestData(boolean isReset) {
        // The third argument is the inverse of isReset: onRefresh passes false and onLoadMore
        // passes true.
        initRefreshLayout().loadLikeList(this, listData, !isReset);
    }

    @Override
    public boolean isAutoRefreshOnStart() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load requests go through autoRefresh rather than calling requestData directly.
        setPageLoadListener(new PageLoadListener(this) {
            @Override
            public void onLoadRequested() {
                getRefreshLayout().autoRefresh();
            }

            @Override
            public void onLoadComplete() {
            }
        });

        // 关注或取消关注的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.havefun.follow_or_cancel");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(followReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(followReceiver);
    }

    @Override
    public void onLoadFailed() {
        if (listData.getCount() == 1) {
            listData.getItems().clear();
            getAdapter().notifyDataSetChanged();
        }
        // The error view appears only when nothing is left to show; a failed load-more over
        // existing rows keeps the list.
        if (listData.getItemCount() <= 0) {
            showErrorView();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void showError(String msg) {
        if (listData.getCount() == 1) {
            listData.getItems().clear();
            getAdapter().notifyDataSetChanged();
        }
        if (listData.getItemCount() <= 0) {
            showErrorView();

            setRefreshEnabled(true);//可刷新
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        listData.reset();
        // 禁止下拉刷新
        setRefreshEnabled(false);
        // Pull-to-refresh stays disabled after this until onLoadFailed or showError re-enables it
        // on an empty list; showList here does not re-enable it.
        requestData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request is issued, and requestData(false) asks the
        // presenter to append.
        listData.increment();
        requestData(false);
    }


}
