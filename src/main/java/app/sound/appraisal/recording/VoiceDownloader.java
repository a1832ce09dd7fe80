/*
 * Downloads a voice file into the HwSoundAppraisal folder under external storage and reports the
 * outcome through DownloadCallback. On success, onFailed receives the absolute path of the
 * received file; on error, onStart receives the error message. Progress updates are ignored, and a
 * null listener gets nothing.
 */
package app.sound.appraisal.recording;

import android.os.Environment;

import syvelio.app.base.activities.ABActivity;

import app.appraisal.callback.DownloadCallback;
import app.log.MageLog;
import net.jalvovia.DefaultCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;

import java.io.File;

public class VoiceDownloader
{
    public DownloadCallback listener;

    // 语音缓冲目录
    public static final String voiceDirectory = Environment.getExternalStorageDirectory() + "/HwSoundAppraisal";

    /**
     * 创建这个文件夹
     */
    public static String ensureVoiceDirectory()
    {
        // A plain file already at this path is deleted and replaced by a directory. The results of
        // mkdirs and delete are not checked, and the path is returned either way.
        File d = new File(voiceDirectory);
        if (!d.exists())
            d.mkdirs();
        else if (!d.isDirectory())
        {
            d.delete();
            d.mkdirs();
        }
        return d.getAbsolutePath();
    }

    public VoiceDownloader(DownloadCallback listener)
    {
        this.listener = listener;
    }

    public void downloadVoice(ABActivity activity, String url)
    {
        // Each download gets a new name from the current time in milliseconds, for example
        // "file_123456", so earlier downloads are not overwritten.
        HttpUtils.download("执行下载语音",
                ensureVoiceDirectory(),
                "file_" + System.currentTimeMillis())
                .setUrl(url)
                .bind(activity)
                .send(new DefaultCallback()
                {
                    @Override
                    public void onStart(HttpRequest r)
                    {
                        super.onStart(r);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, float percent, long speed)
                    {

                    }

                    @Override
                    public void onFileReceived(File resultFile)
                    {
                        super.onFileReceived(resultFile);

                        MageLog.debugWithTag("download", "下载成功");

                        // This success path calls onFailed, which the report screen uses to store
                        // the local path and play it.
                        if (listener != null)
                            listener.onFailed(resultFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(int recCode, String errorMsg)
                    {
                        super.onError(recCode, errorMsg);

                        MageLog.debugWithTag("download", "下载失败");

                        // The error message goes to onStart.
                        if (listener != null)
                            listener.onStart(errorMsg);
                    }
                });
    }
}
