/*
 * Contract for a chat message row bound to a message of type T. It extends both the click and
 * long-click listeners, so an implementation can be registered as either listener on its views. It
 * also exposes the row's status, playback and download state.
 */
package app.chat.holder.contract;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface ChatMessageActions<T> extends View.OnClickListener, View.OnLongClickListener {

    /**
     * 消息绑定到视图
     */
    void bindMessage(T msg);

    /**
     * 读取消息状态资源
     */
    @DrawableRes int getStatusIconRes();

    @DrawableRes int getAnimationDrawable();

    String getTimeText();

    boolean isPlaying();

    boolean isDownloading();

    String getDownloadingText();

    String getPlayingText();

    boolean isOutgoing();

    void setDownloading(boolean isDownloading);

    @StringRes
    int setDownlodingTip();

    /**
     * 点击自身
     */
    void onMessageClicked();

    /**
     * 长按自身
     */
    void onMessageLongClicked();

    /**
     * 点击消息状态
     */
    void onStatusIconClicked();

}
