/*
 * Downloads a voice message file into a directory and reports progress to a ChatInputListener: the
 * panel closes when the request starts, reopens on error, and the saved file's path goes to
 * onTextSubmit.
 */
package app.audio2;

import android.content.Context;

import app.chat.callback2.ChatInputListener;
import app.audio.hash.Md5Hasher;
import app.log.MageLog;
import net.jalvovia.BaseCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;

import java.io.File;

public class VoiceDownloader {

    public static void downloadVoice(Context context, String url, String saveDir, final ChatInputListener listener) {
        // The file name is the MD5 hash of the URL, so a given URL always maps to the same file
        // inside saveDir.
        HttpUtils.download("下载语音消息", saveDir, new Md5Hasher().hash(url)).setUrl(url).bind(context).setRequestDesc("下载语音消息").send(new BaseCallback() {
            @Override
            public void onCancel(HttpRequest httpRequest, String message) {
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.onPanelOpen();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.onProgress(currentSize, totalSize, progress, networkSpeed);
                // Each progress update is logged under the "sound" tag.
                MageLog.errorWithTag("sound", "下载进度：" + progress);
            }

            @Override
            public void onStart(HttpRequest httpRequest) {
                super.onStart(httpRequest);
                // The panel is closed while the download runs; only onError reopens it.
                listener.onPanelClose();
            }

            @Override
            public void onFileReceived(File file) {
                super.onFileReceived(file);
                MageLog.errorWithTag("sound", "下载完成");
                // The path is submitted only when a file arrived and exists on disk; otherwise the
                // listener hears nothing more, and the panel stays closed.
                if (file != null && file.exists()) {
                    listener.onTextSubmit(file.getPath());
                }
            }

            @Override
            public boolean checkResponse(HttpRequest httpRequest, String message) {
                return false;
            }
        });
    }
}
