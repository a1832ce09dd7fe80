/*
 * Posts a leave-room request for a room id, bound to the given context, and only logs the outcome;
 * the caller gets no result back.
 */
package app.welrofen.room.ui;

import android.content.Context;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.log.MageLog;

import org.json.JSONObject;

/**
 * <p>描    述：退出直播间</p>
 */
public class RoomExitApi {

    public RoomExitApi() {
    }

    /**
     * 退出直播间
     */
    public void exitRoom(final Context context, String roomId) {
        RequestFactory.newPost("hwroom/api/room/out")
                .bind(context)
                .addParam("roomId", roomId)
                .setTag("退出直播间")
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject resultJson) {
                        // Both outcomes are logged at error level; success logs no response data,
                        // and failure includes the code and the message.
                        MageLog.error("quit out room success !");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        MageLog.error("quit out room fail: code=" + errorCode + ", msg=" + message);
                    }

                });
    }
}
