package ext.speex.audio.player;

import android.os.Handler;
import android.os.Looper;

import app.audio.listener.PlayerListener;

import java.io.File;

/**
 * Stand-in for the Speex (speex-nb) voice player library, whose native decoder is not available here.
 * It plays no sound: a play reports prepared, started and completed to the listener (or an exception when
 * the file is missing), on the main thread.
 */
public class SpeexPlayer {

    private static SpeexPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private boolean playing;

    public static synchronized SpeexPlayer getInstance() {
        if (instance == null)
            instance = new SpeexPlayer();
        return instance;
    }

    public SpeexPlayer setPlayerListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public void play(final String path) {
        final PlayerListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null)
                    return;
                if (path == null || !new File(path).exists()) {
                    l.onException(new IllegalArgumentException("speex file not found: " + path));
                    return;
                }
                playing = true;
                l.onPrepared();
                l.onStartPlay();
                playing = false;
                l.onPlayCompleted();
            }
        });
    }

    public void stop() {
        if (playing && listener != null)
            listener.onStopPlay();
        playing = false;
    }
}
