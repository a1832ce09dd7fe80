// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): a parsed animation. The stand-in keeps
// the file's bytes and does not decode frames; it reports FPS frames per second and no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    public final byte[] data;
    public final String cacheKey;

    public SVGAVideoEntity(byte[] data, String cacheKey) {
        this.data = data;
        this.cacheKey = cacheKey;
    }

    public int getFPS() {
        return 20;
    }

    public int getFrames() {
        return 0;
    }
}
