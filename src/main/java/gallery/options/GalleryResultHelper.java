/*
 * Clears the shared CompressTaskList when the options enable useNewResult, then always returns
 * true.
 */
package gallery.options;

import app.imagecache.CompressTaskList;

/**
 * 返回结果处理
 */
public class GalleryResultHelper {

    public static boolean handleNewResult(GalleryOptions options) {
        if (options.isUseNewResult()) {
            CompressTaskList.clear();
        }
        return true;
    }
}
