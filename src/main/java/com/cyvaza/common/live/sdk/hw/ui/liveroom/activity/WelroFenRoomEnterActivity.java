/*
 * Opens a room by id, shown only while the enter request runs. A missing roomId ends the screen at
 * once. Otherwise one enter request is sent with the room type taken from the intent or the stored
 * play type. Callbacks then show an error and close, show a message and close, or show a password
 * dialog and leave this screen open. onRoomGroupReady stores the room data, starts the room screen
 * and closes this one.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenInputPasswordDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;
import com.cyvaza.havefun.hw.WelroFenRoomActivityImpl;

import org.json.JSONObject;

import app.jump.IntentUtils;
import app.kv.MmkvStore;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.ToastUtil;
import app.report.listener.JsonResponseCallback;
import app.report.listener.ResultCallback;
import app.util.JsonUtils;
import app.welrofen.room.ui.RoomEnterApi;
import syvelio.framework.activity.MageActivity;

/**
 * 进入直播间：读取 roomId 请求进入房间，成功后打开语音房页面。
 * 加密房间（500001 mode "0"）弹出密码框，其余拦截结果提示后关闭。
 */
public class WelroFenRoomEnterActivity extends MageActivity {

    public String roomId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = IntentUtils.getString("roomId", getIntent());
        // Without a room id there is nothing to request, so the screen closes before any request
        // is set up.
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        // Same room type as the password dialog uses: the extra "roomType", else the stored play type.
        int playType = MmkvStore.getInstance().getInt("live_room_play_type", 1);
        // Example: with no roomType extra and nothing stored, the stored-value default of 1 is
        // used.
        int roomType = IntentUtils.getInt("roomType", getIntent(), playType);

        RoomEnterApi api = new RoomEnterApi();
        api.setEnterListener(new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
                // A failure shows its message and closes, so the user returns to the previous
                // screen.
                ToastUtil.showToast(WelroFenRoomEnterActivity.this, msg);
                finish();
            }
        });
        api.setLiveListener(new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // The toast text comes from the response's message field, and the screen closes
                // after it.
                ToastUtil.showToast(WelroFenRoomEnterActivity.this, JsonUtils.getString("message", response));
                finish();
            }

            @Override
            public void onEmpty() {
                // 房间已加密：输入密码后由密码框再次请求进入
                new WelroFenInputPasswordDialog(WelroFenRoomEnterActivity.this, roomId, "请输入房间密码", "0").show();
            }
        });
        api.enterRoom(this, roomId, "", 1, "", String.valueOf(roomType));
    }

    /**
     * 进入成功：保存房间信息并打开语音房
     */
    public void onRoomGroupReady(WelroFenRoomPackagingGroup group) {
        // Room data is stored before the room screen starts, so it is in place when that screen
        // starts.
        LiveRoomInfoManager.getInstance().setRoomInfo(group);
        Intent intent = new Intent(this, WelroFenRoomActivityImpl.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
        // Closing here keeps this screen out of the back stack behind the room.
        finish();
    }

    /**
     * 进入失败：RoomEnterApi 随后关闭本页
     */
    public void onEnterRoomFailed() {
        // Only clears the stored room data; this method does not close the screen.
        LiveRoomInfoManager.getInstance().clearRoomInfo();
    }
}
