/*
 * Plays a local video file as the splash, starting muted. load returns early if the file is
 * missing, otherwise creates the view if needed, starts playback and shows it as media type 2. The
 * player from onPrepared is kept for mute toggling. pause saves the position under
 * splash_cache/video_progress, resume seeks to the saved value, and stop resets it to 0 and ends
 * playback. Playback errors report code 2.
 */
package app.splash;

import android.media.MediaPlayer;
import android.view.View;

import app.kv.MmkvStore;

import syvelio.app.effect.splash.widget.SplashVideoView;
import syvelio.app.effect.splash.widget.SplashView;

import java.io.File;

public class VideoSplashHandler extends SplashMediaHandler {
    public SplashVideoView videoView;
    public int position = 0;
    /**
     * Null until the video is prepared; until then toggleMute changes nothing.
     */
    public MediaPlayer player;
    public boolean muted = true;
    /**
     * Set when the video has played to its end.
     */
    public boolean finished = false;

    public VideoSplashHandler(SplashView splashView, SplashListener listener) {
        super(splashView, listener);
    }

    // Returns true when the video is muted after toggling.
    public boolean toggleMute() {
        // Before prepare the flag is returned unchanged.
        if (null != player) {
            muted = !muted;
            if (muted) {
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }
        return muted;
    }

    @Override
    public void createView() {
        videoView = new SplashVideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player = mediaPlayer;
                // Passes the video's own size to the view.
                videoView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                // Starts silent, matching the initial muted value.
                mediaPlayer.setVolume(0, 0);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finished = true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (null != listener) {
                    listener.onError(2);
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener.canSkip()) {
                    splashView.stopCountdown();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (null != videoView && videoView.isPlaying()) {
            // Position in milliseconds, kept both in the field and in storage.
            position = videoView.getCurrentPosition();
            MmkvStore
                    .getInstance()
                    .putInt("splash_cache",
                            "video_progress",
                            position);
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        // Reads the persisted position rather than the field. Does nothing until load has created
        // the view.
        if (null == videoView) {
            return;
        }
        // After stop the stored value is 0, so playback resumes from the start.
        position = MmkvStore.getInstance().getInt("splash_cache", "video_progress");
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    public void stop() {
        if (null != videoView) {
            MmkvStore
                    .getInstance()
                    .putInt("splash_cache", "video_progress", 0);
            videoView.stopPlayback();
        }
    }

    @Override
    public void load(String media) {
        File file = new File(media);
        // A missing file returns without showing anything or reporting an error.
        if (!file.exists() || file.length() < 0) {
            return;
        }

        if (null == videoView) {
            createView();
        }

        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();
        showView(videoView, 2);
    }
}
