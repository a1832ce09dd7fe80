/*
 * Bottom panel for an empty mic seat, with three buttons: take the seat yourself, lock or unlock
 * it, and cancel. Both the lock label and the state it sends depend on seatInfo's state at that
 * moment. Each of the three buttons dismisses the panel after acting. Taking the seat goes through
 * WelroFenStreamOperationService with the room id, and lock changes go through LiveRoomInfoManager
 * with the fragment.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.seat;

import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.room.info.LiveRoomInfoManager;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

/**
 * 空麦位的操作面板（房主、管理员）：自己上麦，锁麦 / 解锁
 */
public class HWSeatOperationPanel extends EmbedBottomPanel implements View.OnClickListener {

    public WelroFenRoomFragment fragment;
    public WelroFenSeatInfo seatInfo;
    /**
     * Seat index, sent unchanged as the seat in both the take-seat and lock actions.
     */
    public int position;
    public LinkMicPresenter presenter;

    public HWSeatOperationPanel(WelroFenRoomFragment fragment, WelroFenSeatInfo seatInfo, int position, LinkMicPresenter presenter) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
        this.seatInfo = seatInfo;
        this.position = position;
        this.presenter = presenter;
    }

    public void show() {
        showPanel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.room_seat_operation_panel;
    }

    @Override
    public void onContentCreated() {
        TextView lockView = getContentView().findViewById(R.id.room_seat_op_lock);
        // SEAT_STATE_2 is treated as locked here: such a seat offers unlock, and any other state
        // offers lock.
        lockView.setText(seatInfo.getState() == WelroFenSeatInfo.SEAT_STATE_2 ? R.string.room_seat_op_unlock : R.string.room_seat_op_lock);
        lockView.setOnClickListener(this);
        getContentView().findViewById(R.id.room_seat_op_up).setOnClickListener(this);
        getContentView().findViewById(R.id.room_seat_op_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_seat_op_up) {
            // 自己上这个麦位
            WelroFenStreamOperationService.sendSeatInvite(position, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
            dismissPanel();
        } else if (v.getId() == R.id.room_seat_op_lock) {
            // Toggles the state: SEAT_STATE_2 becomes SEAT_STATE_1, and any other state becomes
            // SEAT_STATE_2. For example, a seat at SEAT_STATE_1 sends SEAT_STATE_2.
            int state = seatInfo.getState() == WelroFenSeatInfo.SEAT_STATE_2 ? WelroFenSeatInfo.SEAT_STATE_1 : WelroFenSeatInfo.SEAT_STATE_2;
            LiveRoomInfoManager.getInstance().modifySeatStatus(fragment, position, state);
            dismissPanel();
        } else if (v.getId() == R.id.room_seat_op_cancel) {
            dismissPanel();
        } else {
            // Any other view id goes to the base panel's click handling.
            super.onClick(v);
        }
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void release() {
        // After release, the lock action would pass a null fragment to modifySeatStatus.
        fragment = null;
        presenter = null;
    }
}
