/*
 * Runs a fixed number of ticks on the main thread through a Handler, with each tick posting the
 * next. start() resets the count and posts the first tick one interval later; a tick calls onTick,
 * then either calls onStop at maxTicks or schedules the next tick. stop() cancels the pending tick
 * and calls onClose only if a run was active. configure only stores room, user and sign in the
 * public fields.
 */
package lib.live.sdk.core.base.room.core.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 周期计时器：start() 后每 intervalSeconds 秒回调一次 onTick，跑满 maxTicks 次后 onStop；
 * stop() 提前停下并回调 onClose。configure 记下本轮所属的房间、用户和签名。
 */
public class PeriodicTimer {

    public final Context context;
    public final int intervalSeconds;
    public final int maxTicks;
    public final PeriodicTimerCallbacks.PeriodicTimerListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String roomId;
    public String userId;
    public String sign;
    public int ticks;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that runs after running was cleared.
            if (!running) {
                return;
            }
            ticks++;
            listener.onTick();
            // Example: interval 5 and maxTicks 3 give ticks at 5, 10 and 15 seconds, with onStop
            // right after the third onTick; with maxTicks 0 or less, the first tick still calls
            // onTick once before onStop.
            if (ticks >= maxTicks) {
                running = false;
                listener.onStop();
            } else if (running) {
                handler.postDelayed(this, intervalSeconds * 1000L);
            }
        }
    };

    public PeriodicTimer(Context context, int intervalSeconds, int maxTicks, PeriodicTimerCallbacks.PeriodicTimerListener listener) {
        this.context = context;
        this.intervalSeconds = intervalSeconds;
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    public void configure(String roomId, String userId, String sign) {
        this.roomId = roomId;
        this.userId = userId;
        this.sign = sign;
    }

    public void start() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        ticks = 0;
        running = true;
        listener.onReset();
        handler.postDelayed(tick, intervalSeconds * 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // onClose fires only for an active run, so stop() after the final tick, or a second stop()
        // in a row, is silent.
        if (running) {
            running = false;
            listener.onClose();
        }
    }

    public boolean isRunning() {
        return running;
    }
}
