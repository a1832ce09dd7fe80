/*
 * A concrete player that maps generic live-view calls onto Agora operations inherited from its
 * superclasses. Pushing uses the SurfaceView given to attachView, or creates one through
 * createSurfaceView when none was attached. Playback, stopping and muting are delegated to
 * muteRemoteStream, switchToAudience, bindRemoteView and muteLocalStreams. The lifecycle and state
 * save/restore hooks are empty.
 */
package app.live.engine.agora;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;

import player.callback.NoticeListener;

/**
 * 声网直播播放器
 */
public class LiveSnapshotPlayer extends AudioMixingPlayer {

    public LiveSnapshotPlayer(Context context) {
        super(context);
    }

    // 返回直播截图缓存目录，不存在则创建
    private String getSnapshotDir(){
        // Builds the path under the app's external cache dir and creates only the last directory
        // level. The path is returned whether or not mkdir succeeds.
        String  snapshoteSavePath =  getContext().getExternalCacheDir().getAbsolutePath()+"/live_snapshote";
        File file = new File(snapshoteSavePath);
        if(!file.exists()){
            file.mkdir();
        }

        return snapshoteSavePath;
    }

    @Override
    public void checkStreamId(String streamId, NoticeListener listener) {
        // 仅将 streamId 解析为整数，不做其他处理
        if(Integer.valueOf(streamId) == 0){
        }
    }

    public void getRemoteSurface(String streamId) {
        if(engine != null){
           engine.renewToken(streamId);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onStreamAdded(String streamId,NoticeListener listener) {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }



    // ---------------- 服务的推拉流操作（声网） ----------------

    /**
     * 上麦时绑定的本地画面，推流时作为预览
     */
    public SurfaceView localView;

    @Override
    public View createView(boolean local) {
        return createSurfaceView(local);
    }

    @Override
    public void attachView(View view, String userId) {
        // Views of other types and the userId are ignored, leaving any earlier localView in place.
        if (view instanceof SurfaceView) {
            localView = (SurfaceView) view;
        }
    }

    /**
     * 语音房只采集声音
     */
    @Override
    public void enableView(boolean enable) {
        if (enable) {
            // Passing true leaves video untouched in enableLocalMedia and disableLocalMedia, so
            // only audio and the local preview are switched.
            enableLocalMedia(true);
        } else {
            disableLocalMedia(true);
        }
    }

    @Override
    public void pushStream(String streamId) {
        if (localView == null) {
            // Created lazily so pushing works without a prior attachView; the view is then kept
            // for later pushes.
            localView = createSurfaceView(true);
        }
        startPublish(localView, streamId, mode);
    }

    /**
     * 频道里的远端声音自动播放，这里取消对这一路的静音
     */
    @Override
    public void playStream(String streamId) {
        muteRemoteStream(streamId, false);
    }

    @Override
    public void stopPlayback() {
        switchToAudience(null);
    }

    @Override
    public void showRemoteView(String streamId, View view) {
        bindRemoteView(streamId, view);
    }

    @Override
    public void setVideoEnabled(boolean enable) {
        // Inverted flag: disabling video mutes both local audio and local video through
        // muteLocalStreams.
        muteLocalStreams(!enable);
    }

    @Override
    public void setStreamOption(String streamId, boolean mute) {
        muteRemoteStream(streamId, mute);
    }
}
