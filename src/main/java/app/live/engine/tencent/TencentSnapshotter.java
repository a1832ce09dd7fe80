package app.live.engine.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.util.ImageUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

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
        // Creates only the last directory level under the external cache dir, and the path is
        // returned even if mkdir fails.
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
        // Without a player for playUrl, nothing is captured and callback is never called.
        if (getPlayer(playUrl) != null)
            getPlayer(playUrl).snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bmp) {
                    try {
                        long ms = System.currentTimeMillis();
                        // Names are millisecond timestamps, so two snapshots in the same
                        // millisecond write the same file.
                        String snapshotPath = snapshotDirectory() + "/remote_" + ms + ".jpg";
                        ImageUtils.saveJpeg(bmp, snapshotPath);
                        callback.onNotifyWithText(snapshotPath);
                    } catch (IOException e) {
                        // If saving fails, the callback is not called and callers get no result.
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void snapshotLocal(String playUrl, NoticeListener callback) {
        // playUrl is not used here; the snapshot always comes from the pusher.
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
                    }
                }
            });
        }
    }
}
