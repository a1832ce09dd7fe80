/*
 * Counts down a splash duration in one-second ticks and stores the remaining time under
 * splash_cache/last_duration. pause saves the remaining millis and cancels; restore reads them
 * back and starts a new timer for that length; clear zeroes the stored value and cancels.
 */
package app.splash;

import android.os.CountDownTimer;

import app.kv.MmkvStore;

public class SplashCountdown {
    public CountDownTimer timer;
    public long elapsed = 0;
    public SplashListener listener;

    public SplashCountdown(SplashListener listener) {
        this.listener = listener;
    }

    public void restore() {
        elapsed = MmkvStore
                .getInstance()
                .getLong("splash_cache", "last_duration");

        start(elapsed);
    }


    public void clear() {
        MmkvStore
                .getInstance()
                .putInt("splash_cache", "last_duration", 0);

        if (null != timer) {
            timer.cancel();
        }
    }

    public void start(final long duration) {
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Despite its name, elapsed holds the remaining millis, which pause stores.
                elapsed = millisUntilFinished;
                if (null != listener) {
                    // Reports time passed and time left, e.g. duration 5000 with 3000 left gives
                    // onTick(2000, 3000).
                    listener.onTick(duration - millisUntilFinished, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void pause() {
        if (null != timer) {
            MmkvStore
                    .getInstance()
                    .putLong("splash_cache", "last_duration", elapsed);

            timer.cancel();
        }
    }
}
