/*
 * Sends the enter-room request and routes its outcome to two optional listeners and to the calling
 * activity. A packaged success notifies enterListener and, when the caller is a
 * WelroFenRoomEnterActivity, passes the group to it. An error is reported to that activity, and
 * the activity is finished. Message types 500001 and 500006 go to an added intercept handler that
 * maps them to listener calls. Listeners are read when the response arrives, so they should be set
 * before enterRoom is called.
 */
package app.welrofen.room.ui;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomEnterActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;

import app.live.response.RequestFactory;
import app.report.listener.JsonResponseCallback;
import app.report.listener.ResultCallback;
import app.util.JsonUtils;
import welrofen.room.packaging.RoomDataPackager;
import live.intercept.callback.SimpleInterceptCallback;

import org.json.JSONObject;

/**
 * <p>描    述：直播间进入请求</p>
 */
public class RoomEnterApi {

    /**
     * Receives onSuccess when a room group arrives, and onFailure with the server message for
     * 500001 in mode "1"; it may stay null.
     */
    public ResultCallback enterListener;
    /**
     * Receives onEmpty for 500001 in mode "0" and the raw JSON for 500006; it may stay null.
     */
    public JsonResponseCallback liveListener;

    public RoomEnterApi() {
    }

    public void setEnterListener(ResultCallback enterListener) {
        this.enterListener = enterListener;
    }

    public void setLiveListener(JsonResponseCallback liveListener) {
        this.liveListener = liveListener;
    }

    /**
     * 进入直播间
     */
    public void enterRoom(final MageActivity activity, String roomId, String otherParams, int isReal, String password, String type) {
        // A null activity sends nothing and calls no listener.
        if (activity == null) {
            return;
        }
        // isReal is sent as a decimal string, e.g. 1 becomes "1"; the other parameters are sent as
        // given.
        RequestFactory.newPost("hwroom/api/room/into")
                .bind(activity)
                .addParam("roomId", roomId)
                .addParam("otherParams", otherParams)
                .addParam("isReal", String.valueOf(isReal))
                .addParam("password", password)
                .addParam("type", type)
                .setTag("请求进入直播间")
                .execute(new RoomDataPackager() {

                    @Override
                    public void dispatchGroup(WelroFenRoomPackagingGroup group, JSONObject object) {
                        // enterListener is notified before the activity receives the group.
                        if (getEnterListener(RoomEnterApi.this) != null) {
                            getEnterListener(RoomEnterApi.this).onSuccess();
                        }
                        if (activity instanceof WelroFenRoomEnterActivity) {
                            ((WelroFenRoomEnterActivity) activity).onRoomGroupReady(group);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The base error handling runs first, then the enter activity is told;
                        // finish is called whatever the activity's type.
                        super.onError(errorCode, message);
                        if (activity instanceof WelroFenRoomEnterActivity) {
                            ((WelroFenRoomEnterActivity) activity).onEnterRoomFailed();
                        }
                        activity.finish();
                    }
                }.addHandler(new SimpleInterceptCallback() {
                    @Override
                    public boolean isInterceptable(String messageType) {
                        // Only these two message types are claimed by this handler.
                        return messageType.equals("500001") || messageType.equals("500006");
                    }

                    @Override
                    public void handleIntercept(String messageType, JSONObject object) {
                        switch (messageType) {
                            case "500001":
                                // Mode "0" calls liveListener.onEmpty and mode "1" calls
                                // enterListener.onFailure with the message; any other or missing
                                // mode calls nothing.
                                String mode = JsonUtils.getString("mode", object);
                                String message = JsonUtils.getString("message", object);
                                if ("0".equals(mode)) {
                                    if (getLiveListener(RoomEnterApi.this) != null) {
                                        getLiveListener(RoomEnterApi.this).onEmpty();
                                    }
                                }
                                if ("1".equals(mode)) {
                                    if (getEnterListener(RoomEnterApi.this) != null) {
                                        getEnterListener(RoomEnterApi.this).onFailure(message);
                                    }
                                }
                                break;
                            case "500006":
                                // Passes the whole JSON object to liveListener without reading any
                                // field from it.
                                if (getLiveListener(RoomEnterApi.this) != null) {
                                    getLiveListener(RoomEnterApi.this).onResponse(object);
                                }
                                break;
                        }
                    }
                }));
    }

    /**
     * Static accessors through which the anonymous callbacks read the listeners when the response
     * arrives.
     */
    public static ResultCallback getEnterListener(RoomEnterApi thiz){
        return thiz.enterListener;
    }

    public static JsonResponseCallback getLiveListener(RoomEnterApi thiz){
        return thiz.liveListener;
    }

}
