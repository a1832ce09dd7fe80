/*
 * Placeholder row for an empty group of the collect list. loadData copies the bean's dateText into
 * tv_collect_empty. findViews must run first, because it binds emptyView.
 */
package com.cyvaza.havefun.homepage.collect.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.havefun.follow.bean.FootprintRoomBean;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;

/**
 * 收藏页分组无数据时的占位（文字放在dateText里）
 */
public class HwCollectListViewHolderItemEmpty extends MageViewHolderForFragment<Fragment, FootprintRoomBean> {

    public static final int LAYOUT_ID = R.layout.hw_homepage_collect_list_item_empty;

    public TextView emptyView;

    public HwCollectListViewHolderItemEmpty(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        emptyView = (TextView) findViewById(R.id.tv_collect_empty);
    }

    @Override
    public void loadData() {
        // No null check: a bean without dateText shows an empty message.
        emptyView.setText(getData().getDateText());
    }
}
