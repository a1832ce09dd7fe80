/*
 * Receives events from a push room: the stream URL connecting, audio level and volume per user id,
 * playback failures and push errors, plus the methods inherited from MessageListener.
 */
package app.live.push.tencent.callback;

import player.callback.MessageListener;

public interface PushCallback extends MessageListener {

    /**
     * 推流链路
     */
    void onStreamConnected(String streamUrl);

    /**
     * 声音级别
     */
    void onAudioLevel(double volume, String userId);

    /**
     * 音量大小
     */
    void onAudioVolume(double volume, String userId);

    void onPlayFailed(String streamUrl);

    void onPushError(String streamUrl);
}
