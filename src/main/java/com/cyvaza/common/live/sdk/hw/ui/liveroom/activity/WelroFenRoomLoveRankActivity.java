/*
 * Loads one true-love ranking and splits it: the first three members feed a single header row and
 * the rest fill the list. The nickname, uid and roomUid extras are read in onCreate; the loader
 * gets uid and roomUid, and the clear dialog gets roomUid and uid. This activity is the loader's
 * callback: onPageLoaded rebuilds both parts and refreshes the adapter, and onCountLoaded switches
 * the tip to the error text. The clear button is shown only when roomUid matches the current
 * user's uid.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import adapter.item.HeaderItemInfo;
import app.core.adapter.source.ViewTypeHolder;
import app.jump.IntentUtils;
import app.live.ranking.TrueLoveRankLoader;
import app.live.room.list.SeatInfoList;
import app.report.listener.PageListCallback;
import app.report.model.SeatMember;
import syvelio.framework.adapter.template.AdapterForActivity;
import userstore.UserInfoStore;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.activity.HWBaseActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenRoomLoveRankClearDataDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.HWLoveRankTopThreeViewHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.WelroFenRoomLoveRankViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦上用户的真爱榜（cmd HW_LiveRoom_Love_Rank，extras nickname、uid、roomUid）：前三名在头部，其余为列表；房主可清空积分。
 */
public class WelroFenRoomLoveRankActivity extends HWBaseActivity implements PageListCallback, View.OnClickListener {

    public String nickname;
    public String uid;
    public String roomUid;
    public TrueLoveRankLoader loader;
    public SeatInfoList dataSource = new SeatInfoList();
    public List<SeatMember> topThree = new ArrayList<>();
    public AdapterForActivity adapter;
    public TextView tipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_love_rank_activity);
        // Extras are cast straight to String, so each must be a String or absent.
        nickname = (String) IntentUtils.getExtra("nickname", getIntent());
        uid = (String) IntentUtils.getExtra("uid", getIntent());
        roomUid = (String) IntentUtils.getExtra("roomUid", getIntent());
        ((TextView) findViewById(R.id.rank_love_title)).setText(getString(R.string.rank_love_title, nickname));
        tipView = findViewById(R.id.rank_love_tip);
        findViewById(R.id.rank_back).setOnClickListener(this);
        View clear = findViewById(R.id.rank_love_clear);
        clear.setOnClickListener(this);
        // 房主才能清空积分
        if (roomUid != null && roomUid.equals(UserInfoStore.getInstance().getCurrentUser().getUid())) {
            clear.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = findViewById(R.id.rank_love_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Content rows are all type 1; the type 0 header binds to HWLoveRankTopThreeViewHolder.
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 1;
            }

            @Override
            public Object getHeaderData(int position) {
                // Reads the field when called, so the new list assigned in onPageLoaded reaches
                // the header once the adapter is notified.
                return topThree;
            }
        }).addHeaderItem(new HeaderItemInfo(0, HWLoveRankTopThreeViewHolder.class))
                .addContentItem(1, WelroFenRoomLoveRankViewHolder.class)
                .setDataSource(dataSource)
                .build();
        recyclerView.setAdapter(adapter);

        loader = new TrueLoveRankLoader();
        loader.setListener(this);
        // The ranking is requested once, with no paging.
        loader.loadTrueLoveRank(this, uid, roomUid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank_back) {
            finish();
        } else if (v.getId() == R.id.rank_love_clear) {
            // The dialog takes roomUid first and uid second.
            new WelroFenRoomLoveRankClearDataDialog(this, roomUid, uid).show();
        }
    }

    @Override
    public void onPageLoaded(int targetPage, List<SeatMember> members) {
        // Each result replaces the previous one; targetPage is not read. Example: 5 members put
        // ranks 1 to 3 in the header and ranks 4 and 5 in the list; 2 members leave the list empty
        // and the header with two.
        dataSource.getItems().clear();
        topThree = new ArrayList<>();
        // 前三名进头部，其余为列表行（从第4名起）
        for (int i = 0; i < members.size(); i++) {
            if (i < 3) {
                topThree.add(members.get(i));
            } else {
                dataSource.getItems().add(members.get(i));
            }
        }
        // The tip appears only for an empty result, and the empty-ranking text is set whether it
        // is shown or not.
        tipView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
        tipView.setText(R.string.hw_live_ui_empty_ranking_data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCountLoaded(int count) {
        // Whatever the count, the tip is shown with the data-error text and the list is left as it
        // was.
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.live_ui_base_data_error_hint);
    }
}
