/*
 * Shows one user's accompany ranking in a single-type list with pull-to-refresh and load-more. The
 * nickname, uid and avatar intent extras are read in onCreate; the nickname becomes the title and
 * the uid drives every loader request. The page field is shared by the refresh and load-more
 * handlers and by the loader callback: page 0 replaces the list, while later pages are appended to
 * the same data source the adapter reads.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenRoomCompanyExplainDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.WelroFenRoomCompanyViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import adapter.AdapterFactory;
import app.cache.ConfigBuilder;
import app.core.adapter.source.ViewTypeHolder;
import app.jump.IntentUtils;
import app.live.ranking.AccompanyRankLoader;
import app.report.listener.PairListCallback;
import app.report.model.UserPairInfo;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.template.AdapterForActivity;

/**
 * 陪伴榜：某位主播（uid）的 CP 陪伴排行，下拉刷新第一页，上拉加载下一页；由命令
 * "WelroFenRoomCompanyListActivity"（nickname, uid, avatar）打开
 */
public class WelroFenRoomCompanyListActivity extends MageActivity {

    public String nickname;
    public String uid;
    public String avatar;
    /**
     * Zero-based index of the page last requested; the callback reads it to choose between
     * replacing and appending.
     */
    public int page = 0;

    public SmartRefreshLayout refreshLayout;
    public AdapterForActivity adapter;
    public AccompanyRankLoader loader = new AccompanyRankLoader();

    /**
     * 榜单数据
     */
    public ConfigBuilder<UserPairInfo, ConfigBuilder> pairs = new ConfigBuilder<UserPairInfo, ConfigBuilder>() {
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_live_room_company_list_layout);
        nickname = IntentUtils.getString("nickname", getIntent());
        uid = IntentUtils.getString("uid", getIntent());
        avatar = IntentUtils.getString("avatar", getIntent());

        ((TextView) findViewById(R.id.hw_live_room_company_title)).setText(nickname);
        findViewById(R.id.hw_live_room_company_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WelroFenRoomCompanyExplainDialog(WelroFenRoomCompanyListActivity.this).show();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.hw_live_room_company_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Every row is view type 0, so all rows bind to WelroFenRoomCompanyViewHolder.
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).addContentItem(0, WelroFenRoomCompanyViewHolder.LAYOUT_ID, WelroFenRoomCompanyViewHolder.class)
                .setDataSource(pairs).build();
        recyclerView.setAdapter(adapter);

        loader.setListener(new PairListCallback() {
            @Override
            public void onPairsLoaded(List<UserPairInfo> data) {
                // Page 0 empties the list before adding; any other page appends. Example: after
                // pages 0 and 1 with 20 rows each, the list holds 40 rows, and a refresh brings it
                // back to the first 20.
                if (page == 0) {
                    pairs.resetToDefaults();
                }
                pairs.addAllItems(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh() {
            }
        });

        refreshLayout = findViewById(R.id.hw_live_room_company_refresh_layout);
        // Refresh resets the counter before requesting, so the reply replaces the list.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 0;
            loader.loadUserRank(this, uid, page, true);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The counter moves forward before the request, so the reply for page 1, 2 and so on
            // is appended.
            page++;
            loader.loadUserRank(this, uid, page, false);
        });
        // The first load uses page 0 with the same flag as a refresh.
        loader.loadUserRank(this, uid, page, true);
    }

    /**
     * Both methods work on refreshLayout, which is assigned in onCreate, so they must not be
     * called before it.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }
}
