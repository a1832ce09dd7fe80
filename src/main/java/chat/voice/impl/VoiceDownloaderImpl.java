/*
 * Downloads a voice file through HttpUtils for one VoiceMessageView and drives that view's state
 * during the request. The file is saved under cacheDir, named by the hasher's value of the URL,
 * and the request is bound to the view's holder context. The view hides its play mark and shows a
 * progress bar at start, shows a failed icon on error, and hides the progress bar at finish. A
 * received file's path goes to the DownloadListener before view.doWork() runs.
 */
package chat.voice.impl;

import com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder;

import chat.voice.VoiceDownloader;
import chat.message.view.VoiceMessageView;
import app.audio.hash.Md5Hasher;
import app.audio.hash.StringHasher;
import app.log.MageLog;
import net.jalvovia.BaseCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;

import java.io.File;

public class VoiceDownloaderImpl implements VoiceDownloader
{
    /**
     * Turns the URL into the cached file name; the constructor sets it to an Md5Hasher.
     */
    public StringHasher voiceResolver;
    public VoiceMessageView view;

    public VoiceDownloaderImpl(VoiceMessageView view)
    {
        this.view = view;
        this.voiceResolver = new Md5Hasher();
    }

    @Override
    public void downloadVoice(final String url, final String cacheDir, final DownloadListener downloadListener)
    {
        HttpUtils
                .download("下载语音消息", cacheDir, voiceResolver.hash(url))
              .url(url)
              .bind(view.getHolderContext())
              .setTag("下载语音消息")
              .send(new BaseCallback()
              {
                  @Override
                  public void onStart(HttpRequest request)
                  {
                      super.onStart(request);
                      view.setPlayMarkGone();
                      view.showProgressBar();
                  }

                  @Override
                  public void onFileReceived(File file)
                  {
                      super.onFileReceived(file);

                      MageLog.errorWithTag("sound", "下载完成");

                      // Only an existing file is reported; otherwise neither the listener nor
                      // doWork is called.
                      if(file != null && file.exists())
                      {
                          downloadListener.onDownloaded(file.getPath());

                          view.doWork();
                      }
                  }

                  @Override
                  public void handleResponse(HttpRequest request, String responseJson)
                  {

                  }

                  @Override
                  public boolean checkResponse(HttpRequest request, String errMsg)
                  {
                      return false;
                  }

                  @Override
                  public void onProgress(long totalByte, long currentByte, float percent, long speedInByte)
                  {
                      super.onProgress(totalByte, currentByte, percent, speedInByte);

                      MageLog.errorWithTag("sound", "下载进度：" + percent);
                  }

                  @Override
                  public void onError(int code, String errMsg)
                  {
                      super.onError(code, errMsg);

                      view.showFailedIcon();
                  }

                  @Override
                  public void onFinish()
                  {
                      super.onFinish();

                      view.hideProgressBar();

                      // Resets the class-wide static CJ_AudioHolder.downloading flag when the
                      // request finishes.
                      CJ_AudioHolder.downloading = false;
                  }
              });
    }
}
