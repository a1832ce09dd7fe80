/*
 * Requests the star-level color and content for a room owner by user id and passes them to the
 * callback as a pair; the callback must be set before the response arrives.
 */
package app.live.usercard;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import app.report.listener.StringPairCallback;

import app.util.JsonUtils;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONObject;

/**
 * 加载直播间房主星光等级
 */
public class RoomStarLoader {
    public StringPairCallback callback;

    public void setCallback(StringPairCallback callback) {
        this.callback = callback;
    }

    public void loadRoomStar(WelroFenRoomFragment fragment, String touid) {
        HttpRequest request = RequestFactory.newPost("hwuser/haiwan/api/activity/findLevelRoom")
                .bind(fragment)
                .setDescription("直播间房主星光等级")
                .addParam("uid", touid);
        // A null body and an HTTP error both reach the callback as the same single error-message
        // string through onResult, never through onResultPair.
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                if (json != null) {
                    // Values are read with JsonUtils.getString and handed to onResultPair as
                    // returned, without checks for missing keys.
                    String color = JsonUtils.getString("color", json);
                    String content = JsonUtils.getString("content", json);
                    callback.onResultPair(color, content);
                } else {
                    callback.onResult("JSON数据异常！");
                }
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                callback.onResult("JSON数据异常！");
            }
        });
    }
}
