/*
 * Row holder for a collected or footprint room. findViews binds the cover, name and owner views
 * and sets a click that enters the room of the bean's detail. loadData fills the texts and the
 * cover. The click reads getData() at tap time, so it follows whichever bean the holder shows
 * then.
 */
package com.cyvaza.havefun.homepage.collect.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.havefun.follow.bean.FootprintRoomBean;
import live.room.navigation.RoomEnterHelper;

import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;

/**
 * 收藏的房间与足迹房间的一行：封面、房间名、房主；点击进入房间
 */
public class HwCollectListViewHolderIFocusAndFoot extends MageViewHolderForFragment<ABFragment, FootprintRoomBean> {

    public static final int LAYOUT_ID = R.layout.hw_homepage_collect_list_item_room;

    public ImageView coverView;
    public TextView nameView;
    public TextView ownerView;

    public HwCollectListViewHolderIFocusAndFoot(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        coverView = (ImageView) findViewById(R.id.iv_collect_room_cover);
        nameView = (TextView) findViewById(R.id.tv_collect_room_name);
        ownerView = (TextView) findViewById(R.id.tv_collect_room_owner);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beans without a detail carry no roomId here, so tapping them does nothing.
                if (getData().getDetail() != null) {
                    RoomEnterHelper.enterRoom(getFragment(), getData().getDetail().roomId);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The detail's title is preferred; otherwise the bean's own name is shown.
        nameView.setText(getData().getDetail() != null ? getData().getDetail().getTitle() : getData().getName());
        // When there is no anchor the owner text is cleared.
        ownerView.setText(getData().getAnchor() != null ? getData().getAnchor().getNickName() : "");
        // With no cover nothing is loaded, so the image view keeps whatever it showed before.
        if (getData().getCover() != null) {
            loadImage(coverView, getData().getCover());
        }
    }
}
