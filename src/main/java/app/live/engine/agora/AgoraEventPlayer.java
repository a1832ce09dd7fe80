/*
 * Turns Agora engine events and raw media callbacks into log lines and listener calls. The single
 * eventHandler instance is what AgoraEngineHost passes to RtcEngine.create through
 * getEventHandler. Most handler methods only log, while token, connection-loss and volume events
 * forward to the AgoraPushCallback from getEventListener. Connection loss is re-posted through
 * runOnHandler onto the handler's thread; token and volume events call the listener on whichever
 * thread the SDK uses. The raw audio and video frame observers only log frame parameters.
 * clearListener lets the base class destroy the engine first, then cancels pending posts and nulls
 * the handler.
 */
package app.live.engine.agora;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.log.MageLog;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网Sdk事件代理类
 */
public abstract class AgoraEventPlayer extends AgoraEngineHost {
    /**
     * new Handler() binds to the Looper of the thread that constructs the view, so posted
     * runnables run there. Constructing on a thread without a Looper throws.
     */
    public Handler handler = new Handler();

    /**
     * 异步任务运行
     * @param runnable
     */
    public void runOnHandler(Runnable runnable) {
        // Copying to a local keeps the null check and the post on the same reference even if
        // clearListener nulls the field in between. Once the field is null, runnables are silently
        // dropped.
        Handler current = handler;
        if (current != null) {
            current.post(runnable);
        }
    }


    public AgoraEventPlayer(Context context) {
        super(context);
    }

    @Override
    public void clearListener() {
        // Super runs first and destroys the engine, and only then are pending runnables cancelled.
        // removeCallbacksAndMessages(null) removes every pending runnable and message for this
        // handler.
        super.clearListener();
        if(handler  != null){
            handler.removeCallbacksAndMessages(null);
            this.handler  = null;
        }
    }

    //返回声网引擎事件回调
    @Override
    public IRtcEngineEventHandler getEventHandler() {
        // Returns the same final instance every time, so each engine created by initEngine
        // receives one shared handler object.
        return eventHandler;
    }


