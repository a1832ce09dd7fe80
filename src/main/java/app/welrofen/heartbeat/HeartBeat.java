/*
 * Sends a heartbeat POST with roomUid, uid, sign and an auth token, on a schedule driven by a
 * Handler. startBeating posts the first beat after one second, and each beat reposts itself every
 * five seconds until stopBeating clears the handler. The Handler is bound to the Looper of the
 * thread that constructs the object, so beats run on that thread. Successful responses go to the
 * callback.
 */
package app.welrofen.heartbeat;

import android.os.Handler;

import app.util.CommonUtils;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import org.json.JSONObject;

public class HeartBeat extends Thread {

    public Handler handler;
    public String roomUid, uid, sign;
    public HeartBeatCallback callback;

    public boolean running = false;

    public int failCount = 0;

    public HeartBeat(String roomUid, String uid, String sign) {
        super("HeartBeatThread");

        this.roomUid = roomUid;
        this.uid = uid;
        this.sign = sign;

        handler = new Handler();

        start();
    }

    public void setCallback(HeartBeatCallback callback) {
        this.callback = callback;
    }

    public void startBeating() {
        running = true;
        handler.postDelayed(beatTask, 1000);
    }

    public void stopBeating() {
        running = false;

        // Callbacks must be removed before beatTask is nulled, because removal matches the posted
        // Runnable by reference. Nulling the handler also keeps a beat that is already running
        // from reposting. After this, startBeating would use the null handler, so the object
        // cannot be restarted.
        handler.removeCallbacks(beatTask);

        beatTask = null;
        handler = null;
        callback = null;

        interrupt();
    }

    public Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            // The callback is read when the beat runs and captured by the request. A response
            // still in flight after stopBeating therefore reaches the callback that was set when
            // the request was sent.
            sendHeartBeat(callback);

            if (handler != null) {
                handler.postDelayed(beatTask, 5000);
            }
        }
    };

    public void sendHeartBeat(final HeartBeatCallback heartBeatCallback) {

        // If any of the three values is blank, no request is sent, but the schedule keeps
        // reposting.
        if (CommonUtils.isBlank(roomUid) || CommonUtils.isBlank(uid) || CommonUtils.isBlank(sign)) {
            return;
        }

        RequestFactory.newPost("hwroom/api/heartbeat")
                .setRequestDesc("心跳接口")
                .setLogTag("心跳接口")
                .setNeedLogin(true)
                .addParam("roomUid", roomUid)
                .addParam("uid", uid)
                .addParam("sign", sign)
                .addAuthParam("token")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        // failCount counts consecutive failures: each error adds one and any
                        // success resets it to zero.
                        failCount = 0;

                        if (null != heartBeatCallback) {
                            heartBeatCallback.onReceive(data);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        failCount++;
                    }
                });
    }

    // ------------------------- 心跳回调 -------------------------
    public interface HeartBeatCallback {
        void onReceive(JSONObject data);
    }
}
