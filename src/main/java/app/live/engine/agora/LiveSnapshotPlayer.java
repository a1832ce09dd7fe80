package app.live.engine.agora;

import android.content.Context;
import android.os.Bundle;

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
        // Only the last path segment is created, because mkdir does not create parents. The
        // external cache directory itself must already exist.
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

    /**
     * Despite the name, this only hands streamId to the engine as a renewed token. Nothing happens
     * while engine is null.
     */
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


}
