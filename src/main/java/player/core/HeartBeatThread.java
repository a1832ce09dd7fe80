/*
 * A background HandlerThread that calls the subclass's sendHeartBeat on its own looper, first 1 s
 * after startBeat and then every 5 s.
 */
package player.core;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;

/**
 * @Description: 定时发送心跳
 */
public abstract class HeartBeatThread extends HandlerThread {

    public boolean running = false;
    public Handler handler;
    public HeartBeatCallback listener;


    public boolean isRunning() {
        return running;
    }

    public void setListener(HeartBeatCallback listener) {
        this.listener = listener;
    }

    public HeartBeatThread() {
        super("HeartBeatThread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        start();
        handler = new Handler(getLooper());
    }

    public interface HeartBeatCallback {
        void onHeartBeat(JSONObject json);
    }

    public Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat(listener);
            if (handler != null) {
                // The task reposts itself on each run; the null check ends the chain once stopBeat
                // has cleared the handler.
                handler.postDelayed(heartBeatTask, 5000);
            }
        }
    };

    public abstract void sendHeartBeat(HeartBeatCallback listener);

    /**
     * Clears the handler, task and listener, so startBeat cannot be called again on this instance.
     */
    public void stopBeat() {
        running = false;
        handler.removeCallbacks(heartBeatTask);
        heartBeatTask = null;
        handler = null;
        listener = null;
    }

    /**
     * Each call starts a separate repost chain, so two calls double the beat rate.
     */
    public void startBeat() {
        running = true;
        handler.postDelayed(heartBeatTask, 1000L);
    }

}
