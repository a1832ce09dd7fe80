package io.agora.rtc.mediaio;

/** Stand-in for the Agora SDK's custom video source consumer. */
public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
