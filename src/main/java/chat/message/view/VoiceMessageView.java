/*
 * Contract for a voice message row that also acts as a View.OnClickListener. It receives its views
 * through setters, switches between play mark, progress bar and failed icon, and runs a playing
 * animation. It also feeds a VoiceDownloader the remote URL, cache dir, local path, download
 * listener and context. VoiceDownloaderImpl drives the progress, failed-icon and doWork calls
 * during a download.
 */
package chat.message.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chat.voice.VoiceDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

public interface VoiceMessageView extends MessageClickListener, View.OnClickListener
{
    void setOutgoing(boolean outgoing);

    void setAvatarView(CircleImageView avatar);

    void setBubbleLayout(FrameLayout bubbleLayout);

    void setPlayMarkView(ImageView playMark);

    void setDurationView(TextView durationTxt);

    void setTimeView(TextView timeTxt);

    void setPlayMarkGone();

    void showProgressBar();

    void hideProgressBar();

    void setProgressBar(ProgressBar progressBar);

    void showFailedIcon();

    void hideFailedIcon();

    void onFailedIconClick();

    boolean isPlaying();

    void startPlayingAnimation();

    void stopPlayingAnimation();

    void doWork();

    String getVoiceCacheDir();

    String getRemoteUrl();

    String getLocalPath();

    VoiceDownloader.DownloadListener getDownloadListener();

    Context getHolderContext();
}
