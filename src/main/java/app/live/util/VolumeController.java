/*
 * Reads and sets the music stream volume through AudioManager and forwards volume key codes to one
 * optional VolumeListener. getInstance caches the first instance in a static field, so later calls
 * ignore their context. Percentages are converted against the stream's maximum index.
 */
package app.live.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 音量调整类
 */
public class VolumeController {

    public static VolumeController instance;
    public AudioManager audioManager;
    public VolumeListener listener;

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    /**
     * 获取当前音量
     *
     * @return
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取手机最大音量
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 处理事件分发中的按键操作
     *
     * @param keyCode
     * @return
     */
    public boolean handleKeyEvent(int keyCode) {
        // Returns true for volume up, down and mute, even with no listener; this method does not
        // change the volume itself.
        boolean isHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (listener != null) {
                    listener.onVolumeChanged();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                isHandled = true;
                if (listener != null) {
                    listener.onMute();
                }
                //静音
                break;
            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    /**
     * 为音量调节添加事件监听
     *
     * @param listener
     */
    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置音量百分比并返回当前音量百分比
     *
     * @param percent 音量百分比,0~100.0%
     * @return
     */
    public int setVolumePercent(int percent) {
        // Example: with a maximum of 15, 50 percent gives ceil(7.5) = 8; the result is then
        // clamped to 0..100 before setStreamVolume.
        int volume = (int) Math.ceil((percent * getMaxVolume()) * 0.01);

        if (volume <= 0) {
            volume = 0;
        } else if (volume >= 100) {
            volume = 100;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The returned percent is recomputed from the stream, so it can differ from the request:
        // index 8 of 15 reads back as 54.
        return getVolumePercent();
    }

    /**
     * 获取当前音量的百分比
     *
     * @return
     */
    public int getVolumePercent() {
        int currentVolume = getVolume();
        int maxVolume = getMaxVolume();
        // Rounds up, e.g. 8 * 100.0 / 15 = 53.3 becomes 54.
        int percent = (int) Math.ceil(currentVolume * 100.0 / maxVolume);
        return percent;
    }

    /**
     * 音量调整监听类
     */
    public interface VolumeListener {

        /**
         * 音量调整时触发
         */
        void onVolumeChanged();

        /**
         * 静音时触发
         * */
        void onMute();
    }
}
