/*
 * Hosts two ranking pages in one container, switched by two tabs, with a back button and an
 * explain dialog. The charm page is shown first. Each tab tap builds a new fragment instance and
 * replaces the current one, so a page's state is not kept across switches. The public methods let
 * the hosted pages set the bottom self-rank row, show or hide it, and tint the title bar.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.activity.HWBaseActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenRoomWeekRankExplainDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomRankCharmFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomRankContributionFragment;

/**
 * 直播间周榜（cmd HW_LiveRoom_Week_Rank，extra roomUid）：魅力榜（type 1）和贡献榜（type 0）两页，底部是自己的排名。
 */
public class WelroFenRoomWeekRankActivity extends HWBaseActivity implements View.OnClickListener {

    public View titleBar;
    public View bottomContainer;
    public TextView bottomText;
    public String selfUid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_week_rank_activity);
        titleBar = findViewById(R.id.rank_title_bar);
        bottomContainer = findViewById(R.id.rank_week_bottom);
        bottomText = findViewById(R.id.rank_week_bottom_text);
        findViewById(R.id.rank_back).setOnClickListener(this);
        findViewById(R.id.rank_tab_charm).setOnClickListener(this);
        findViewById(R.id.rank_tab_contribution).setOnClickListener(this);
        findViewById(R.id.rank_explain).setOnClickListener(this);
        showPage(new WelroFenRoomRankCharmFragment());
    }

    private void showPage(Fragment page) {
        // commitNow runs the replace before returning, so the new page is attached at once;
        // replace drops whichever page was in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.rank_week_container, page).commitNow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank_back) {
            finish();
        } else if (v.getId() == R.id.rank_tab_charm) {
            // Tapping the active tab again still builds a new page and reloads it.
            showPage(new WelroFenRoomRankCharmFragment());
        } else if (v.getId() == R.id.rank_tab_contribution) {
            showPage(new WelroFenRoomRankContributionFragment());
        } else if (v.getId() == R.id.rank_explain) {
            new WelroFenRoomWeekRankExplainDialog(this).show();
        }
    }

    /**
     * 底部自己的排名：uid 和排名说明
     */
    public void bindBottomItem(String uid, String remark) {
        // The uid is only stored; the visible row shows just the remark text.
        selfUid = uid;
        bottomText.setText(remark);
    }

    public void setBottomVisible(boolean visible) {
        // GONE also gives up the row's space in the layout.
        bottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }
}
