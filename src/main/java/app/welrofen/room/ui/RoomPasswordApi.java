/*
 * Changes a room's password mode on the server and reports back through an optional text callback.
 * The type string selects the mode. On success, types "1" and "2" also record that value through
 * LiveRoomInfoManager.addSeatUser, and the callback receives the type. On error, the callback
 * receives the server message.
 */
package app.welrofen.room.ui;

import syvelio.framework.activity.MageActivity;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import app.report.listener.TextCallback;

import org.json.JSONObject;

/**
 * <p>描    述：加密房间密码</p>
 */
public class RoomPasswordApi {

    /**
     * TYPE_SET and TYPE_SET_PRIVATE share the value "1", so neither the request nor the success
     * branch can tell them apart.
     */
    public final static String TYPE_SET = "1";//设置加密模式

    public final static String TYPE_SET_PRIVATE = "1";//设置私密模式

    public final static String TYPE_LOCK = "2";//上锁模式

    public final static String TYPE_CANCEL = "0";//取消设置加密模式

    /**
     * Optional; both the success and the error path check it for null before calling it.
     */
    public TextCallback callback;

    public RoomPasswordApi() {
    }

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    /**
     * 更改房间密码
     */
    public void changePassword(MageActivity activity, String roomId, final String type, String password) {

        RequestFactory.newPost("hwroom/api/room/password")
                .bind(activity)
                .setTag("设置/取消直播间密码")
                .addParam("roomId", roomId)
                .addParam("type", type)
                .addParam("password", password)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject resultJson) {
                        // type is compared with equals, so it must not be null; "0" records
                        // nothing, "1" records "1" and "2" records "2".
                        if (type.equals(TYPE_SET)) {
                            LiveRoomInfoManager.getInstance().addSeatUser("1");
                        }
                        if (type.equals(TYPE_LOCK)) {
                            LiveRoomInfoManager.getInstance().addSeatUser("2");
                        }
                        //通知取消/设置密码成功
                        if (getCallback(RoomPasswordApi.this) != null) {
                            // Receives the type string that was sent, e.g. "0" after cancelling,
                            // so the caller can tell which change succeeded.
                            getCallback(RoomPasswordApi.this).onTextSubmitted(type);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        //通知设置失败
                        if (getCallback(RoomPasswordApi.this) != null) {
                            // Failure uses onTextChanged to pass the server's message, after the
                            // base onError has run.
                            getCallback(RoomPasswordApi.this).onTextChanged(message);
                        }
                    }
                });

    }

    public static TextCallback getCallback(RoomPasswordApi thiz){
        return thiz.callback;
    }
}
