/*
 * Downloads a voice clip into a fixed folder on external storage and reports the local file path
 * to a VoiceDataView. downloadVoice first makes sure the folder exists through ensureSoundDir,
 * then decodes the clip's URL with FileNameHelper. It sends the download bound to the given
 * Context. The callback logs the outcome and forwards either the received file's absolute path or
 * the error message.
 */
package app.family.presenter;

import android.content.Context;
import android.os.Environment;

import app.client.modules.common.util.FileNameHelper;
import app.voice.view.VoiceDataView;

import com.cyvaza.havefun.framework.bean.VoiceBean;

import java.io.File;

import net.jalvovia.DefaultCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;
import app.log.MageLog;

public class VoiceDownloadPresenter {
    public VoiceDataView view;
    /**
     * Computed once, when the class is initialised, from the external storage root at that moment.
     */
    public static final String SOUND_DIR = Environment.getExternalStorageDirectory() + "/HwSoundAppraisal";

    public VoiceDownloadPresenter(VoiceDataView view) {
        this.view = view;
    }


    /**
     * A non-directory file at the path is deleted and replaced with a directory. The mkdirs
     * results are not checked, so the path is returned whether or not creation succeeded.
     */
    public static String ensureSoundDir() {
        File file = new File(SOUND_DIR);
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isDirectory() == false) {
            file.delete();
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void downloadVoice(Context context, final VoiceBean voice) {
        // Each download file is named from the current time in milliseconds, so two downloads
        // started in the same millisecond get the same name.
        HttpUtils.download("执行下载语音", ensureSoundDir(), "file_" + System.currentTimeMillis())
                .setUrl(FileNameHelper.decodeUrl(voice.getVoiceUrl(), "YOUR_FILE_KEY"))
                .bind(context)
                .send(new DefaultCallback() {

                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFileReceived(File file) {
                        super.onFileReceived(file);
                        MageLog.debugWithTag("download", "下载成功");
                        if (view != null) {
                            // The VoiceBean given to downloadVoice is passed back together with
                            // the saved file's absolute path.
                            view.onVoiceLoaded(voice, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        MageLog.debugWithTag("download", "下载失败");
                        if (view != null) {
                            view.onVoiceError(errorMessage);
                        }
                    }

                    // Progress updates are ignored.
                    @Override
                    public void onProgress(long total, long current, float progress, long speed) {
                    }
                });
    }

}
