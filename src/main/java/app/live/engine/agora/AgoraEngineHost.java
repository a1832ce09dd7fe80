/*
 * Creates and tears down the RtcEngine behind a live-stream view and declares the hooks that
 * subclasses must fill. enableEngine and initVideoEngine both log the SDK version and call
 * initEngine. initEngine destroys any existing engine, then builds a new one in live-broadcasting
 * mode with the audience role. joinChannel and clearListener then act on the engine field it
 * leaves behind. Subclasses supply the event handler passed to create, plus the stream-start,
 * failure, message and remote-view hooks. After clearListener, joinChannel silently does nothing
 * until an enable call runs again.
 */
package app.live.engine.agora;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import app.log.MageLog;
import app.util.CommonUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.plugin.rawdata.MediaDataAudioObserver;
import io.agora.rtc.plugin.rawdata.MediaDataVideoObserver;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.regex.Pattern;

import app.live.engine.agora.callback.AgoraPushCallback;
import player.core.BeautyController;
import player.core.base.LiveStreamView;

/**
 * 声网 SDK 引擎基类，负责初始化 RtcEngine 并定义抽象方法
 */
public abstract class AgoraEngineHost extends LiveStreamView<BeautyController,SurfaceView> implements MediaDataAudioObserver, MediaDataVideoObserver {
    public static String LOG_TAG = "AgoraLiveEngine";
    /**
     * Null until initEngine runs, and null again after clearListener; methods in this class check
     * it before use.
     */
    public RtcEngine engine;//声网SDK引擎

    /**
     * In this class only setClientRole writes it, and that setter never calls the engine. The
     * engine itself is always set to audience in initEngine.
     */
    public int clientRole = 0;

    public AgoraEngineHost(Context context) {
        super(context);
    }


    /**
     * 初始化视频SDK engine
     */
    private void initEngine(boolean onlyAudio){
        try {
            RtcEngine.destroy();//可能出现初始化已经存在engine的情况 销毁后再创建
            engine = RtcEngine.create(getContext(), "YOUR_AGORA_APP_ID",getEventHandler());
            engine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            // Audio-only mode never calls enableVideo, so video stays at the SDK default
            // (disabled) even though the encoder settings below are still applied.
            if(onlyAudio){//只播放纯音频
                engine.setAudioProfile(3, 3);
                engine.enableAudio();
            }else{//播放音视频流
                engine.enableVideo();
            }
            engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);

            // 640x360 at 15 fps in fixed portrait orientation, set in both modes.
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

            engine.enableAudioVolumeIndication(300, 3, true);//每300ms回调一次音量大小 启用大小回报
        }catch (Exception e){
            MageLog.errorWithTag(LOG_TAG,Log.getStackTraceString(e));
            // Any SDK exception is logged and rethrown unchecked, so enableEngine and
            // initVideoEngine do not return normally after a failed init.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    //------------SDK 初始化------------
    @Override
    public void enableEngine(boolean onlyAudio) {
        MageLog.infoWithTag(LOG_TAG, "Agora SDKVersion："+RtcEngine.getSdkVersion());

        initEngine(onlyAudio);
    }

    @Override
    public void initVideoEngine() {
        MageLog.infoWithTag(LOG_TAG, "Agora SDKVersion："+RtcEngine.getSdkVersion());

        initEngine(false);
    }



    // 根据正则表达式判断字符串是否由纯数字构成
    public boolean isNumeric(String token){
        if(CommonUtils.isBlank(token)){
            return false;
        }

        // Accepts an optional leading + or - followed by digits. For example, "12345" and "-7"
        // match while "12a" does not; blank input was already rejected above.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(token).matches();
    }

    /**
     * 远端流开始播放的通知
     * @param streamId
     * @param surfaceView
     */
    public  abstract void notifyStreamStart(String streamId, SurfaceView surfaceView);
    /**
     * 播放失败回调
     * @param streamId
     * @param reason 失败原因
     */
    public  abstract void onPlayFail(String streamId, String reason);

    public  abstract void sendMessage(String  path, String messageStr);
    /**
     * @param streamId
     * @return 返回远端  SurfaceView
     */
    public  abstract SurfaceView getRemoteView(String streamId);

    /**
     * 移除对应远端   SurfaceView
     */
    public  abstract void removeRemoteView(String streamId);

    @Override
    public void clearListener() {
        super.clearListener();

        if(engine != null){
            engine = null;
        }

        RtcEngine.destroy();
    }

    //------------声网引擎事件代理------------
    public abstract IRtcEngineEventHandler getEventHandler();

    /**
     * Returns the listener only when it implements AgoraPushCallback, otherwise null, so each
     * caller null-checks the result.
     */
    public AgoraPushCallback getEventListener() {
        if(getListener() != null && getListener() instanceof AgoraPushCallback){
            AgoraPushCallback agoraPushCallback = (AgoraPushCallback)getListener();
            return agoraPushCallback;
        }
        return null;
    }

    //声网引擎角色
    public int getClientRole(){
        return clientRole;
    }

    @Override
    public void joinChannel(String token, String channelName, String uid) {
        if(engine != null && isNumeric(uid)){
            // The uid is parsed as a long and narrowed to int, so values above Integer.MAX_VALUE
            // keep their 32 bits: "4294967295" becomes -1. A non-numeric uid or a missing engine
            // means no join and no error.
            engine.joinChannel(token, channelName, "OpenLive", (int) Long.parseLong(uid));
        }
    }

    /**
     * 设置视频引擎角色
     * @param clientRole
     */
    public synchronized  void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }
    @Override
    public BeautyController getLocalView() {
        // Always null; this base class has no local BeautyController.
        return null;
    }
}
