package app.chat.callback2;

import app.audio.listener.impl.RecordListenerImpl;

/**
 * 语音录制监听器，增加语音的回调
 */
public abstract class RecordCallback extends RecordListenerImpl {

    /**
     * 当语音录制预处理
     */
    public abstract void onRecordPrepare();

    /**
     * 当手指留在发送语音区域
     */
    public abstract void onSlideInside();

    /**
     * 当手指滑出发送语音区域
     */
    public abstract void onSlideOutside();

}
