/*
 * Concrete Tencent room that binds the generic stream calls to the pusher and the player map, and
 * takes snapshots. Snapshots of a remote player or the local pusher are saved as JPEG files in a
 * cache folder. The file path, or null on a save error, is handed to a NoticeListener.
 * enableEngine must run first: it reaches logSdkVersion through onStateChanged, creating the
 * players map and the Handler that playback, music and mic calls rely on. The room lifecycle
 * callbacks here do nothing.
 */
package app.live.engine.tencent;

import android.view.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.util.ImageUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import app.util.CommonUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;

import player.callback.NoticeListener;

public class TencentSnapshotter extends TencentPushEngine {
    public TencentSnapshotter(Context context) {
        super(context);
    }

    /**
     * 截图存放路径
     */
    private String snapshotDirectory() {
        // The folder sits under the app's external cache dir. mkdir creates only this last folder,
        // so the cache dir itself must already exist.
        String snapshotSDPath = getContext().getExternalCacheDir().getAbsolutePath() + "/live_snapshote";
        File directory = new File(snapshotSDPath);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return snapshotSDPath;
    }

    @Override
    public void onRecordInfo(Bundle msg) {

    }

    @Override
    public void onEventInfo(Bundle msg) {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onBeginLive() {

    }

    @Override
    public void onEndLive() {
        // do nothing ...
    }

    @Override
    public void snapshotRemote(String playUrl, NoticeListener callback) {
        // With no player for playUrl, no snapshot is taken and callback is never called.
        if (getPlayer(playUrl) != null)
            getPlayer(playUrl).snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bmp) {
                    try {
                        long ms = System.currentTimeMillis();
                        // File names use the current milliseconds, so two snapshots in the same
                        // millisecond write to one file.
                        String snapshotPath = snapshotDirectory() + "/remote_" + ms + ".jpg";
                        ImageUtils.saveJpeg(bmp, snapshotPath);
                        callback.onNotifyWithText(snapshotPath);
                    } catch (IOException e) {
                        // If saving fails, the callback is called without a path.
                        e.printStackTrace();
                        callback.onNotifyWithText(null);
                    }
                }
            });
    }

    @Override
    public void snapshotLocal(String playUrl, NoticeListener callback) {
        // With no pusher, no snapshot is taken and callback is never called.
        if (getPusher() != null) {
            getPusher().snapshot(new TXLivePusher.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bmp) {
                    try {
                        long ms = System.currentTimeMillis();
                        String snapshotPath = snapshotDirectory() + "/local_" + ms + ".jpg";
                        ImageUtils.saveJpeg(bmp, snapshotPath);
                        callback.onNotifyWithText(snapshotPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onNotifyWithText(null);
                    }
                }
            });
        }
    }

    // ---------------- 服务的推拉流操作（腾讯） ----------------

    /**
     * 上麦时绑定的本地画面，推流时作为预览
     */
    public TXCloudVideoView localView;

    @Override
    public View createView(boolean local) {
        return createVideoView(local);
    }

    @Override
    public void attachView(View view, String userId) {
        if (view instanceof TXCloudVideoView) {
            // Views of any other type leave localView unchanged.
            localView = (TXCloudVideoView) view;
        }
    }

    @Override
    public void enableView(boolean enable) {
        setPaused(!enable);
    }

    @Override
    public void pushStream(String streamId) {
        if (localView == null) {
            // Created lazily and kept, so later pushes reuse the same view.
            localView = createVideoView(true);
        }
        // A blank streamId falls back to streamUrl. mode carries the pause state set by onPause
        // and onResume.
        startPushWithMode(localView, CommonUtils.isBlank(streamId) ? streamUrl : streamId, mode);
    }

    /**
     * A player needs a view to get its config and listeners (see configurePlayer).
     */
    @Override
    public void playStream(String streamId) {
        startPlayer(streamId, createVideoView(false));
    }

    @Override
    public void stopPlayback() {
        stopPushing("");
    }

    @Override
    public void showRemoteView(String streamId, View view) {
        // Any view that is not a TXCloudVideoView becomes null, so the player starts without
        // configuration.
        startPlayer(streamId, view instanceof TXCloudVideoView ? (TXCloudVideoView) view : null);
    }

    /**
     * 打开 / 关闭麦克风
     */
    @Override
    public void setVideoEnabled(boolean enable) {
        // Goes through the Handler, so it needs enableEngine to have run and takes effect later.
        setMicVolume(enable ? 1.0F : 0.0F);
    }

    @Override
    public void setStreamOption(String streamId, boolean mute) {
        // A mute of true pauses the player for that stream, and false resumes it.
        setPlayerPaused(streamId, mute);
    }

    /**
     * 开启引擎：创建播放器表与消息线程
     */
    @Override
    public void enableEngine(boolean onlyAudio) {
        // Runs logSdkVersion down the chain. Repeated calls keep the players map but replace the
        // Handler.
        onStateChanged(true);
    }
}
