/*
 * Keeps a map from each remote stream ID string to the SurfaceView rendering that user. The map is
 * used to bind, stop and look up remote video. setupRemoteView first stops any existing binding
 * for the ID. It then renders the stream into the view, unmutes its audio and video, stores the
 * view and reports playback start to the listener. The map is rebuilt after each engine init, and
 * clearListener clears and nulls it when non-empty before the superclass teardown.
 */
package app.live.engine.agora;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import app.log.MageLog;
import app.util.CommonUtils;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Agora 播放远端 流播放器 处理多流 启用加入流视频
 */

public abstract class RemoteVideoPlayer extends AgoraPushEngine {

    //保存远端SurfaceView
    public HashMap<String,SurfaceView> remoteViews  ;

    public RemoteVideoPlayer(Context context) {
        super(context);
    }

    // 从缓存中查找远端 SurfaceView
    private synchronized SurfaceView findRemoteView(String streamId){
        if(CommonUtils.isBlank(streamId)){
            return null;
        }
        if(remoteViews.containsKey(streamId)){
            return remoteViews.get(streamId);
        }
        return null;
    }

    @Override
    public  void onPlayFail(String localStreamId, String errorMsg){
        MageLog.errorWithTag(LOG_TAG,"onPlayFail：reason={" + errorMsg + "}");

        if(getEventListener() != null){
            getEventListener().onPlayFailed(localStreamId);
        }
    }

    @Override
    public void bindRemoteView(final String streamId, View view){
        setupRemoteView(streamId, (SurfaceView)view);
    }
        /**
         * 将远端用户的视频流渲染到指定的视图上。
         * @param view 自定义的控件
         */
    public void setupRemoteView(final String remoteStreamId, SurfaceView view){
            // 销毁对应的自定义控件，防止复用。
            stopRemoteStream(remoteStreamId);

            // The ID is used as the Agora uid, so it must pass isNumeric. A non-numeric ID, a null
            // view or no engine means nothing is rendered and no start notice is sent.
            if(engine != null && view != null && isNumeric(remoteStreamId)){
                // 将远端视频流渲染到指定控件上。
                engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, Integer.valueOf(remoteStreamId)));
                int i = engine.muteRemoteAudioStream(Integer.valueOf(remoteStreamId),false);
                int i1 = engine.muteRemoteVideoStream(Integer.valueOf(remoteStreamId),false);
                MageLog.error("PlayStreamstart  i  i1"+ i +"  "+i1);
                // putRemoteView never overwrites an existing key, so it relies on stopRemoteStream
                // above having removed any old entry for this ID.
                putRemoteView(remoteStreamId, view);
                // Passes null for the view; the listener receives only the stream ID.
                notifyStreamStart(remoteStreamId, null);
            }
        }

    @Override
    public void enableEngine(boolean onlyAudio){
            super.enableEngine(onlyAudio);
            // Rebuilt after super succeeds, so each new engine starts with no remote views.
            // LinkedHashMap keeps insertion order.
            remoteViews = new LinkedHashMap<String, SurfaceView>();
    }

    @Override
    public void stopRemoteStream(String remoteStreamId){
            // An ID missing from the map does nothing, so a first-time setup skips the muting.
            if(remoteViews != null && remoteViews.containsKey(remoteStreamId)){
                int i = engine.muteRemoteAudioStream(Integer.valueOf(remoteStreamId).intValue(),true);
                int i1 = engine.muteRemoteVideoStream(Integer.valueOf(remoteStreamId).intValue(),true);
                MageLog.error("PlayStreamend i  i1"+ i +"  "+i1);


                remoteViews.remove(remoteStreamId);
            }
    }

    @Override
    public void initVideoEngine() {
            super.initVideoEngine();
            remoteViews = new LinkedHashMap<String, SurfaceView>();
    }


    private synchronized void putRemoteView(String streamID, SurfaceView view){
    if (remoteViews != null && !remoteViews.containsKey(streamID))
    {
        remoteViews.put(streamID, view);
    }
}

    @Override
    public SurfaceView getRemoteView(String streamId){
            if(CommonUtils.isBlank(streamId)){
                return null;
            }
            if(remoteViews != null && remoteViews.containsKey(streamId)){
                return remoteViews.get(streamId);
            }

            // IDs not in the map fall back to the superclass lookup.
            return super.getRemoteView(streamId);
    }

    //------------断流------------

    @Override
    public void clearListener() {
        //销毁远端  SurfaceView
        synchronized (this){
            if(remoteViews != null && remoteViews.size() > 0){
                remoteViews.clear();
                remoteViews = null;
            }
        }
        super.clearListener();
    }

    @Override
    public void notifyStreamStart(String streamId, SurfaceView surfaceView) {

        if (getEventListener() != null)
            getEventListener().onPlayStarted(streamId);
    }
}
