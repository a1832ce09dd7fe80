/*
 * Group header row of the collect list. loadData shows the bean's timestamp text as the title and
 * shows the delete button only for the footprint label. Tapping delete runs the errorPresenter of
 * the hosting CollectListFragment, so this holder relies on that fragment type.
 */
package com.cyvaza.havefun.homepage.collect.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.havefun.follow.bean.FootprintRoomBean;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.collect.CollectListFragment;

/**
 * 收藏页分组标题（标题文字放在timestamp里）；“我的足迹”（label 3）带清空按钮
 */
public class HwCollectListViewHolderItemTitle extends MageViewHolderForFragment<CollectListFragment, FootprintRoomBean> {

    public static final int LAYOUT_ID = R.layout.hw_homepage_collect_list_item_title;

    public TextView titleView;
    public TextView deleteView;

    public HwCollectListViewHolderItemTitle(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.tv_collect_title);
        deleteView = (TextView) findViewById(R.id.tv_collect_delete);
        // The listener reads the fragment at tap time, so it is set once in findViews rather than
        // on every bind.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除足迹，成功后CollectListFragment.onSuccess移除足迹条目
                getFragment().errorPresenter.execute();
            }
        });
    }

    @Override
    public void loadData() {
        titleView.setText(getData().getTimestamp());
        // Any label other than TYPE_3 hides the button; GONE also frees its space in the row.
        deleteView.setVisibility(FootprintRoomBean.TYPE_3.equals(getData().getLabel()) ? View.VISIBLE : View.GONE);
    }
}
