/*
 * Constructor ignores its arguments and builds no GL context.
 */
package io.agora.rtc.mediaio;

import java.lang.ref.WeakReference;

import io.agora.rtc.gl.EglBase;

/** Stand-in for the Agora SDK's texture video source base. */
public abstract class TextureSource {
    protected int mPixelFormat;
    protected WeakReference<IVideoFrameConsumer> mConsumer = new WeakReference<>(null);

    public TextureSource(EglBase.Context sharedContext, int width, int height) {
    }

    public abstract int getBufferType();

    public abstract boolean onCapturerOpened();

    public abstract boolean onCapturerStarted();

    public abstract void onCapturerStopped();

    public abstract void onCapturerClosed();
}
