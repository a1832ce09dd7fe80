// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): a parsed animation. The stand-in keeps
// the file's bytes and does not decode frames; it reads the movie's fps and frame count from an SVGA 2
// file (a deflated MovieEntity: its params, field 2: fps 3, frames 4); other files report 20 fps and no frames.
package com.opensource.svgaplayer;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class SVGAVideoEntity {

    public final byte[] data;
    public final String cacheKey;
    public int fps = 20;
    public int frames;

    public SVGAVideoEntity(byte[] data, String cacheKey) {
        this.data = data;
        this.cacheKey = cacheKey;
        try {
            byte[] movie = inflate(data);
            for (int i = 0; i < movie.length; ) { // the MovieEntity's fields: only params (2) is read
                int tag = movie[i++] & 0xFF;
                if ((tag & 7) != 2) return;
                int[] len = varint(movie, i);
                i = len[1];
                if (tag >> 3 == 2) readParams(movie, i, i + len[0]);
                i += len[0];
            }
        } catch (Exception notSvga2) {
            // not an SVGA 2 movie: 20 fps, no frames
        }
    }

    private void readParams(byte[] b, int i, int end) {
        while (i < end) {
            int tag = b[i++] & 0xFF;
            if ((tag & 7) == 5) {
                i += 4;
            } else if ((tag & 7) == 0) {
                int[] v = varint(b, i);
                i = v[1];
                if (tag >> 3 == 3) fps = v[0];
                if (tag >> 3 == 4) frames = v[0];
            } else {
                return;
            }
        }
    }

    private static int[] varint(byte[] b, int i) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int x = b[i++] & 0xFF;
            value |= (x & 0x7F) << shift;
            if (x < 0x80) return new int[]{value, i};
        }
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) throw new IllegalArgumentException("not deflated");
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
