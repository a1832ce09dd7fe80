/*
 * Shows a fixed title row in the recommend list; findViews and loadData are both empty, so the row
 * reads no data and every bound item looks the same.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;

import app.model.FeedItem;

/**
 * 推荐模式 - 大厅标题样式
 */

public class RecommendHallTitleViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {

    public static int LAYOUT_ID = R.layout.hw_homepage_item_hall_title_layout;

    public RecommendHallTitleViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }
}
