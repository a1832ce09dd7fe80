/*
 * Sends three mic seat requests for a room: lifting a user onto a seat, lifting a user off, and
 * muting or unmuting a user. Each method builds a POST with the room id and the target user, binds
 * it to the given fragment, and sends the result to the one EventCallback given to the
 * constructor, which all three methods share. The two lift calls parse token info from a success
 * response before calling back. The mute call hands its own uid and type back. On error, the base
 * handler runs before the server message goes to the callback.
 */
package live.mic.api;

import androidx.fragment.app.Fragment;

import app.welrofen.common.LiveJsonParser;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.EventCallback;

import org.json.JSONObject;

public class MicSeatActionApi {
    // 接口地址常量
    public static final String HUG_ON_URL = "hwroom/api/room/hug_on_pusher";
    public static final String HUG_OFF_URL = "hwroom/api/room/hug_off_pusher";
    public static final String MUTE_URL = "hwroom/api/room/mute";

    /**
     * Each response handler reads this field when a response arrives, not when the request is
     * sent, so replacing it in between changes which callback is notified.
     */
    public EventCallback listener;

    public MicSeatActionApi(EventCallback listener) {
        this.listener = listener;
    }

    public void hugOnPusher(Fragment fragment, String roomId, String onUid,String seatNo) {
        RequestFactory.newPost(HUG_ON_URL)
                .bind(fragment)
                .setRequestDesc("抱人上麦")
                .addParam("roomId", roomId)
                .addParam("onUid", onUid)
                .addParam("seatNo",seatNo)
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        // Token info is parsed before the listener runs, so any state
                        // parseTokenInfo updates is already in place when callback code sees the
                        // result.
                        LiveJsonParser.parseTokenInfo(jsonObject);
                        listener.onFail(onUid);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The base class handles the error first; only after it returns does the
                        // listener get the server message.
                        super.onError(errorCode, errorMsg);
                        listener.onIgnore(errorMsg);
                    }
                });
    }

    public void hugOffPusher(Fragment fragment,String roomId, String offUid) {
        RequestFactory.newPost(HUG_OFF_URL)
                .bind(fragment)
                .setRequestDesc("抱人下麦")
                .addParam("roomId", roomId)
                .addParam("offUid", offUid)
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        LiveJsonParser.parseTokenInfo(jsonObject);
                        listener.onGift(offUid);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        listener.onPlay(errorMsg);
                    }
                });
    }

    /**
     * type is sent as its decimal string, e.g. 1 becomes "1". On success the same uid and type go
     * to onChangeState, so the caller can update the seat without reading the response body.
     */
    public void muteSeat(Fragment fragment,String roomId, String uid, int type) {
        RequestFactory.newPost(MUTE_URL)
                .bind(fragment)
                .setRequestDesc("静音/解除静音")
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("type", String.valueOf(type))
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        listener.onChangeState(uid,type);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        listener.onOpen(errorMsg);
                    }
                });
    }
}
