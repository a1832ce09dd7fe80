/*
 * Callback set for push and play events: push stop and pause, speaker volume per uid, and play
 * start or failure per stream id.
 */
package app.live.engine.agora.callback;

import player.callback.MessageListener;

public interface AgoraPushCallback extends MessageListener {
    void onPushStopped();

    void onPushPaused(boolean paused);

    /**
     * 说话音量回调
     *
     * @param speakStatus 音量大小
     * @param uid         说话者的uid
     */
    void onAudioLevel(double speakStatus, String uid);

    void onPlayStarted(String streamId);

    void onPlayFailed(String streamId);
}
