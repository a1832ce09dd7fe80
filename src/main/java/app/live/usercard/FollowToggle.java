/*
 * Sends one follow-or-cancel POST and reports the outcome through the ConfirmCallback field, so
 * setCallback has to run before followOrCancel: success calls onConfirm, and an error passes the
 * server message to onConfirmWithText.
 */
package app.live.usercard;

import android.app.Activity;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ConfirmCallback;

import org.json.JSONObject;

/**
 * 关注触发器
 */
public class FollowToggle {

    private ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * friendUID is sent as friend_uid, heUID as room_uid, and type is passed through unchanged;
     * the success response body is not read.
     */
    public void followOrCancel(Activity activity, String friendUID, String heUID, String type) {
        RequestFactory.newPost("hwuser/api/relation/user/friend/follow_or_cancel")
                .bind(activity)
                .setTag("关注/取消关注")
                .addParam("friend_uid", friendUID)
                .addParam("room_uid", heUID)
                .addParam("type", type)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest req, JSONObject json) {
                        callback.onConfirm();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The proxy's own error handling runs first, then the server message is
                        // handed on as the confirm text.
                        super.onError(code, message);
                        callback.onConfirmWithText(message);
                    }
                });
    }

}
