/*
 * Wraps engine calls for audio mixing, data-stream messages, camera switching and local and remote
 * muting. Engine calls are guarded by a null check, so calls made before an engine exists or after
 * clearListener do nothing. The data stream ID is created lazily on the first message. It is reset
 * in clearListener before the superclass tears down the engine, so the next engine gets a fresh
 * stream.
 */
package app.live.engine.agora;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

/**
 * 音频混合及本地、远端流控制
 */
public abstract class AudioMixingPlayer extends SurfaceRenderPlayer{
    //声网 数据流ID
    public int streamId = -1;

    public AudioMixingPlayer(Context context) {
        super(context);
    }

    /**
     *
     * @param filePath 音频文件路径
     */
    @Override
    public void startAudioMixing(String filePath) {
        if (engine != null) {
            // loopback false publishes the mix, replace false keeps the microphone in it, and
            // cycle -1 repeats the file until stopped.
            engine.startAudioMixing(filePath, false, false, -1);
        }
    }

    @Override
    public void sendStreamMessage(String messageStr) {
        if(CommonUtils.isBlank(messageStr)){
            return;
        }
        boolean reliable =  false;//不可靠传输
        boolean ordered =  false;//不要求有序
        //尚未创建数据流时先创建
        if(streamId <= 0 && engine != null){
            streamId = engine.createDataStream(reliable, ordered);
        }
        //发送数据流消息
        if(engine != null && streamId > 0){
            // getBytes encodes with the platform default charset.
            engine.sendStreamMessage(streamId, messageStr.getBytes());
        }

    }


    /**
     * 暂停混音
     */
    @Override
    public void pauseAudioMixing() {
        if(engine != null){
            engine.pauseAudioMixing();
        }
    }

    /**
     * 恢复播放混音文件
     */
    @Override
    public void resumeAudioMixing() {
        if(engine != null){
            engine.resumeAudioMixing();
        }

    }

    @Override
    public void stopAudioMixing() {
        if(engine != null){
            engine.stopAudioMixing();
        }
    }

    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        if(engine != null){
            engine.switchCamera();
        }

    }


    /**
     * 停止或继续发送本地视频流
     * @param mute
     */
    @Override
    public void muteLocalVideo(boolean mute) {
        if(engine != null){
            engine.muteLocalVideoStream(mute);
        }
    }
    @Override
    public void disableLocalMedia(boolean disableVideo) {
        // Audio is always disabled, and video only when the flag is false, so
        // disableLocalMedia(true) leaves video as it was. The local preview stops even when there
        // is no engine.
        if(engine != null){
            engine.disableAudio();

            if(!disableVideo){
                engine.disableVideo();
            }
        }
        stopLocalPreview();

    }
    @Override
    public void enableLocalMedia(boolean disableVideo) {
        // Mirrors disableLocalMedia: audio is always enabled, video only for false, and the
        // preview starts regardless of the engine.
        if(engine != null){
            engine.enableAudio();

            if(!disableVideo){
                engine.enableVideo();
            }
        }
        startLocalPreview();

    }

    @Override
    public void onSnapshot(@Nullable Bitmap bitmap){

    }

    @Override
    public void muteLocalStreams(boolean mute) {
        if(engine != null){
            engine.muteLocalVideoStream(mute);
            engine.muteLocalAudioStream(mute);
        }
    }

    /**
     * 根据 uid 停止或继续接收远端音视频流
     */
    @Override
    public void muteRemoteStream(String streamId, boolean mute) {
        if(CommonUtils.isBlank(streamId)){
            return;
        }
        if(engine != null){
            // Integer.valueOf throws for a non-numeric id, since only blank ids are filtered
            // above.
            engine.muteRemoteVideoStream(Integer.valueOf(streamId), mute);
            engine.muteRemoteAudioStream(Integer.valueOf(streamId), mute);
        }
    }

    @Override
    public void clearListener() {
        // Reset before super, so the next sendStreamMessage creates a stream on whatever engine
        // exists then.
        streamId = -1;//重置数据流ID
        super.clearListener();
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setMixingVolume(float volume) {
        if(engine != null){
            // Fractions are truncated, e.g. 49.9 becomes 49. This sets the publish volume of the
            // mixed file, which is the level remote users hear.
            engine.adjustAudioMixingPublishVolume((int)volume);
        }

    }
}
