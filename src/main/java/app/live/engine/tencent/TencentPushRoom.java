/*
 * Publishes the local camera and microphone as a live stream through the TXLivePusher SDK.
 * startPush or startPushWithMode builds one pusher and configures it. It then attaches listeners
 * for background music, push events and recorded audio, and opens the camera preview; publishing
 * itself starts only when the push listener receives event 1007. Failure events go through
 * notifyPushError, which reports to the push callback and then tears down through stopPushing.
 * That leaves the pusher field null, so the next start builds a fresh pusher. clearListener also
 * stops pushing before the parent clears its listeners.
 */
package app.live.engine.tencent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.util.CommonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯云平台
 * SDK推流间
 */
public abstract class TencentPushRoom extends TencentLiveRoom {

    /**
     * Null whenever no push is set up; startPushWithPreview creates it only when it is null, and
     * stopPushing resets it.
     */
    public TXLivePusher pusher;

    public TencentPushRoom(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(boolean isJoin) {
        logSdkVersion();
    }

    @Override
    public void logSdkVersion() {
        super.logSdkVersion();
    }

    public void notifyStreamUrl(final String streamUrl) {
        if (this.getPushCallback() != null) {
            getPushCallback().onWarning(streamUrl);
        }
    }

    @Override
    public void clearListener() {
        stopPushing(null);

        super.clearListener();
    }

    public TXLivePusher getPusher() {
        return pusher;
    }

    private void startPushWithPreview(final TXCloudVideoView videoView, final String streamUrl, int previewMode) {

        // If a pusher already exists the whole call does nothing, so a second start with another
        // URL or mode has no effect until stopPushing has run.
        if (pusher == null) {
            pusher = new TXLivePusher(getContext());
            pusher.setVideoQuality(1, true, true);

            TXLivePushConfig config = new TXLivePushConfig();

            config.enableScreenCaptureAutoRotate(false);                // 手机屏幕的旋转不会影响视频的方向
            config.setPauseFlag(3);
            config.setConnectRetryCount(7);                              // 重连次数
            config.setConnectRetryInterval(7);                           // 重连间隔
            // Modes 0, 1 and 2 each choose a resolution constant; any other mode, for example 5,
            // falls back to the same value as mode 0.
            if (previewMode == 0) {
                config.setVideoResolution(7);
            } else if (previewMode == 1) {
                config.setVideoResolution(1);
            } else if (previewMode == 2) {
                config.setVideoResolution(5);
            } else {
                config.setVideoResolution(7);
            }

            config.enableAEC(true); // 启用AEC
            pusher.setConfig(config);
            pusher.setMirror(false);
            pusher.setBGMNofify(new TXLivePusher.OnBGMNotify() {

                @Override
                public void onBGMStart() {
                    // The volume is applied at each start, so a replay from onBGMComplete picks up
                    // the current getBgmVolume value.
                    if (getPusher() != null) {
                        getPusher().setBGMVolume(getBgmVolume());
                    }
                }

                @Override
                public void onBGMProgress(long progressMs, long durationMs) {

                }

                @Override
                public void onBGMComplete(int errCode) {
                    if (CommonUtils.isBlank(getBgmPath())) {
                        return;
                    }
                    // Restarting the same path on completion makes the background music loop until
                    // the path becomes blank.
                    playBgm(getBgmPath());
                }

            });

            pusher.setPushListener(new ITXLivePushListener() {
                @Override
                public void onPushEvent(int event, Bundle bundle) {
                    switch (event) {
                        case 1007:
                            if (CommonUtils.isBlank(streamUrl)) {
                                // A blank URL returns from onPushEvent at once, which also skips
                                // the bundle log below.
                                return;
                            }


                            if (getPusher() != null) {
                                getPusher().startPusher(streamUrl);
                            }
                            break;
                        case 1101:
                            Toast.makeText(getContext(), "当前网络质量很糟糕，建议您拉近离路由器的距离，避免 Wi-Fi 穿墙", Toast.LENGTH_SHORT).show();
                            break;
                        case 1002:
                            notifyStreamUrl(streamUrl);
                            break;
                        case -1301:
                            notifyPushError("[BaseRoom] 推流失败：打开摄像头失败", streamUrl);
                            break;
                        case -1302:
                            notifyPushError("[BaseRoom] 推流失败：打开麦克风失败", streamUrl);
                            break;
                        case -1307:
                        case -1313:
                            notifyPushError("[BaseRoom] 推流失败：网络断开", streamUrl);
                            break;
                    }

                    // Every event that gets past the switch reaches this log, including codes the
                    // switch does not handle.
                    MageLog.errorWithTag("onPushEvent", bundle.toString());
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                    MageLog.error("push onNetStatus " + bundle.toString());
                }
            });

            pusher.setAudioProcessListener(new TXLivePusher.AudioCustomProcessListener() {
                @Override
                public void onRecordPcmData(byte[] pcmBytes, long timestamp, int samplerate, int channel, int bitDepth) {
                    // Volume is reported only when the preview view is tagged with a LiveUser,
                    // whose id labels the reading; one value is computed per recorded PCM buffer.
                    if (videoView != null && videoView.getTag() instanceof LiveUser) {
                        LiveUser user = (LiveUser) videoView.getTag();
                        if (getPushCallback() != null) {
                            double volume = calcVolumeDb(pcmBytes, pcmBytes.length);
                            getPushCallback().onAudioVolume(volume, user.getUserId());
                        }
                    }
                }

                @Override
                public void onRecordRawPcmData(byte[] bytes, long l, int i, int i1, int i2, boolean b) {
                }
            });

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            pusher.startCameraPreview(videoView);
        }

    }

    @Override
    public void stopPushing(String callbackExtra) {
        if (pusher != null) {
            pusher.stopBGM();
            // The listener is detached before the pusher stops, so events raised during teardown
            // are not handled here and cannot re-enter notifyPushError.
            pusher.setPushListener(null);
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher = null;
        }
    }

    @Override
    public void startPush(@NonNull final TXCloudVideoView videoView, final String streamUrl) {
        startPushWithPreview(videoView, streamUrl, 0);
    }

    @Override
    public void startPushWithMode(@NonNull TXCloudVideoView videoView, String streamUrl, int previewMode) {
        startPushWithPreview(videoView, streamUrl, previewMode);
    }

    public void notifyPushError(String context, String callbackExtra) {
        MageLog.errorWithTag("TencentLiveEnginePush", context);
        if (this.getPushCallback() != null) {
            getPushCallback().onPushError(callbackExtra);
        }
        // Teardown comes after the callback, so the callback still runs while the pusher field is
        // set.
        stopPushing(callbackExtra);
    }

}
