/*
 * Drives a Tencent Cloud TXVodPlayer bound to a TXCloudVideoView. init creates the player and
 * installs an event listener that turns player events into ProgressListener status codes and
 * whole-second progress. Each control method does nothing until init has run. renderMode tracks
 * the portrait/landscape choice that toggleRenderMode flips and reports through onModeChanged.
 */
package player.core;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.log.MageLog;
import player.callback.ProgressListener;

/**
 * Description: 使用腾讯云的点播播放器
 */
public class TxPlayerController implements PlayerApi<TXCloudVideoView> {
    public TXVodPlayer player;
    public ProgressListener progressListener;
    /**
     * Starts at 1 to match the adjust-resolution, portrait setup that init applies.
     */
    public int renderMode = 1; //1 竖屏, 2 横屏

    /**
     * 正在播放时停止播放
     */
    public void resumeOrPlay() {
        if (player == null) return;

        // play() relies on this to end the current stream before starting a new url.
        if (player.isPlaying()) {
            player.stopPlay(true);
        }
    }

    public void stop() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.stopPlay(true);
        }
    }

    public void pause() {
        if (player == null) return;
        player.pause();
        // Pause reports EVENT_PAUSE directly, while resume sends no status of its own.
        if (progressListener != null) progressListener.onStatus(EVENT_PAUSE);
    }

    public void resume() {
        if (player == null) return;
        player.resume();
    }

    public void toggleRenderMode() {
        if (player == null) return;
        // Value 1 switches to full-fill landscape and sets 2, and value 2 switches to
        // adjust-resolution portrait and sets 1; any other value changes nothing but is still
        // reported.
        if (1 == renderMode) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
            renderMode = 2;
        } else if (2 == renderMode) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            renderMode = 1;
        }
        if (progressListener != null) progressListener.onModeChanged(renderMode);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void init(TXCloudVideoView txCloudVideoView, Context context) {
        player = new TXVodPlayer(context);
        //关联视频画面渲染控件
        player.setPlayerView(txCloudVideoView);
        //设置渲染模式，按视频比例适应
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        //设置竖屏模式
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {

                // Every event except progress ticks is logged, together with its EVT_MSG text.
                if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    MageLog.debug("TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
                }

                switch (event) {
                    // Prepared and first-frame events produce no callback.
                    case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                        break;
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: {
                        if (progressListener != null) progressListener.onStatus(EVENT_START);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_END: {
                        if (progressListener != null) progressListener.onStatus(EVENT_END);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        // Player values are in milliseconds and are cut to whole seconds by
                        // integer division, e.g. 2500 ms becomes 2.
                        int progress = param.getInt("EVT_PLAY_PROGRESS_MS"); //播放的 毫秒
                        int duration = param.getInt("EVT_PLAY_DURATION_MS"); //总共毫秒

                        // txCloudVideoView is the view captured from init's argument, so a null
                        // view given to init suppresses all progress callbacks.
                        if (txCloudVideoView != null && progressListener != null) {
                            progressListener.onProgress(progress / 1000, duration / 1000);
                        }
                        break;

                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        if (progressListener != null) progressListener.onStatus(EVENT_ERROR);
                        break;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
            }
        });

    }

    /**
     * Changes only the render mode, not the rotation, and leaves renderMode unchanged, so a later
     * toggle still follows the stored value.
     */
    public void setFullScreen(boolean isFull) {
        if (player == null) return;
        if (isFull) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        } else {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setMute(boolean isMute) {
        if (player == null) return;
        player.setMute(isMute);
    }

    public void play(String url) {
        if (player == null) return;
        resumeOrPlay();
        player.startPlay(url);
    }

    public void start() {
        if (player == null) return;
        player.stopPlay(true);
    }

    /**
     * Treats the argument as a percentage of the duration: 50 with a duration of 200 gives
     * progress 0.5 and seeks to 100. Negative input counts as 0 and seeks to 0. Values above 100
     * give progress above 1 and return without seeking.
     */
    public void onStatus(int event) {
        if (player == null) return;
        int playMillis = event;
        float duration = player.getDuration();
        if (playMillis < 0) {
            playMillis = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        float progress = 0.0F;
        // With no known duration, progress is set to 1, but pos still ends up 0 because duration
        // is 0.
        if (duration > 0) {
            progress = (float) playMillis / 100;
        } else {
            progress = 1.0F;
        }
        if (playMillis == 0) {
            progress = 0.0F;
        }
        if (progress < 0 || progress > 1) {
            return;
        }

        int pos = Math.round(progress * duration);

        player.seek(pos);
    }
}
