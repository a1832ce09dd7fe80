/*
 * Base for live-stream engines, generic over the engine's local view type T and its video view
 * type VideoView. Every concrete engine must implement the abstract methods. The long tail after
 * them are no-op or null-returning defaults, so an engine overrides only the controls and
 * callbacks it supports, and a call to anything else does nothing silently. The MessageListener is
 * set through setListener, and clearListener drops it, so it may be null.
 */
package player.core.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import player.callback.MessageListener;
import player.callback.NoticeListener;

/**
 * 直播流引擎的基类（声网与腾讯两条引擎链都继承它）。
 * 服务（WelroFenStreamService）用第一组方法操作推拉流，由具体引擎实现；
 * 第二组是两条引擎链各自覆写的引擎回调与操作，这里给出空实现，引擎只覆写自己有的那部分。
 */
public abstract class LiveStreamView<T, VideoView extends View> {

    /**
     * Stored as given rather than as the application context, so a passed Activity stays
     * referenced as long as this object lives.
     */
    public Context context;
    public MessageListener listener;

    public LiveStreamView(Context context) {
        this.context = context;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    // ---------------- 服务使用的推拉流操作 ----------------

    /**
     * 创建本地（local）或远端画面
     */
    public abstract View createView(boolean local);

    /**
     * 本地画面绑定到用户
     */
    public abstract void attachView(View view, String userId);

    /**
     * 打开 / 关闭本地采集
     */
    public abstract void enableView(boolean enable);

    /**
     * 开始推流
     */
    public abstract void pushStream(String streamId);

    /**
     * 开始播放一路远端流
     */
    public abstract void playStream(String streamId);

    /**
     * 停止推流，回到观众
     */
    public abstract void stopPlayback();

    /**
     * 远端流显示到画面上
     */
    public abstract void showRemoteView(String streamId, View view);

    /**
     * 打开 / 关闭本地声音
     */
    public abstract void setVideoEnabled(boolean enable);

    /**
     * 静音 / 取消静音一路远端流
     */
    public abstract void setStreamOption(String streamId, boolean mute);

    /**
     * Plain fields with setters; nothing in this base class reads them, so their meaning is up to
     * each engine.
     */
    public String streamUrl;
    public int mode;

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ---------------- 引擎链覆写的方法（默认不做事） ----------------

    public VideoView createVideoView(boolean isZoomAble) {
        // Returns null unless the engine overrides it, so a caller that uses the result has to
        // handle null.
        return null;
    }

    /**
     * Same null default, for engines that have no SurfaceView to offer.
     */
    public SurfaceView createSurfaceView(boolean createLocal) {
        return null;
    }

    /**
     * Null as T lets an engine without a local view or config skip overriding both getters.
     */
    public T getLocalView() {
        return null;
    }

    public T getConfig2() {
        return null;
    }

    public void enableEngine(boolean onlyAudio) {
    }

    public void initVideoEngine() {
    }

    public void joinChannel(String token, String channelName, String uid) {
    }

    public void logSdkVersion() {
    }

    public void onStateChanged(boolean availableNetwork) {
    }

    public void onEvent(String liveUrl, String msg, String type) {
    }

    /**
     * The two sendMessage overloads are independent hooks; overriding one does not redirect calls
     * to the other.
     */
    public void sendMessage(String reason, String uid) {
    }

    public void sendMessage(String msg) {
    }

    public void switchToAudience(String uid) {
    }

    /**
     * Neither startPublish overload delegates to the other, so an engine must override the one its
     * callers actually use.
     */
    public void startPublish(SurfaceView view, String liveUrl) {
    }

    public void startPublish(SurfaceView view, String liveUrl, int quality) {
    }

    public void bindRemoteView(String streamId, View view) {
    }

    public void stopRemoteStream(String remoteStreamId) {
    }

    public void startAudioMixing(String filePath) {
    }

    public void sendStreamMessage(String messageStr) {
    }

    public void pauseAudioMixing() {
    }

    public void resumeAudioMixing() {
    }

    public void stopAudioMixing() {
    }

    public void switchCamera() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void disableLocalMedia(boolean disableVideo) {
    }

    public void enableLocalMedia(boolean disableVideo) {
    }

    public void muteLocalStreams(boolean mute) {
    }

    public void muteRemoteStream(String streamId, boolean mute) {
    }

    public void setVolume(float volume) {
    }

    public void setMixingVolume(float volume) {
    }

    /**
     * By default checkStreamId and onStreamAdded never invoke the NoticeListener, so a caller
     * waiting on it gets no answer from an engine that lacks an override.
     */
    public void checkStreamId(String streamId, NoticeListener listener) {
    }

    public void onStreamAdded(String streamId, NoticeListener listener) {
    }

    public void onSaveState(Bundle outState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /**
     * onPause() and onPause(boolean) are separate hooks, as are the two onResume methods;
     * overriding one leaves calls to the other as no-ops.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void startPush(VideoView videoView, String streamUrl) {
    }

    public void startPushWithMode(VideoView videoView, String streamUrl, int previewMode) {
    }

    public void stopPushing(String callbackExtra) {
    }

    public void startPlayer(String liveUrl, VideoView videoView) {
    }

    public void stopPlayer(String liveUrl) {
    }

    public void setPaused(boolean isPaused) {
    }

    public void onPause(boolean availableNetwork) {
    }

    public void onResume(boolean availableNetwork) {
    }

    public void pauseBgm() {
    }

    public void resumeBgm() {
    }

    public void stopBgm() {
    }

    public void playBgm(String path) {
    }

    public void setBgmVolume(float volume) {
    }

    /**
     * An engine without background music reports volume 0 and, from getBgmPath, a null path.
     */
    public float getBgmVolume() {
        return 0;
    }

    public String getBgmPath() {
        return null;
    }

    public void toggleCamera() {
    }

    public void setPauseImage(Bitmap img) {
    }

    public void setPureAudio(boolean isAudio) {
    }

    public void setMicVolume(float volume) {
    }

    public void setPlayerPaused(String streamId, boolean isPause) {
    }

    public void onRecordInfo(Bundle msg) {
    }

    public void onEventInfo(Bundle msg) {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onBeginLive() {
    }

    public void onEndLive() {
    }

    public void onSnapshot(Bitmap bitmap) {
    }

    /**
     * Both snapshot methods leave the callback uncalled by default, just like the stream checks
     * above.
     */
    public void snapshotRemote(String playUrl, NoticeListener callback) {
    }

    public void snapshotLocal(String playUrl, NoticeListener callback) {
    }
}
