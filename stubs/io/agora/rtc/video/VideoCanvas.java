package io.agora.rtc.video;

import android.view.View;

/** Stand-in for the Agora SDK's render target description. */
public class VideoCanvas {
    /**
     * Only the hidden render mode is defined here.
     */
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode = RENDER_MODE_HIDDEN;
    public int uid;

    public VideoCanvas(View view) {
        this.view = view;
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
