/*
 * Abstract base for video players that pairs a backend object T with a View subclass used for
 * rendering. It stores only the Context and a MessageListener, and subclasses implement source
 * setup, playback control, volume, speed, full-screen handling and release. The notice variants of
 * prepare and play take a NoticeListener per call rather than using the stored listener.
 */
package player.core.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.callback.MessageListener;
import player.callback.NoticeListener;

public abstract class BaseVideoPlayer<T, VideoView extends View> {
    public static final int MODE_FIT = 0;
    public static final int MODE_FILL = 1;
    public static final int MODE_CROP = 2;

    public Context context;
    /**
     * Null until setListener and again after clearListener, so code that invokes it must check for
     * null first.
     */
    public MessageListener listener;

    /**
     * The constructor stores only the context; the listener starts out null.
     */
    public BaseVideoPlayer(Context context) {
        this.context = context;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void clearListener() {
        this.listener = null;
    }


    //播放器对象
    public abstract T getPlayer();


    public abstract VideoView createVideoView(boolean isExo);

    public abstract void setLive(boolean live);

    public abstract void setOptions(Bundle bundle);

    public abstract void setExtras(Bundle bundle);

    public abstract void setCoverUrl(String coverUrl);

    public abstract void setCoverBitmap(@Nullable Bitmap coverBitmap);

    public abstract void setOpenExternalPlayer(boolean openExternalPlayer);

    public abstract void setLooping(boolean looping);


    public abstract void setTitle(String title);


    public abstract void setDataSource(@NonNull VideoView videoView, String url);

    /**
     * Same as the two-argument overload, but also takes a start position.
     */
    public abstract void setDataSource(@NonNull VideoView videoView, String url, int position);

    public abstract void play(String source);


    public abstract void switchUrl(String url_);

    public abstract void playUrl(String url_, boolean autoPlay);


    public abstract void play(String url, VideoView videoView);


    //设置视频声音
    public abstract void setVolume(float volume);

    public abstract void setMute(boolean mute);


    public abstract void prepare();


    public abstract void start();


    public abstract void pause();


    public abstract void resume();


    public abstract void stop();


    public abstract void reset();


    public abstract void release();

    public abstract void setAutoRotate(boolean controllerUseFullScreenMode);

    public abstract void setSpeed(float speed);


    public abstract void enterFullScreen();

    public abstract void exitFullScreen();


    public abstract void setSource(String url, String title, String coverUrl);


    public abstract void prepareWithNotice(String source, NoticeListener noticeListener);

    public abstract void playWithNotice(String source, NoticeListener noticeListener);
}
