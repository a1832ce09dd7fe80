/*
 * Plays the voice clip of the most recently queued card and loops it, showing progress on the
 * host's circular percentage view. enqueue adds an item and forces playNext, which keeps only the
 * last queued item, clears the queue, and then either plays the cached file or starts a
 * LiveDownloader download. The controller is the downloader's listener, so onDownloaded resumes
 * playback for current once the file arrives. Nothing plays until bindActivity has set the
 * activity and downloader. When playback completes or fails, postPlayNext tries the queue again
 * after 200 ms.
 */
package app.appraisal.audio;

import android.app.Activity;
import android.os.Handler;

import app.appraisal.callback.ProgressHost;
import app.audio.listener.PlayerListener;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.util.CommonUtils;
import app.util.ContextUtils;
import app.util.FileUtil;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;

import java.io.File;
import java.util.ArrayList;

public class AppraisalAudioController implements LiveDownloader.DownloadListener {

    /**
     * Only the last element is ever played; each successful play attempt empties the list.
     */
    public ArrayList<AudioItem> queue = new ArrayList<>();
    /**
     * Item being played or downloaded; while it is non-null, playNext(false) does nothing.
     */
    public AudioItem current = null;
    public Activity activity;
    public Handler handler = new Handler();
    public LiveDownloader downloader;
    public ProgressHost view;

    public AppraisalAudioController(ProgressHost view) {
        this.view = view;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        this.downloader = new LiveDownloader();
        this.downloader.setListener(this);
    }

    public synchronized void enqueue(AudioItem item) {
        if (item == null)
            return;

        addToQueue(item);
        // force is true, so the new item replaces whatever is current instead of waiting for it.
        playNext(true);
    }

    public void addToQueue(AudioItem item) {
        queue.add(item);
    }

    public synchronized void postPlayNext() {
        // The 200 ms delay runs on the handler created with this controller, and the retry forces
        // a new selection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNext(true);
            }
        }, 200);
    }

    public AudioItem getCurrent() {
        return current;
    }

    /**
     * Returns early with no change when nothing is queued or the activity is missing or destroyed,
     * leaving the queue intact for a later call.
     */
    public synchronized void playNext(boolean force) {
        if (force)
            current = null;

        if (current != null)
            return;

        if (queue.size() == 0)
            return;

        if (activity == null || ContextUtils.isContextDestroyed(activity))
            return;

        //取出最后一个卡片对应的那段语音
        current = queue.get(queue.size() - 1);
        queue.clear();

        if (!CommonUtils.isBlank(current.getPath())) {
            // The cache name is the MD5 of the clip path; the same name plus the downloader suffix
            // is the temporary file.
            File cacheFile = new File(LiveDownloader.getCachePath(Md5Hasher.md5(current.getPath())));
            File tempFile = new File(LiveDownloader.getCachePath(Md5Hasher.md5(current.getPath()) + LiveDownloader.suffix));

            // Plays only when the cached file exists and the host reports it is running; a
            // download starts only when the suffixed temporary file is also absent.
            if (FileUtil.exists(cacheFile) && view.isRunning()) {
                playFile(cacheFile, current);
            } else if (!FileUtil.exists(tempFile)) {
                downloader.downloadToActivity(current.getPath(), activity, null);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDownloaded(File file, LiveEvent event) {
        // Plays the delivered file only if the cache file for current's path exists and the host
        // is running.
        if (current != null) {
            File f = new File(LiveDownloader.getCachePath(Md5Hasher.md5(current.getPath())));
            if (FileUtil.exists(f) && view.isRunning()) {
                playFile(file, current);
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onCancel() {

    }

    public void playFile(File file, final AudioItem item) {
        // Replaces the shared player's listener, so only the last playFile call receives
        // callbacks; playback loops, with progress polling on.
        AudioPlayer.getInstance(activity).setListener(new PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPlayCompleted() {
                // 播放完成，延时200毫秒后再播下一段声音
                postPlayNext();
            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onException(Exception e) {
                postPlayNext();
            }

            @Override
            public void onProgress(int progress) {
                if (item != null && view != null){
                    CSLibCirclePercentView percentView = view.getPercentView();

                    if (percentView != null) {
                        int duration = AudioPlayer.getInstance(activity).getDuration();

                        if (duration > 0) {
                            // Position and duration are both in milliseconds; for example 2850 of
                            // 3000 gives 95, which is shown as 100.
                            int p = progress * 100 / duration;
                            percentView.setPercentage(p >= 95 ? 100 : p);
                        } else {
                            percentView.setPercentage(0);
                        }
                    }
                }
            }
        }).setLooping(true).play(file.getAbsolutePath(), true);
    }

}