    /**
     * Its callbacks read the listener and remote views at the moment they fire, not when the
     * handler was created.
     */
    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            MageLog.errorWithTag(LOG_TAG,"onWarning() , warn = " + warn);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            MageLog.errorWithTag(LOG_TAG,"onError() , err = " + err);
            // Every error is logged once above; these branches add a description only for the
            // listed codes. Code 0 and any other unlisted code, e.g. 17, get just the generic
            // line.
            if (err == 0) {
                // 调用成功
            } else if (err == 1) {
                MageLog.errorWithTag(LOG_TAG,"一般性的错误（没有明确归类的错误原因）。");
            } else if (err == 2) {
                MageLog.errorWithTag(LOG_TAG,"API 调用了无效的参数。");
            } else if (err == 3) {
                MageLog.errorWithTag(LOG_TAG,"声网 SDK 初始化失败!");
            } else if (err == 4) {
                MageLog.errorWithTag(LOG_TAG,"SDK 当前状态不支持此操作。");
            } else if (err == 7) {
                MageLog.errorWithTag(LOG_TAG,"SDK 尚未初始化，就调用其 API!");
            } else if (err == 8) {
                MageLog.errorWithTag(LOG_TAG,"指定的 View 无效，使用视频功能时需要指定 View，如果 View 尚未指定，则返回该警告。");
            } else if (err == 18) {
                MageLog.errorWithTag(LOG_TAG,"离开频道失败。");
            } else if (err == 101) {
                MageLog.errorWithTag(LOG_TAG,"不是有效的 APP ID。请更换有效的 APP ID 重新加入频道。");
            } else if (err == 102) {
                MageLog.errorWithTag(LOG_TAG,"不是有效的频道名。请更换有效的频道名重新加入频道。");
            } else if (err == 1001) {
                MageLog.errorWithTag(LOG_TAG,"加载媒体引擎失败。");
            }
        }

        /**
         * token 已过期，通知监听方
         */
        @Override
        public void onRequestToken() {
            super.onRequestToken();
            /**
             * 可能由于token 过期 暂停推流 通知推流端更新token
             */
            if(getEventListener() != null){
                getEventListener().onPushPaused(true);
            }

        }

        /**
         * token 即将过期
         *
         * @param token
         */
        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);

            if(getEventListener() != null){
                getEventListener().onPushPaused(false);
            }

        }

        @Override
        public void onLeaveChannel(final RtcStats stats) {
            super.onLeaveChannel(stats);

            MageLog.debugWithTag(LOG_TAG,"onLeaveChannel()");

            runOnHandler(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);

            // Only logged; clientRole is not updated from this, so getClientRole can differ from
            // the role the SDK reports.
            MageLog.debugWithTag(LOG_TAG,"onClientRoleChanged() : oldRole="+oldRole+", newRole="+newRole);
        }

        /**
         * 最后一公里Sdk网络质量探测
         * @param result
         */
        @Override
        public void onLastmileProbeResult(io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
        }

        // 连接状态改变回调，第一个参数是当前新状态，第二个参数是发生的原因
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);

            // States 1 to 5 each get their own message; any other value falls to the last branch
            // with the raw state included.
            if(state == 1){
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 网络连接断开 , reason = "+reason);
            }else if(state == 2){
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 建立网络连接中 , reason = "+reason);

            }else if(state == 3){
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 网络已连接 , reason = "+reason);
            }else if(state == 4){
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 重新建立网络连接中 , reason = "+reason);

            }else if(state == 5){
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 网络连接失败 , reason = "+reason);
            }else {
                MageLog.debugWithTag(LOG_TAG,"onConnectionStateChanged() : 其他状况 , state = "+state+" , reason = "+reason);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();

            MageLog.debugWithTag(LOG_TAG,"onConnectionLost() : 连接已丢失!");

            // Posted so onPushStopped runs on the handler thread rather than the SDK callback
            // thread. If clearListener has already run, the notification is dropped.
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    if(getEventListener() != null){
                        getEventListener().onPushStopped();
                    }

                }
            });

        }

        /**
         * 网络质量回调
         */
        @Override
        public void onNetworkQuality(final int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Quality values are only logged; nothing is forwarded to the listener.
            MageLog.debugWithTag(LOG_TAG,"onNetworkQuality() , uid = "+uid+" , txQuality = "+txQuality+" , rxQuality = "+rxQuality);

        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();

            MageLog.debugWithTag(LOG_TAG,"onVideoStopped()");
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            // First-frame and decode events only log dimensions. The playback-started notice comes
            // from setupRemoteView through notifyStreamStart instead.
            MageLog.debugWithTag(LOG_TAG,"onFirstLocalVideoFrame() , width = "+width+" , height = "+height);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid,width,height, elapsed);

            MageLog.debugWithTag(LOG_TAG,"onFirstRemoteVideoFrame() , uid = "+uid+" , width = "+width+" , height = "+height);
        }

        //首次解码远端视频帧回调
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);

            MageLog.debugWithTag(LOG_TAG,"onFirstRemoteVideoDecoded() , uid = "+uid+" , width = "+width+" , height = "+height);
        }
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Join and rejoin successes are only logged; no listener call marks the channel as
            // joined.
            MageLog.debugWithTag(LOG_TAG,"onJoinChannelSuccess() , channel = "+channel+" , uid = "+uid);
        }
        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            MageLog.debugWithTag(LOG_TAG,"onRejoinChannelSuccess() , channel = "+channel+" , uid = "+uid);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            // Fires every 300 ms as configured in initEngine. Each speaker's uid is turned into a
            // string key to find the remote SurfaceView registered for it. Speakers with no view,
            // or whose view tag is not a LiveUser, are skipped. For example, uid 1001 with a view
            // tagged by a LiveUser yields onAudioLevel(volume, that user's id).
            if(speakers != null && speakers.length > 0){
                for(int index = 0; index<speakers.length; index++){
                    io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo = speakers[index];

                    // getRemoteView is abstract here, so the lookup is whatever map the concrete
                    // subclass keeps, queried once per speaker per callback.
                    SurfaceView surfaceView = getRemoteView(String.valueOf(audioVolumeInfo.uid));

                    if(surfaceView != null && surfaceView.getTag() instanceof LiveUser){
                        LiveUser liveUser = (LiveUser)surfaceView.getTag();

                        //通知音量大小
                        if(getEventListener() != null && liveUser != null){
                            getEventListener().onAudioLevel(audioVolumeInfo.volume,liveUser.getUserId());
                        }
                    }

                }
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
        }
        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);

        }
        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);

        }

        /**
         * 有远端用户加入
         * @param uid
         * @param elapsed
         */
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            MageLog.debugWithTag(LOG_TAG,"onUserJoined() , uid = "+uid);
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * 远端用户离线
         * @param uid
         * @param reason
         */
        @Override
        public void onUserOffline(final int uid, final int reason) {
            super.onUserOffline(uid, reason);
            MageLog.debugWithTag(LOG_TAG,"onUserOffline() , uid = "+uid+" , reason = "+reason);
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        //远端用户音频静音状态变化
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            // Remote mute changes are logged but not reflected in the remote views or the
            // listener.
            MageLog.debugWithTag(LOG_TAG,"onUserMuteAudio() ,  uid = "+uid+" , muted = "+muted);
        }
        //远端用户视频静音状态变化
        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            MageLog.debugWithTag(LOG_TAG,"onUserMuteVideo: uid = "+uid+" , muted = "+muted);
        }
    };

    //------------声网音频数据监听定义------------
    @Override
    public void onRecordAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels, int samplesPerSec, long renderTimeMs, int bufferLength) {
        // The raw-data observer callbacks only log frame parameters; the byte buffers are neither
        // read nor altered.
        MageLog.infoWithTag(LOG_TAG,"onRecordAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " channels: " +
                channels + " samplesPerSec: " + samplesPerSec);
    }

    @Override
    public void onPlaybackAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels, int samplesPerSec, long renderTimeMs, int bufferLength) {
        MageLog.infoWithTag(LOG_TAG,"onPlaybackAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " channels: " +
                channels + " samplesPerSec: " + samplesPerSec+" bufferLength: "+bufferLength);
    }

    @Override
    public void onMixedAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels, int samplesPerSec, long renderTimeMs, int bufferLength) {
        MageLog.infoWithTag(LOG_TAG,"onMixedAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " channels: " +
                channels + " samplesPerSec: " + samplesPerSec+" bufferLength: "+bufferLength);
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixing(int uid, byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels, int samplesPerSec, long renderTimeMs, int bufferLength) {
        // The uid is masked into a long so it logs as unsigned: -1 prints as 4294967295.
        MageLog.infoWithTag(LOG_TAG,"onPlaybackAudioFrameBeforeMixing samples: " + samples + " bytesPerSample: " + bytesPerSample + " channels: " +
                channels + " samplesPerSec: " + samplesPerSec+" bufferLength: "+bufferLength+" uid: "+(uid&0xFFFFFFFFl));
    }


    /**
     * 本地采集视频数据回调
     * @param videoFrame 视频数据二进制
     * @param tt 帧类型
     * @param width 数据宽度
     * @param height 数据高度
     * @param bufferLength 数据大小
     * @param yStride 每行Y值字节数
     * @param uStride 每行U值字节数
     * @param vStride 每行v值字节数
     * @param rotation 视图旋转角度
     * @param renderTimeMs 渲染时间 ms
     */
    @Override
    public void onCaptureVideoFrame(byte[] videoFrame, int tt, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        // Logs the size only; the frame bytes and strides are ignored.
        MageLog.infoWithTag(LOG_TAG,"onCaptureVideoFrame width: " + width + " height: " + height);
    }
    /**
     * 远端视频数据回调
     * @param videoFrame 视频数据二进制
     * @param tt 帧类型
     * @param width 数据宽度
     * @param height 数据高度
     * @param bufferLength 数据大小
     * @param yStride 每行Y值字节数
     * @param uStride 每行U值字节数
     * @param vStride 每行v值字节数
     * @param rotation 视图旋转角度
     * @param renderTimeMs 渲染时间 ms
     */
    @Override
    public void onRenderVideoFrame(int uid, byte[] videoFrame, int tt, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        // Uses the same unsigned masking of the uid as the audio callback above.
        MageLog.infoWithTag(LOG_TAG,"onRenderVideoFrame width: " + width + " height: " + height + " uid: "
                + (uid & 0xFFFFFFFFL));
    }



}
