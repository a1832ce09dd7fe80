/*
 * Compresses an image with ImageCompressEngine, either synchronously through get() or on a new
 * thread through launch(). launch() reports start, success and error to a CompressCallback on the
 * main thread through a Handler. The builder collects the image file, listener and context, and
 * each launch or get builds a fresh instance. The output goes to a newly named .jpg in a
 * subdirectory of the external cache dir.
 */
package image.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩核心类，使用Builder生成API
 */

public class ImageCompressor implements Handler.Callback {

    public static final String TAG = "CSFLuban";

    public static final String DISK_CACHE_DIR_NAME = "luban_disk_cache";

    /**
     * Message codes posted from the worker thread to handleMessage; obj carries the File or the
     * Throwable.
     */
    public static final int MSG_START = 0x01;
    public static final int MSG_SUCCESS = 0x00;
    public static final int MSG_ERROR = 0x02;

    /**
     * Bound to the main looper so listener calls run on the UI thread, whichever thread did the
     * work.
     */
    public Handler handler;

    public CompressCallback listener;

    public File sourceFile;

    public ImageCompressor(ImageCompressorBuilder builder) {
        // The builder's outputFile is the image that gets compressed; the destination file is
        // created separately in compressImage.
        this.sourceFile = builder.outputFile;
        this.listener = builder.listener;

        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static ImageCompressorBuilder newBuilder(Context ctx) {
        return new ImageCompressorBuilder(ctx);
    }

    @UiThread
    private void launchCompress(Context context) {
        // With a listener set, a null file is reported at once and no thread starts.
        if (sourceFile == null && listener != null) {
            this.listener.onError(new NullPointerException("image file cannot be null"));
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // start compress
                    handler.sendMessage(handler.obtainMessage(MSG_START));

                    File outFi = compressImage(context);

                    handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, outFi));
                } catch (IOException | RuntimeException e) {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
                }
            }

        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler run its own handleMessage as well; without a listener,
        // the messages have no effect.
        if (listener == null) return false;

        switch (msg.what) {
            case MSG_START:
                listener.onStart();
                break;
            case MSG_SUCCESS:
                listener.onSuccess((File) msg.obj);
                break;
            case MSG_ERROR:
                listener.onError((Throwable) msg.obj);
                break;
        }

        return false;
    }

    private File createOutputFile(Context context) {
        long timeStamp = System.currentTimeMillis();
        // The name is the millisecond time followed by a random 0–999, with no separator; null is
        // returned when no cache dir is available, and that surfaces as an exception when the
        // engine writes.
        int randomVal = (int) (Math.random() * 1000);

        File dir = getDefaultCacheDir(context);

        if (dir != null) {
            return new File(dir + "/" + timeStamp + randomVal + ".jpg");
        }

        return null;
    }

    @Nullable
    private File getOrCreateSubdir(Context context, String subdir) {
        // Uses the external cache; when it is unavailable, an error is logged if loggable and null
        // is returned.
        File rootDir = context.getExternalCacheDir();
        if (rootDir != null) {
            File result = new File(rootDir, subdir);
            // mkdirs also returns false for a directory that already exists, so null is returned
            // only when the path is still not a directory.
            if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
                // File wasn't able to create a directory, or the result exists but not a directory
                return null;
            }
            return result;
        }
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "default disk cache dir is null");
        }
        return null;
    }

    @Nullable
    private File getDefaultCacheDir(Context context) {
        return getOrCreateSubdir(context, DISK_CACHE_DIR_NAME);
    }

    @WorkerThread
    private File compressImage(Context context) throws IOException {
        // Runs on whichever thread calls it: the worker thread for launch, the caller's thread for
        // get.
        ImageCompressEngine compressEngine = new ImageCompressEngine(sourceFile, createOutputFile(context));
        return compressEngine.compress();
    }

    public static class ImageCompressorBuilder {

        public File outputFile;
        public CompressCallback listener;
        public Context context;

        public ImageCompressorBuilder(Context ctx) {
            this.context = ctx;
        }

        //预留压缩阈值设定Api
        public ImageCompressorBuilder setThreshold(int size) {
            // The size is ignored; the method only returns the builder for chaining.
            return this;
        }

        public ImageCompressorBuilder setOutputFile(File fi) {
            // Sets the image to compress; the result goes to a new file in the cache dir.
            this.outputFile = fi;
            return this;
        }

        public ImageCompressorBuilder setListener(CompressCallback listener) {
            this.listener = listener;
            return this;
        }

        private ImageCompressor build() {
            return new ImageCompressor(this);
        }

        public void launch() {
            // Asynchronous: results arrive only through the listener.
            build().launchCompress(context);
        }

        public File get() throws IOException {
            // Synchronous: blocks the calling thread, skips the listener and throws failures to
            // the caller.
            return build().compressImage(context);
        }

    }

}
