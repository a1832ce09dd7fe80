/*
 * Drives TencentSnapshotter through the LiveStreamView interface, using a Recorder listener that
 * sorts callbacks into two lists. The calls follow a set order: enable the engine, set the
 * listener, create and attach the local view for uid 20000001, then push and play. The test checks
 * that no warning reached the pushed list and that a direct startPusher call returns -5. It also
 * checks that the play URL is the first played entry and that stopPlayback clears the pusher.
 */
package app.live.engine.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.live.push.tencent.callback.PushCallback;
import player.core.base.LiveStreamView;

/**
 * The stream service drives the Tencent engine through the live-stream base: a remote
 * stream plays (reported as started); going on mic asks the pusher to push, which the licence check
 * refuses (no verified licence here), so no pushed stream is reported; stopping ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentStreamTest {

    /**
     * Only two callbacks are recorded; the remaining PushCallback methods are empty so the class
     * satisfies the interface.
     */
    static class Recorder implements PushCallback {
        final List<String> pushed = new ArrayList<>();
        final List<String> played = new ArrayList<>();

        /**
         * onMessage entries are read as played stream URLs and onWarning entries as pushed ones.
         */
        @Override public void onMessage(String msg) { played.add(msg); }
        @Override public void onWarning(String msg) { pushed.add(msg); }
        @Override public void onMessageWithCode(String msg, int what, String code) { }
        @Override public void onNotice(String msg) { }
        @Override public void onCommand(String msg) { }
        @Override public void onStreamConnected(String streamUrl) { }
        @Override public void onAudioLevel(double volume, String userId) { }
        @Override public void onAudioVolume(double volume, String userId) { }
        @Override public void onPlayFailed(String streamUrl) { }
        @Override public void onPushError(String streamUrl) { }
    }

    @Test
    public void pushAndPlayAreReported() {
        LiveStreamView stream = new TencentSnapshotter(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        // The engine is enabled before the listener is set and before any view or stream call.
        stream.enableEngine(true);
        stream.setListener(recorder);

        View local = stream.createView(true);
        stream.attachView(local, "20000001");
        stream.pushStream("rtmp://push/room_5003_20000001");
        stream.playStream("rtmp://play/room_5003_9003");

        assertTrue(recorder.pushed.isEmpty());
        // Calling the pusher directly exposes the return code a push gets in this setup, which is
        // -5.
        assertEquals(-5, ((TencentSnapshotter) stream).getPusher().startPusher("rtmp://push/room_5003_20000001"));
        assertEquals("rtmp://play/room_5003_9003", recorder.played.get(0));

        stream.stopPlayback();
        // stopPlayback also releases the pusher, so getPusher returns null afterwards.
        assertTrue(((TencentSnapshotter) stream).getPusher() == null);
    }
}
