package com.cyvaza.havefun.homepage.collect.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.havefun.follow.bean.FootprintRoomBean;
import live.room.navigation.RoomEnterHelper;

import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;

/**
 * 推荐关注一行：子条目（items）里每个房间一项，点击进入房间
 */
public class HwCollectListViewHolderRecommend extends MageViewHolderForFragment<ABFragment, FootprintRoomBean> {

    public static final int LAYOUT_ID = R.layout.hw_homepage_collect_list_item_recommend;

    public LinearLayout roomsLayout;

    public HwCollectListViewHolderRecommend(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        roomsLayout = (LinearLayout) findViewById(R.id.ll_collect_recommend);
    }

    @Override
    public void loadData() {
        roomsLayout.removeAllViews();
        if (getData().getItems() == null) {
            return;
        }
        for (final FootprintRoomBean room : getData().getItems()) {
            TextView roomView = new TextView(roomsLayout.getContext());
            roomView.setText(room.getDetail() != null ? room.getDetail().getTitle() : room.getName());
            roomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (room.getDetail() != null) {
                        RoomEnterHelper.enterRoom(getFragment(), room.getDetail().roomId);
                    }
                }
            });
            roomsLayout.addView(roomView);
        }
    }
}
