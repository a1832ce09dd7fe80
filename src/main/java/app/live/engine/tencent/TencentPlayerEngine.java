/*
 * Plays remote RTMP streams with one TXLivePlayer per live URL, kept in the players map.
 * startPlayer stops any earlier player for the URL, builds a new one, configures it against the
 * view, starts it and stores it. Each configured player reports back through PushCallback.
 * Failures stop the player and report onPlayFailed, a start reaches onMessage, stream messages
 * reach onStreamConnected, other codes reach onMessageWithCode, and PCM data becomes an
 * onAudioLevel value. The map exists only after logSdkVersion has run, which onStateChanged
 * triggers.
 */
package app.live.engine.tencent;

import android.content.Context;
import android.os.Bundle;

import app.log.MageLog;
import app.util.CommonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TencentPlayerEngine extends TencentPushRoom {
    /**
     * Insertion-ordered map keyed by live URL, and null until logSdkVersion runs. getPlayer and
     * clearListener read it without a null check, so that call has to come first.
     */
    public HashMap<String, TXLivePlayer> players;

    public TencentPlayerEngine(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(boolean availableNetwork) {
        logSdkVersion();
    }

    @Override
    public void stopPlayer(String liveUrl) {
        // An unknown URL or a missing map leaves nothing to stop. Otherwise the player is taken
        // out of the map before it is stopped.
        if (players != null && players.containsKey(liveUrl)) {
            TXLivePlayer livePlayer = players.remove(liveUrl);
            if (livePlayer != null)
                livePlayer.stopPlay(true);
        }
    }

    @Override
    public void logSdkVersion() {
        super.logSdkVersion();
        // The map is created on the first call; later calls keep it and the players it holds.
        if (players == null)
            players = new LinkedHashMap<>();
    }

    public synchronized TXLivePlayer getPlayer(String liveUrl) {
        if (CommonUtils.isBlank(liveUrl))
            return null;

        // Returns null for a blank URL or for one with no player.
        if (players.containsKey(liveUrl))
            return players.get(liveUrl);
        return null;
    }

    @Override
    public void clearListener() {
        synchronized (this) {
            // 释放所有已存在的
            for (Map.Entry<String, TXLivePlayer> entry : players.entrySet()) {
                entry.getValue().stopPlay(true);
            }
            players.clear();
        }
        super.clearListener();
    }

    public HashMap<String, TXLivePlayer> getPlayers() {
        return players;
    }

    @Override
    public void startPlayer(String liveUrl, TXCloudVideoView videoView) {
        if (CommonUtils.isBlank(liveUrl))
            return;

        // A second start for the same URL replaces the first player instead of adding one.
        stopPlayer(liveUrl);

        // 新建Player
        TXLivePlayer player = new TXLivePlayer(getContext());
        // With a null view, configurePlayer returns at once, so the player starts without a view,
        // config or listeners.
        configurePlayer(liveUrl, player, videoView);

        player.startPlay(liveUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        // Stored after startPlay. putPlayer skips a URL that is already present, and stopPlayer
        // above has already removed the old one.
        putPlayer(liveUrl, player);
    }

    public void onPlayError(String liveUrl, String desc) {
        MageLog.errorWithTag("TencentLiveEnginePush", desc);
        // The player is stopped and removed before the callback hears of the failure.
        stopPlayer(liveUrl);
        if (getPushCallback() != null)
            getPushCallback().onPlayFailed(liveUrl);
    }

    private synchronized void putPlayer(String livePlayUrl, TXLivePlayer player) {
        if (players != null && !players.containsKey(livePlayUrl))
            players.put(livePlayUrl, player);
    }

    private void configurePlayer(String liveUrl, TXLivePlayer player, TXCloudVideoView videoView) {
        // 配置
        if (player == null || videoView == null)
            return;

        player.setPlayerView(videoView);
        player.enableHardwareDecode(true);

        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setEnableMessage(true);
        config.enableAEC(true);
        config.setConnectRetryCount(7);// 重连次数
        config.setConnectRetryInterval(7);// 重连间隔
        player.setConfig(config);

        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int eventCode, Bundle bundle) {
                // -2301 and 2006 both end in onPlayError, and 2004 goes to onPlayStarted. 2012
                // carries a byte-array message under EVT_GET_MSG, and any other code is forwarded
                // with its number.
                switch (eventCode) {
                    case -2301:
                        onPlayError(liveUrl, "拉流失败：网络断开");
                        break;
                    case 2006:
                        onPlayError(liveUrl, "拉流失败：播放出错 ");
                        break;
                    case 2004:
                        onPlayStarted(liveUrl, player);
                        break;
                    case 2012:
                        try {
                            String message = new String(bundle.getByteArray("EVT_GET_MSG"), "UTF-8");
                            if (getPushCallback() != null)
                                getPushCallback().onStreamConnected(message);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        if (getPushCallback() != null)
                            getPushCallback().onMessageWithCode(liveUrl, eventCode, "[BaseRoom] 拉流事件：" + eventCode);
                        break;
                }
                // Runs after the switch for every event, handled or not, at error level.
                MageLog.errorWithTag("onPlayEvent", "eventCode：" + eventCode + "\n" + bundle.toString());
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                MageLog.errorWithTag("play onNetStatus", bundle.toString());
            }
        });

        // 计算拉流音频的音量
        player.setAudioRawDataListener(new TXLivePlayer.ITXAudioRawDataListener() {
            @Override
            public void onPcmDataAvailable(byte[] buffer, long timestamp) {
                // The level is reported only when the view's tag holds a LiveUser, whose user id
                // names the speaker.
                if (videoView == null || !(videoView.getTag() instanceof LiveUser)) {
                    return;
                }

                LiveUser user = (LiveUser) videoView.getTag();
                if (getPushCallback() != null) {
                    // The whole buffer length is the divisor, so the result is the mean over its
                    // 16-bit samples.
                    double st2 = calcVolumeDb(buffer, buffer.length);// 分贝强度大小
                    getPushCallback().onAudioLevel(st2, user.getUserId());
                }
            }

            @Override
            public void onAudioInfoChanged(int sampleRate, int channels, int bits) {

            }
        });
    }

    public void onPlayStarted(String liveUrl, TXLivePlayer player) {
        // A started player is reported through onMessage with its URL.
        if (getPushCallback() != null)
            getPushCallback().onMessage(liveUrl);
    }
}
