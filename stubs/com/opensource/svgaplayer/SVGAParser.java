// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): loads an .svga file from assets, a
// stream or a URL into an SVGAVideoEntity (its bytes; frames are not decoded). Completion is posted
// on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        // Reads on the calling thread, unlike SVGAParser, which decodes on a background pool; only
        // the completion is posted.
        try (InputStream in = context.getAssets().open(name)) {
            deliver(read(in), name, callback);
        } catch (Exception e) {
            deliver(null, name, callback);
        }
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        try {
            deliver(read(inputStream), cacheKey, callback);
        } catch (Exception e) {
            deliver(null, cacheKey, callback);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.openStream()) {
                    deliver(read(in), url.toString(), callback);
                } catch (Exception e) {
                    deliver(null, url.toString(), callback);
                }
            }
        }).start();
    }

    public byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void deliver(final byte[] data, final String key, final ParseCompletion callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty bytes count as success; the library reports an error for data it
                // cannot decode.
                if (data == null || data.length == 0) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(data, key));
                }
            }
        });
    }
}
