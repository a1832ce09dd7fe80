/*
 * Base Tencent live room built on LiveStreamView, with TXCloudVideoView as its video view. It logs
 * the SDK version whenever the state changes and holds the mode value that subclasses switch on
 * pause and resume. It exposes the listener as a PushCallback when it is one. It also computes a
 * decibel level from raw 16-bit PCM for audio-level callbacks.
 */
package app.live.engine.tencent;

import android.content.Context;

import app.log.MageLog;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.live.push.tencent.callback.PushCallback;
import player.core.BeautyController;
import player.core.base.LiveStreamView;

public abstract class TencentLiveRoom extends LiveStreamView<BeautyController, TXCloudVideoView> {
    /**
     * TencentPushEngine sets this to 0 on resume and 2 on pause; pushStream passes it on when
     * pushing starts.
     */
    public int mode = 0;

    public TencentLiveRoom(Context context) {
        super(context);
    }

    /**
     * 腾讯SDK 当前版本
     */
    @Override
    public void logSdkVersion() {
        MageLog.infoWithTag("SDKVersion", TXLiveBase.getSDKVersionStr());
    }

    @Override
    public void clearListener() {
        super.clearListener();
    }

    @Override
    public void onStateChanged(boolean availableNetwork) {
        // Subclasses extend logSdkVersion to create their players map and Handler, so this call
        // also sets those up.
        logSdkVersion();
    }

    public int getMode() {
        return mode;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public abstract float getBgmVolume();

    public abstract String getBgmPath();

    public PushCallback getPushCallback() {
        // Returns null when no listener is set or it is another kind of listener, so each caller
        // checks before use.
        if (getListener() != null && getListener() instanceof PushCallback)
            return (PushCallback) getListener();
        return null;
    }

    @Override
    public TXCloudVideoView createVideoView(boolean isZoomAble) {
        return new TXCloudVideoView(getContext());
    }


    @Override
    public BeautyController getConfig2() {
        return null;
    }


    /**
     * 计算音量大小
     *
     * @param buffer 音频数据
     * @param len    读取长度
     */
    public double calcVolumeDb(byte[] buffer, int len) {
        double amplitude = 0, db = 0;
        //1、计算每一个采样点对应的声音强度
        int index;
        // Sums the absolute value of each little-endian 16-bit sample over the whole buffer; len only
        // sets the divisor. For example, {10, 20, -5, -5} with len 4 gives (5130 + 1029) / 2 = 3079.5, so
        // 20 * log10(3079.5) ≈ 69.8 dB. Zero amplitude gives 0.
        for (index = 0; index < buffer.length; index += 2) {
            // A trailing odd byte has no partner, so its signed value is added on its own.
            if (index < buffer.length - 1) {
                amplitude += Math.abs((short) ((buffer[index + 1] << 8) | (buffer[index] & 0xff)));
            } else
                amplitude += Math.abs(buffer[index]);
        }
        //2、把每个采样点的强度求平均
        amplitude = amplitude / (len / (2.0));
        //3、log10 以10为底
        db = amplitude > 0 ? 20 * Math.log10(amplitude) : 0;
        return db;
    }

    @Override
    public void onEvent(String liveUrl, String msg, String type) {

    }
}
