/*
 * Drives the local broadcast side of the Agora engine held in the inherited engine field.
 * startPublish switches the client to the broadcaster role, binds the given SurfaceView as the
 * local canvas and picks an encoder profile from quality. It then starts the preview, stores the
 * view in previewView and notifies the listener through removeRemoteView(""). sendMessage and
 * clearListener both lead back through switchToAudience, which stops the preview and sets the
 * audience role. Every engine call is skipped when engine is null, so calls made before the engine
 * exists do nothing.
 */
package app.live.engine.agora;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.util.CommonUtils;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class AgoraPushEngine extends AgoraEventPlayer  {
    /**
     * Set by startPublish after the preview starts. switchToAudience leaves it in place, so
     * getRemoteView("0") keeps returning the last published view.
     */
    public SurfaceView previewView;


    public AgoraPushEngine(Context context) {
        super(context);
    }

    /**
     * 推流成功的掉用
     */
    @Override
    public void sendMessage(String reason, String uid) {
        // The listener hears onCommand before the role changes, so it runs while the client is
        // still a broadcaster.
        MageLog.debugWithTag(AgoraEngineHost.LOG_TAG, "onPushSuccess : uid=" + uid + ", reason = {" + reason + "}");
        if (getEventListener() != null)
            getEventListener().onCommand(uid);
        // 进入观众角色
        switchToAudience(uid);
    }

    /**
     * 切换到观众角色
     */
    @Override
    public void switchToAudience(String uid) {
        // With no engine, nothing is stopped or changed; otherwise the preview stops before the
        // role switches.
        if (engine == null) return;
        // 停止本地视频
        stopLocalPreview();
        // 切换角色
        engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
    }

    /**
     * 获取uid对应的画面，只有本地画面（uid为"0"）
     *
     * @param uid 用户UID
     */
    @Override
    public SurfaceView getRemoteView(String uid) {
        if (CommonUtils.isBlank(uid))
            return null;

        SurfaceView surfaceView = null;
        // Only the local uid "0" maps to a view. Any other uid, remote users included, gets null,
        // and so does a blank uid.
        if ("0".equals(uid)) {
            surfaceView = previewView;
        }
        return surfaceView;
    }

    /**
     * 记录推流成功并通知监听者
     *
     * @param uid 用户UID
     */
    @Override
    public void removeRemoteView(String uid) {
        // Only logs and forwards uid to the listener's onWarning; startPublish calls it with an
        // empty uid once publishing has started.
        MageLog.debugWithTag(AgoraEngineHost.LOG_TAG, "onPushSuccess : uid=" + uid);
        if (getEventListener() != null)
            getEventListener().onWarning(uid);
    }

    @Override
    public void clearListener() {
        // The client is back in the audience role with the preview stopped before the parent tears
        // the listener down.
        switchToAudience(null);
        super.clearListener();
    }

    public void startLocalPreview() {
        if (engine == null) return;
        engine.startPreview();
    }

    public void stopLocalPreview() {
        if (engine == null) return;
        engine.stopPreview();
    }

    @Override
    public void startPublish(@NonNull SurfaceView view, String liveUrl) {
        // Quality 0 selects the 480x360 profile.
        startPublish(view, liveUrl, 0);
    }

    @Override
    public void startPublish(@NonNull SurfaceView view, String liveUrl, int quality) {
        if (engine == null) return;
        // 改为直播角色
        engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        // 配置本地视频参数
        applyEncoderProfile(quality, view);
        // 打开预览
        startLocalPreview();
        previewView = view;
        // 通知监听者
        removeRemoteView("");
    }


    /**
     * Maps quality to a resolution: 0 gives 480x360, 1 gives 840x480, 2 gives 960x720, and any
     * other value, such as 3 or -1, gives 640x360. All use 15 fps, standard bitrate and fixed
     * portrait orientation.
     */
    private void applyEncoderProfile(int quality, SurfaceView view) {
        if (engine == null) {
            MageLog.errorWithTag("AgoraLiveEnginePush", "mRtcEngine is NULL...");
            return;
        }
        // 本地预览画面
        engine.setupLocalVideo(new VideoCanvas(view));

        // 配置视频编码参数
        if (quality == 0) {
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_480x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
        } else if (quality == 1) {
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_840x480,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
        } else if (quality == 2) {
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_960x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
        } else {
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
        }
    }
}
