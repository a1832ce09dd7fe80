package io.agora.rtc.gl;

/** Stand-in for the Agora SDK's EGL wrapper: only the shared-context type is referenced. */
public abstract class EglBase {
    public interface Context {
    }
}
