/*
 * Creates renderer SurfaceViews through RtcEngine.CreateRendererView for local preview and for
 * remote playback. Both branches build the same kind of view with the current context; the flag
 * only picks which private helper runs.
 */
package app.live.engine.agora;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;

/**
 * 基于SurfaceView渲染播放器的基类。
 */
public  abstract  class SurfaceRenderPlayer extends RemoteVideoPlayer {
    public SurfaceRenderPlayer(Context mContext) {
        super(mContext);
    }

    private SurfaceView createLocalSurfaceView(){
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());

        return surfaceView;
    }

    private SurfaceView createRemoteSurfaceView(){
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());
        return surfaceView;
    }

    @Override
    public SurfaceView createSurfaceView(boolean createLocal) {

        if(createLocal){
            return  createLocalSurfaceView();
        }else{
            return createRemoteSurfaceView();
        }
    }
}
