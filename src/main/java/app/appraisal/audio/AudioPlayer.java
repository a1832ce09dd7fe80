/*
 * Singleton wrapper around MediaPlayer that plays a path, an asset descriptor or a file
 * descriptor. Every play overload goes through playWithPermission, which plays at once when no
 * MageActivity is held and otherwise requests storage permissions first. prepareAndPlay releases
 * any old player, builds and synchronously prepares a new one, starts it and reports each stage to
 * the single listener. While audio plays, progressHandler polls the position every 100 ms. destroy
 * clears the shared instance, so the next getInstance builds a new player.
 */
package app.appraisal.audio;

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

import syvelio.framework.activity.MageActivity;
import syvelio.mage.exceptions.MageCommonException;

import permission.model.PermissionRequest;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayer {

    /**
     * Requested before the first playback when the player was created with a MageActivity.
     */
    public String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared instance; later getInstance calls ignore their context until destroy sets this back
     * to null.
     */
    public static AudioPlayer instance;

    /**
     * Set only when the constructing context is a MageActivity; it is nulled after the first
     * permission answer, so later plays skip the request.
     */
    public MageActivity activity;
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    public PlayerListener listener; // 用于反馈播放的情况。
    /**
     * Passed to MediaPlayer.setLooping on each prepareAndPlay, so it affects the next play, not
     * the current one.
     */
    public boolean looping = false; // 决定是否开启循环播放，默认为false
    public boolean paused = false; // 决定当前状态是否为暂停，使用resume函数恢复播放时，会用到它。

    /**
     * 获取AudioPlayer的实例
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null)
            instance = new AudioPlayer(context);
        return instance;
    }

    public AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (context instanceof MageActivity) {
            activity = (MageActivity) context;
        }
    }

    public AudioPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * 设置监听器，用于反馈播放状态
     */
    public AudioPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 真身播放函数
     */
    public void prepareAndPlay(String path, AssetFileDescriptor afd, FileDescriptor fd, boolean progress) {
        // 如果MediaPlayer有对象正在播放，将其结束并释放。
        releasePlayer();
        // 重置暂停状态（为false）
        paused = false;
        // 设置扬声器打开
        setSpeakerphone(true);
        // 真正初始化MediaPlayer的地方
        mediaPlayer = new MediaPlayer();

        // 设置MediaPlayer的完成回调函数。
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayCompleted();
                }
                // The listener is told first, while the old player still exists; release follows.
                releasePlayer();
            }
        });

        // Source priority: a non-blank path wins, then the asset descriptor, then the plain
        // descriptor.
        try {
            // 设置音频数据源
            if (!CommonUtils.isBlank(path)) {
                mediaPlayer.setDataSource(path);
            } else if (afd != null) {
                // Offset and length limit reading to that slice of the asset file.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (fd != null) {
                mediaPlayer.setDataSource(fd);
            }
            // 设置是否循环播放
            mediaPlayer.setLooping(looping);
            // 准备播放
            mediaPlayer.prepare();
            // 如果监听对象不为空，那么反馈准备完成了
            if (listener != null) {
                listener.onPrepared();
            }
        } catch (IOException e) {
            // 打印报错信息
            e.printStackTrace();
            // 如果监听对象不为空，那么反馈异常了
            if (listener != null) {
                // Only IOException is handled here; the listener is told and the prepared-or-not
                // player is never started.
                listener.onException(e);
            }
            // 未准备好的播放器不能开始播放
            return;
        }

        // 开始播放
        mediaPlayer.start();
        // 反馈开始播放了
        if (listener != null) {
            listener.onStartPlay();
        }
        // 开始触发进度更新（如果有）
        if (progress) {
            // Callers that pass false get no onProgress calls.
            startProgressUpdates();
        }
    }

    /**
     * 进度交给handler
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message reports the position and schedules the next after 100 ms; the chain
            // stops once the player is paused, stopped, released or has no listener, and resume
            // restarts it.
            super.handleMessage(msg);
            // 如果MediaPlayer不为空、正在播放且有监听对象
            if (mediaPlayer != null && mediaPlayer.isPlaying() && listener != null) {
                // 反馈进度
                listener.onProgress(mediaPlayer.getCurrentPosition());
                // 继续报告进度
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * 触发进度报告更新
     */
    private void startProgressUpdates() {
        // Clearing pending messages first keeps a restart from running two polling chains at
        // double rate.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessage(0);
    }

    /**
     * 释放MediaPlayer实例
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Stop steps run only while playing; release and nulling always happen, so other
            // methods then see no player.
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
     * 查询 当前状态是否正在播放
     *
     * @return true表示正在播放，false表示已经停止。
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 暂停播放
     */
    public boolean pausePlayback() {
        // Returns true only when this call actually paused; a second call returns false.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && !paused) {
            mediaPlayer.pause();
            paused = true;
            return true;
        }
        return false;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // onStopPlay is sent even when no player existed.
        releasePlayer();
        if (listener != null) {
            listener.onStopPlay();
        }
    }

    /**
     * 恢复播放
     */
    public boolean resume(boolean progress) {
        // Works only after pausePlayback, since a new prepareAndPlay resets paused to false.
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;

            if (progress)
                startProgressUpdates();

            return true;
        }
        return false;
    }

    /**
     * 获取正在播放的音频时长
     */
    public int getDuration (){
        // Milliseconds from MediaPlayer, or 0 without a player; the controller shows 0% in that
        // case.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Releases playback, drops the listener, pending progress messages and the activity, and
        // clears the shared instance.
        releasePlayer();

        if (audioManager != null) {
            audioManager = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 使用权限包裹着的播放
     */
    private void playWithPermission(final String path, final AssetFileDescriptor afd, final FileDescriptor fd, final boolean progress) {
        // Without an activity there is nothing to ask permission through, so playback starts
        // directly.
        if (activity == null) {
            prepareAndPlay(path, afd, fd, progress);
        } else {
            PermissionRequest request = new PermissionRequest(PERMISSIONS) {
                @Override
                public void onDenied(String[] permissions) {
                    // Dropping the activity after either answer makes later plays start without
                    // asking again.
                    activity = null;
                    if (listener != null)
                        listener.onException(new MageCommonException("运行时权限被拒绝!"));
                }

                @Override
                public void onAllGranted() {
                    activity = null;
                    prepareAndPlay(path, afd, fd, progress);
                }
            };
            // The activity delivers the result to onAllGranted or onDenied.
            activity.setRequest(request);
        }
    }

    /**
     * 设置是否使用扬声器（还是听筒，默认是使用扬声器）
     */
    public void setSpeakerphone(boolean b) {
        if (b) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    // ------------------ 核心播放函数 -------------------

    /**
     * 播放音乐
     *
     * @param path 用本地路径播放
     */
    public void play(@NonNull String path) {
        // Overloads without a progress flag never start position polling.
        playWithPermission(path, null, null, false);
    }

    public void play(@NonNull String path, boolean progress) {
        playWithPermission(path, null, null, progress);
    }

    /**
     * 播放音乐
     *
     * @param afd 用文件的关键参数播放
     */
    public void play(@NonNull AssetFileDescriptor afd) {
        playWithPermission(null, afd, null, false);
    }

    public void play(@NonNull AssetFileDescriptor afd, boolean progress) {
        playWithPermission(null, afd, null, progress);
    }

    /**
     * 播放音乐
     *
     * @param fd 用文件的关键参数播放
     */
    public void play(@NonNull FileDescriptor fd) {
        playWithPermission(null, null, fd, false);
    }

    public void play(@NonNull FileDescriptor fd, boolean progress) {
        playWithPermission(null, null, fd, progress);
    }

}
