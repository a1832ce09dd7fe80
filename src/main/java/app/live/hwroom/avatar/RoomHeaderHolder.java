/*
 * Finds the room header's views in an inflated layout, sends their clicks to one listener, and
 * writes the room title, id and online count into them, also passing each count update to the
 * shared room info manager.
 */
package app.live.hwroom.avatar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.room.info.LiveRoomInfoManager;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.UserQuitEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;

/**
 * 房间头部View持有类
 */
public class RoomHeaderHolder {

    // 房间v
    public TextView roomIdText = null;
    public TextView roomNameText = null;

    // 在线人数
    public TextView onlineNumberText = null;

    // 房间公告
    public TextView noticeText = null;

    // 更多
    public LinearLayout moreButton = null;

    /**
     * Must run before the other methods, since they write into these fields. The back icon is
     * wired to the listener but not kept, so the listener tells views apart by id.
     */
    public void bindViews(View parentView, View.OnClickListener clickListener) {
        roomIdText = (TextView) parentView.findViewById(R.id.live_ui_live_room_header_room_id);
        roomNameText = (TextView) parentView.findViewById(R.id.live_ui_live_room_header_room_name);
        onlineNumberText = (TextView) parentView.findViewById(R.id.live_ui_live_room_header_online_number);
        noticeText = (TextView) parentView.findViewById(R.id.live_ui_live_room_notice);
        moreButton = (LinearLayout) parentView.findViewById(R.id.live_ui_live_room_header_more_btn);

        LinearLayout backIcon = (LinearLayout) parentView.findViewById(R.id.live_ui_live_room_header_back_icon);

        backIcon.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        onlineNumberText.setOnClickListener(clickListener);
        noticeText.setOnClickListener(clickListener);
    }

    public void showRoomInfo(WelroFenRoomPackagingGroup packagingGroup) {
        // With no group or no room info, the labels keep whatever text they had.
        if (packagingGroup == null || packagingGroup.getRoomInfo() == null) {
            return;
        }

        roomNameText.setText(packagingGroup.getRoomInfo().getTitle());
        roomIdText.setText("ID：" + packagingGroup.getRoomInfo().getRoomId());
        onlineNumberText.setText("在线人数：" + packagingGroup.getRoomInfo().getAudienceCount());
    }


    /**
     * Any event other than an entrance or a quit falls through with the count still 0, so the
     * label would show 0. Example: a quit event with viewerCount 37 sets the label to the prefix
     * plus 37 and stores 37 through setPlayStatus.
     */
    public void updateOnlineNumber(LiveEvent liveEvent) {
        int onlineNumber = 0;

        if (liveEvent instanceof UserEntranceEvent) {

            UserEntranceEvent userEntranceEvent = ((UserEntranceEvent) liveEvent);

            onlineNumber = userEntranceEvent.viewerCount;

        } else if (liveEvent instanceof UserQuitEvent) {

            UserQuitEvent userQuitEvent = ((UserQuitEvent) liveEvent);

            onlineNumber = userQuitEvent.viewerCount;

        }

        onlineNumberText.setText("在线人数：" + onlineNumber);
        LiveRoomInfoManager.getInstance().setPlayStatus(onlineNumber);

    }


}
