/*
 * Receives compression start, the written output file, or the failure.
 */
package image.compress;

import java.io.File;

/**
 * 压缩结果回调
 */

public interface CompressCallback {

    void onSuccess(File file);

    void onError(Throwable e);

    void onStart();

}
