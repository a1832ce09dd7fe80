/*
 * Callback set for a download: start, finish, timeout, error code and message, string body,
 * progress and the finished file.
 */
package listener;

import java.io.File;

public interface DownloadListener {

    void onTimeout();

    void onStart();

    void onFinish();

    void onError(int code, String message);

    void onSuccess(String body);

    //进度(下载进度)
    void onProgress(long currentSize, long speed,float fraction,long totalSize);

    void onFileSuccess(File file);
}
