/*
 * Plays one audio source at a time through a single MediaPlayer, taking a path or URL, an asset
 * descriptor or a plain file descriptor, and reports each stage to a PlayerListener. Every play
 * overload goes through requestPermissionAndPlay, which first asks for storage permissions through
 * the MageActivity when the constructor was given one, and otherwise plays at once. playSource
 * releases any earlier player, then builds, prepares and starts a new one, and can start a Handler
 * loop that reports the position every 100 ms. The paused and recordProgress flags tie pause and
 * resume to the last playSource call, and release tears down the static shared instance too.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.audio.listener.PlayerListener;
import app.util.CommonUtils;
import permission.model.PermissionRequest;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.exceptions.MageCommonException;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayer {
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public PlayerListener listener;
    /**
     * Read only when playSource builds a new player, so changing it affects the next play, not the
     * one already running.
     */
    public boolean looping = false;
    /**
     * Non-null only when the constructor got a MageActivity, and cleared by either permission
     * callback, so only plays before the first permission result go through the request.
     */
    public MageActivity activity;
    //是否暂停
    public boolean paused = false;
    /**
     * Holds the record flag of the latest playSource call so resume can restart progress reporting
     * for that track.
     */
    private boolean recordProgress = false;

    public void setEarpieceMode(boolean isEarpiece) {
        if (isEarpiece) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    public AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (context instanceof MageActivity) activity = (MageActivity) context;
    }

    public boolean isLooping() {
        return looping;
    }

    public AudioPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public static AudioPlayer instance;

    /**
     * Builds the shared player lazily, and a context passed on later calls is ignored; release()
     * nulls the instance so the next call builds a fresh player.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null)
            instance = new AudioPlayer(context);
        return instance;
    }

    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Without an activity it plays straight away; with one, playback happens only inside
     * onAllGranted, and on denial the listener gets onException and nothing plays.
     */
    private void requestPermissionAndPlay(final String path, final AssetFileDescriptor assetFileDescriptor, final FileDescriptor fileDescriptor, final boolean record) {
        if (activity == null) {
            playSource(path, assetFileDescriptor, fileDescriptor, record);
            return;
        }

        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onDenied(String[] deniedPermissions) {
                activity = null;
                if (listener != null)
                    listener.onException(new MageCommonException("运行时权限被拒绝!"));
            }

            @Override
            public void onAllGranted() {
                activity = null;
                playSource(path, assetFileDescriptor, fileDescriptor, record);
            }
        };

        // The method returns here before any audio starts, since playback waits for the permission
        // callback.
        activity.setRequest(request);
    }

    /**
     * 设置监听器
     */
    public AudioPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 播放文件
     *
     * @param url
     * @param record
     */
    public void playSource(String url, AssetFileDescriptor assetFileDescriptor, FileDescriptor fileDescriptor, boolean record) {

        //2 释放之前的播放器
        releasePlayer();
        paused = false;
        // Reset for each new track so a pause from the previous player can't make resume act on
        // this one.
        recordProgress = record;

        setEarpieceMode(true);

        //4 创建一个播放器
        mediaPlayer = new MediaPlayer();

        // Tells the listener first, then releases, so afterwards mediaPlayer is null and isPlaying
        // reports false.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null)
                    listener.onPlayCompleted();
                releasePlayer();
            }
        });

        //5 设置数据源
        try {
            // Sources are tried in order: a non-blank url wins, then the asset descriptor, read
            // with its offset and length so only that slice of the asset file is played, then the
            // plain descriptor.
            if (!CommonUtils.isBlank(url))
                mediaPlayer.setDataSource(url);
            else if (assetFileDescriptor != null)
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            else if (fileDescriptor != null)
                mediaPlayer.setDataSource(fileDescriptor);

            //定义是否循环播放
            mediaPlayer.setLooping(looping);
            //准备
            mediaPlayer.prepare();
            if (listener != null)
                listener.onPrepared();
        } catch (IOException e) {
            // On a failed source the listener gets onException, the player is released and the
            // method returns, so onStartPlay is never sent.
            e.printStackTrace();
            if (listener != null)
                listener.onException(e);
            releasePlayer();
            return;
        }
        mediaPlayer.start();
        if (listener != null)
            listener.onStartPlay();

        if (record) {
            startProgressUpdates();
        }
    }

    //根据这个值来决定是否回传动画进度
    private void startProgressUpdates() {
        // Dropping any queued tick first keeps a second start from running two loops at once,
        // which would double the progress rate.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessage(0);
    }

    public void play(@NonNull final String path) {
        requestPermissionAndPlay(path, null, null, false);
    }

    public void play(@NonNull final String path, final boolean record) {
        requestPermissionAndPlay(path, null, null, record);
    }

    public void play(@NonNull final AssetFileDescriptor descriptor) {
        requestPermissionAndPlay(null, descriptor, null, false);
    }

    public void play(@NonNull final AssetFileDescriptor descriptor, final boolean record) {
        requestPermissionAndPlay(null, descriptor, null, record);
    }

    public void play(@NonNull final FileDescriptor descriptor) {
        requestPermissionAndPlay(null, null, descriptor, false);
    }

    public void play(@NonNull final FileDescriptor descriptor, final boolean record) {
        requestPermissionAndPlay(null, null, descriptor, record);
    }

    /**
     * Unlike stop(), this also drops the listener, audio manager, activity and progress handler,
     * and clears the shared instance.
     */
    public void release() {
        releasePlayer();
        if ((audioManager != null)) {
            audioManager = null;
        }
        if ((listener != null)) {
            listener = null;
        }
        if ((progressHandler != null)) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (activity != null) activity = null;
        if (instance != null) instance = null;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // onStopPlay fires even when nothing was playing.
        releasePlayer();
        if (listener != null)
            listener.onStopPlay();
    }

    /**
     * 暂停播放
     */
    public boolean pause() {
        // Returns true only when a running player was actually paused; a second call, or a call
        // before start, returns false. The progress loop stops on its own at the next tick because
        // isPlaying is then false.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && !paused) {
            this.mediaPlayer.pause();
            paused = true;
            return true;
        } else
            return false;
    }

    /**
     * 是否在播放
     *
     * @return 是否
     */
    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    /**
     * 释放资源
     */
    private void releasePlayer() {
        // Can be called repeatedly, since the null check makes later calls do nothing. A playing
        // player is paused, rewound and stopped before it is released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 恢复播放
     */
    public boolean resume() {
        // Works only after a successful pause(); it also restarts progress reporting if the last
        // play asked for it and release() has not run.
        if (this.mediaPlayer != null && paused) {
            this.mediaPlayer.start();
            paused = false;
            if (recordProgress && progressHandler != null)
                startProgressUpdates();
            return true;
        } else
            return false;
    }

    /**
     * Each message reports the position in milliseconds and posts itself again 100 ms later, so it
     * ticks about ten times a second. The loop ends by itself when the player is gone, not
     * playing, or has no listener, for example after pause.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mediaPlayer == null || !mediaPlayer.isPlaying() || listener == null)
                return;
            listener.onProgress(mediaPlayer.getCurrentPosition());
            sendEmptyMessageDelayed(0, 100);
        }
    };
}
