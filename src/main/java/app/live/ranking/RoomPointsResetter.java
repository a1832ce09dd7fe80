/*
 * Sends a request that clears a room's temporary points for the given users, then reports the
 * outcome through a ViewCallback. A successful response triggers onShow and a failed one triggers
 * onHide, so the listener must be set before calling.
 */
package app.live.ranking;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ViewCallback;

import syvelio.framework.activity.MageActivity;

import org.json.JSONObject;

/**
 * 直播间积分重置器
 */
public class RoomPointsResetter {

    public ViewCallback listener;

    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    /**
     * 清除房间临时积分
     */
    public void clearRoomTempPoints(MageActivity activity, String roomUid, String uids) {
        // Both the room id and the user ids go out as single string parameters, exactly as the
        // caller passes them.
        HttpRequest request = RequestFactory.newPost("hwuser/api/points/clear_room_temp_points")
                .setDescription("真爱榜-重置房间积分")
                .addParam("room_uid", roomUid)
                .addParam("uids", uids)
                .setActivity(activity);

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                // The response body is not read; any success triggers onShow.
                listener.onShow();
            }

            @Override
            public void onError(int errorState, String errorInfo) {
                super.onError(errorState, errorInfo);
                listener.onHide();
            }
        });
    }
}
