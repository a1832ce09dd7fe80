/*
 * Captured and rendered raw video frame callbacks.
 */
package io.agora.rtc.plugin.rawdata;

/** Stand-in for the Agora raw-data plugin's video frame observer. */
public interface MediaDataVideoObserver {
    void onCaptureVideoFrame(byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

    void onRenderVideoFrame(int uid, byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs);
}
