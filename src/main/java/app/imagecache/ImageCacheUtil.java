/*
 * Reads an image file's pixel size without decoding its pixels, compares it with a limit, and
 * creates uniquely named JPEG files in a subfolder of the app's external cache directory.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.log.MageLog;

import java.io.File;

public class ImageCacheUtil {

    /**
     * abs path of the image file
     */
    public static boolean isLargerThan(String path, int leastCompressSize) {
        int[] imageSize = getImageBounds(path);
        MageLog.infoWithTag("options", "" + leastCompressSize);
        // True when either side exceeds the limit; for example, 1200x800 against 1000 is true.
        return imageSize[0] > leastCompressSize || imageSize[1] > leastCompressSize;
    }

    public static File newCacheFile(Context context) {
        if (getCacheDir(context) != null) {
            // The name joins the current milliseconds with an unpadded random number from 0 to
            // 999. Returns null when the folder is unavailable.
            return new File(getCacheDir(context) + "/" + System.currentTimeMillis() + ((int) (Math.random() * 1000)) + ".jpg");
        }
        return null;
    }

    public static final String CACHE_DIR_NAME = "luban_disk_cache";

    public static File getCacheDir(Context context) {
        File rootCache = context.getExternalCacheDir();
        if (rootCache != null) {
            File cacheDir = new File(rootCache, CACHE_DIR_NAME);
            // mkdirs returns false when the folder already exists, so null follows only if the
            // path still is not a directory.
            if (!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())) {
                // error
                return null;
            }
            return cacheDir;
        }

        return null;
    }

    public static int[] getImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no bitmap memory is allocated; the size arrives in outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int[] bounds = new int[2];
        bounds[0] = options.outWidth;
        bounds[1] = options.outHeight;
        return bounds;
    }

}
