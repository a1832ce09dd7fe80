/*
 * Offers two ways to clear love-rank points in a room and hands the choice to a
 * RoomPointsResetter. The "current" option clears points for the single userId given at
 * construction. The "all" option joins the IDs of every user in the shared room info group with
 * commas and clears those. The dialog is the resetter's ViewCallback, and whichever callback
 * arrives hides loading, closes the dialog and finishes the rank activity.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomLoveRankActivity;

import app.report.listener.ViewCallback;
import app.live.room.info.LiveRoomInfoManager;
import app.live.ranking.RoomPointsResetter;

import java.util.List;

/**
 * 真爱榜清空数据弹框
 */
public class WelroFenRoomLoveRankClearDataDialog extends LiveBaseDialog
        implements View.OnClickListener, ViewCallback {

    private WelroFenRoomLoveRankActivity activity;
    private String roomId;
    private String userId;

    private RoomPointsResetter clearPresenter;

    private TextView currentDataView;
    private TextView allDataView;

    public WelroFenRoomLoveRankClearDataDialog(Context context, String roomId, String userId) {
        super(context);
        // The context must be a WelroFenRoomLoveRankActivity; any other context makes this cast
        // throw ClassCastException.
        this.activity = (WelroFenRoomLoveRankActivity) context;
        this.roomId = roomId;
        this.userId = userId;
    }

    public WelroFenRoomLoveRankClearDataDialog(Context context, String roomId, String userId, int themeResId) {
        super(context, themeResId);
        this.activity = (WelroFenRoomLoveRankActivity) context;
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * Produces "a,b,c" with commas only between entries; a null or empty user list yields "",
     * which onClick still passes to the resetter.
     */
    private String buildUserIdList(){
        List<LiveUser> guestList = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getUserList();

        StringBuilder stringBuilder = new StringBuilder();

        if (guestList != null && guestList.size() > 0){
            for (int i = 0; i < guestList.size(); i++){
                stringBuilder.append(guestList.get(i).getUserId());
                if (i < (guestList.size() - 1)){
                    stringBuilder.append(",");
                }
            }
        }
        Log.d("ClearDataDialog", stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Created in onCreate before any click can arrive, since onClick calls clearPresenter
     * directly.
     */
    private void initPresenter(){
        clearPresenter = new RoomPointsResetter();
        clearPresenter.setListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews(){
        currentDataView = findViewById(R.id.tv_love_rank_clear_current_data);
        allDataView = findViewById(R.id.tv_love_rank_clear_all_data);
        currentDataView.setOnClickListener(this);
        allDataView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_live_room_love_rank_clear_data_dialog_layout);
        initViews();
        initPresenter();
    }

    /**
     * onShow and onHide do the same three steps, so the activity closes after either outcome of
     * the request.
     */
    @Override
    public void onShow() {
        activity.dismissLoading();
        this.dismiss();
        activity.finish();
    }

    @Override
    public void onHide() {
        activity.dismissLoading();
        this.dismiss();
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Loading is shown for both options and is hidden only by the resetter's onShow or onHide.
        activity.showLoading();
        if (v.getId() == R.id.tv_love_rank_clear_current_data){
            clearPresenter.clearRoomTempPoints(activity, roomId, userId);
        }
        if (v.getId() == R.id.tv_love_rank_clear_all_data){
            String userIds = buildUserIdList();
            // Same call as the current option; only the user argument differs, one ID versus the
            // comma-joined list.
            clearPresenter.clearRoomTempPoints(activity, roomId, userIds);
        }
    }
}
