/*
 * Controls the pusher side of a Tencent room, on top of the player map. Pause and resume act on
 * the pusher and its background music; onPause and onResume also act on every player. Background
 * music and mic volume calls are posted to a Handler made by logSdkVersion, so they run later on
 * that Handler's thread. bgmPath and bgmVolume change only when a posted task runs with a pusher
 * present. clearListener restores the defaults and drops the Handler, so logSdkVersion must run
 * again before any posted call.
 */
package app.live.engine.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;

import java.util.Map;

public abstract class TencentPushEngine extends TencentPlayerEngine {
    public boolean cameraFront;

    public String bgmPath;
    public float bgmVolume;

    /**
     * Created by logSdkVersion and set to null by clearListener. pauseBgm, resumeBgm, stopBgm,
     * setMicVolume, playBgm and setBgmVolume post to it without a null check.
     */
    public Handler handler;


    public TencentPushEngine(Context context) {
        super(context);
        cameraFront = true;
        bgmVolume = 0.3f;
    }

    @Override
    public void onStateChanged(boolean availableNetwork) {
        logSdkVersion();
    }

    @Override
    public void setPaused(boolean isPaused) {
        // Unlike onPause, this acts whether or not the pusher is pushing, and it leaves mode
        // unchanged.
        if (getPusher() != null) {
            if (isPaused) {
                getPusher().pausePusher();
                pauseBgm();
            } else {
                getPusher().resumePusher();
                resumeBgm();
            }
        }
    }

    @Override
    public void logSdkVersion() {
        super.logSdkVersion();
        // new Handler() binds to the Looper of the calling thread, and each call replaces the
        // previous Handler.
        handler = new Handler();
    }

    @Override
    public void onPause(boolean availableNetwork) {
        // The 2 set here and the 0 set in onResume are the mode values that pushStream later
        // passes to startPushWithMode.
        setMode(2);
        if (getPusher() != null && getPusher().isPushing()) {
            getPusher().pausePusher();
            pauseBgm();
        }
        synchronized (this) {
            // getPlayers() is null until logSdkVersion has run. The lock matches the one
            // clearListener and putPlayer use.
            for (Map.Entry<String, TXLivePlayer> entry : getPlayers().entrySet()) {
                entry.getValue().pause();
            }
        }
    }

    @Override
    public void onResume(boolean availableNetwork) {
        setMode(0);
        if (getPusher() != null && getPusher().isPushing()) {
            getPusher().resumePusher();
            resumeBgm();
        }
        synchronized (this) {
            for (Map.Entry<String, TXLivePlayer> entry : getPlayers().entrySet()) {
                entry.getValue().resume();
            }
        }
    }

    @Override
    public void clearListener() {
        // Same defaults as the constructor: front camera, no music path and volume 0.3.
        cameraFront = true;
        bgmPath = null;
        bgmVolume = 0.3f;
        handler = null;
        super.clearListener();
    }

    @Override
    public void pauseBgm() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null) {
                    getPusher().pauseBGM();
                }
            }
        });
    }

    @Override
    public void resumeBgm() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null) {
                    getPusher().resumeBGM();
                }
            }
        });
    }

    @Override
    public void stopBgm() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null) {
                    // The path is cleared only when a pusher exists at the moment the task runs.
                    bgmPath = null;
                    getPusher().stopBGM();
                }
            }
        });
    }

    /**
     * 切换镜头
     */
    @Override
    public void toggleCamera() {
        if (getPusher() != null) {
            getPusher().switchCamera();
            // Only counts toggles: it starts true and flips on each switch made while a pusher
            // exists.
            cameraFront = !cameraFront;
        }
    }

    @Override
    public float getBgmVolume() {
        return bgmVolume;
    }

    @Override
    public String getBgmPath() {
        return bgmPath;
    }

    @Override
    public void setPauseImage(@Nullable Bitmap img) {
        if (getPusher() != null) {
            // The current config is read, changed and written back, so its other settings stay in
            // place.
            TXLivePushConfig config = getPusher().getConfig();
            config.setPauseImg(img);
            config.setPauseFlag(3);
            getPusher().setConfig(config);
        }
    }

    /**
     * 自定义消息
     */
    @Override
    public void sendMessage(String msg) {
        if (CommonUtils.isBlank(msg))
            return;
        if (getPusher() != null) {
            // Nothing is sent unless the pusher is actively pushing. The text is encoded with the
            // platform default charset.
            if (getPusher().isPushing()) {
                byte[] data = msg.getBytes();
                getPusher().sendMessageEx(data);
            }
        }
    }

    /**
     * 设置纯音频推流
     */
    @Override
    public void setPureAudio(boolean isAudio) {
        if (getPusher() != null) {
            TXLivePushConfig config = getPusher().getConfig();
            config.enablePureAudioPush(isAudio);   // < 设置是否开启纯音频推流
            getPusher().setConfig(config);
            // Mic volume is reset to 1 on every switch, overriding any earlier setMicVolume
            // value.
            getPusher().setMicVolume(1);
        }
    }

    @Override
    public void setMicVolume(float volume) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null)
                    getPusher().setMicVolume(volume);
            }
        });
    }

    /**
     * 播放背景音乐
     */
    @Override
    public void playBgm(String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null) {
                    // The path is stored only once the posted task runs with a pusher, so
                    // getBgmPath right after this call can still return the old path.
                    bgmPath = path;
                    getPusher().playBGM(path);
                }
            }
        });
    }

    /**
     * 设置背景音乐音量大小
     */
    @Override
    public void setBgmVolume(float volume) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher() != null) {
                    // The input is a percentage: 50 becomes 0.5 before it is stored and applied.
                    bgmVolume = volume * 0.01f * 1;
                    getPusher().setBGMVolume(getBgmVolume());
                }
            }
        });
    }


    @Override
    public void setPlayerPaused(String streamId, boolean isPause) {
        // Blank or unknown stream ids are ignored.
        if (getPlayer(streamId) != null) {
            if (isPause) {
                getPlayer(streamId).pause();
            } else {
                getPlayer(streamId).resume();
            }
        }
    }

}
