/*
 * Sends room moderation requests (seat ban, moving users off or onto seats, kicking, room
 * password) as HTTP posts to hwroom endpoints and reacts only in their success or error callbacks.
 * Each method builds its own request with RequestFactory bound to the caller's context, so the
 * class holds no state. handleEvent consumes no pushed events and the lifecycle methods are empty.
 */
package live.hwroom.linkmic;

import android.content.Context;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.callback.RoomActionCallback;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.ToastUtil;
import app.welrofen.common.LiveJsonParser;
import live.room.presenter.RoomEventHandler;

import org.json.JSONObject;

public class ModerationPresenter implements RoomEventHandler, RoomActionCallback {

    @Override
    public void onDestroy() {

    }

    /**
     * Posts ban_op_pusher; this one has no onError override, so failures get only the proxy's
     * default handling.
     */
    @Override
    public void onRoomNotice(final Context context, final String uid, final int opType, String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/ban_op_pusher
        RequestFactory.newPost("hwroom/api/room/ban_op_pusher")
                .bind(context)
                .setRequestDesc("禁麦/解除接口")
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("opType", String.valueOf(opType))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        // The new state is recorded only after the server accepts: opType 0 shows
                        // a ban toast, 1 a lift toast, and any other value shows nothing.
                        LiveRoomInfoManager.getInstance().setUserVolume(uid, opType);
                        if (opType == 0) {
                            ToastUtil.showToast(context, "禁言成功");
                        }
                        if (opType == 1) {
                            ToastUtil.showToast(context, "解除成功");
                        }
                    }
                });
    }

    /**
     * Posts hug_off_pusher with the target's offUid; success does nothing locally.
     */
    @Override
    public void onPlayerEvent(Context context, String offUid, String roomId) {
        // ①　向站内接口发起请求，请求路径为hwroom/api/room/hug_off_pusher
        RequestFactory.newPost("hwroom/api/room/hug_off_pusher")
                .bind(context)
                .setRequestDesc("抱人下麦")
                .addParam("roomId", roomId)
                .addParam("offUid", offUid)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts hug_on_pusher with the target uid and seat number.
     */
    @Override
    public void onGiftReceived(Context context, String onUid, int seatNo, String roomId) {
        // ①　向站内接口发起请求，请求路径为hwroom/api/room/hug_on_pusher
        RequestFactory.newPost("hwroom/api/room/hug_on_pusher")
                .bind(context)
                .setRequestDesc("抱人上麦")
                .addParam("roomId", roomId)
                .addParam("onUid", onUid)
                .addParam("seatNo", String.valueOf(seatNo))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        // The success body is handed to parseTokenInfo for its token data.
                        LiveJsonParser.parseTokenInfo(json);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Always false, so this presenter never claims a room event.
     */
    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void init() {

    }
    @Override
    public void destroy() {

    }

    /**
     * Not part of the callback interfaces; posts password with type and password, and success does
     * nothing locally.
     */
    public void setRoomPassword(final Context context, int type, String password, String roomId) {
        //设置/取消直播间密码
        // ① 调用站内接口，接口路径为hwroom/api/room/password
        RequestFactory.newPost("hwroom/api/room/password")
                .bind(context)
                .setRequestDesc("设置/取消直播间密码")
                .addParam("roomId", roomId)
                .addParam("type", String.valueOf(type))
                .addParam("password", password)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts shot_off_user for the audience uid and shows a toast for success or failure.
     */
    @Override
    public void onGiftNotice(final Context context, String audienceUid, String roomId) {
        // ① 向站内接口发起请求，请求路径为hwroom/api/room/shot_off_user
        RequestFactory.newPost("hwroom/api/room/shot_off_user")
                .bind(context)
                .setRequestDesc("踢出用户接口")
                .addParam("roomId", roomId)
                .addParam("audienceUid", audienceUid)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        ToastUtil.showToast(context, "操作成功");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        // Shown after the proxy's own error handling has run.
                        ToastUtil.showToast(context, "操作失败");

                    }
                });
    }
}
