/*
 * Feeds NV21 camera frames into Agora as a custom texture source. The engine drives the lifecycle:
 * onCapturerOpened takes the frame consumer, onCapturerStarted sets pushing, and onCapturerStopped
 * or onCapturerClosed turn it off again. pushFrame hands a frame on only while pushing is true and
 * a consumer is held; otherwise the frame is dropped. Both paths share one counter, so a status
 * line is logged once every 102 calls rather than for each frame.
 */
package app.live.engine.agora.source;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;

import app.log.MageLog;

public class AgoraTextureSource extends TextureSource {

    public boolean pushing = false;
    /**
     * Starts above 100 so the very first pushFrame call logs at once. After that the count climbs
     * from 0 to 101 before the next log.
     */
    public int frameLogCount = 101;
    public IVideoFrameConsumer consumer;

    public AgoraTextureSource(EglBase.Context sharedContext, int width, int height) {
        super(sharedContext, width, height);
        // 本地视频帧使用NV21格式
        mPixelFormat = MediaIO.PixelFormat.NV21.intValue();
        logFrameEvent("LOCAL_SRC: 引擎本地视频源 TextureSource 已创建");
    }

    public void logFrameEvent(String content) {
        MageLog.infoWithTag("AgoreLiveTextureSource", content);
    }

    @Override
    public int getBufferType() {
        // Byte-array buffers, which is what consumeByteArrayFrame delivers.
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }

    @Override
    public void onCapturerClosed() {
        logFrameEvent("LOCAL_SRC: 本地视频源已关闭");
        consumer = null;
        pushing = false;
    }

    @Override
    public boolean onCapturerOpened() {
        logFrameEvent("LOCAL_SRC: 引擎准备获取本地视频帧");
        // Taken once per open and cached; onCapturerClosed and release drop it.
        consumer = mConsumer.get();
        return true;
    }

    @Override
    public boolean onCapturerStarted() {
        logFrameEvent("LOCAL_SRC: Consumer已准备好，可推送地视频帧");
        pushing = true;
        return true;
    }

    @Override
    public void onCapturerStopped() {
        logFrameEvent("LOCAL_SRC: Consumer已关闭，结束推送本地视频帧");
        pushing = false;
    }

    public void pushFrame(byte[] bytes, int mWidth, int mHeight, int mRotation, long timestamp) {
        if (pushing && consumer != null) {
            if (frameLogCount > 100) {
                frameLogCount = 0;
                logFrameEvent("LOCAL_SURFACE: 推流成功!");
            } else {
                frameLogCount++;
            }
            consumer.consumeByteArrayFrame(bytes, MediaIO.PixelFormat.NV21.intValue(), mWidth, mHeight, mRotation, timestamp);
        } else {
            if (frameLogCount > 100) {
                frameLogCount = 0;
                logFrameEvent("LOCAL_SURFACE: 推流失败!");
            } else {
                frameLogCount++;
            }
        }
    }

    public void release() {
        // Only the consumer is dropped and pushing may stay true. pushFrame still drops frames,
        // because consumer stays null until the next onCapturerOpened.
        consumer = null;
    }
}
