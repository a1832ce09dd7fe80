/*
 * Builds on the attachment and media holders for voice messages. Each bind sizes the audio
 * container by the clip's share of the configured maximum duration. It then shows a playing or
 * stopped look according to the message's played flag. startAudioPlay checks the download status,
 * the played flag and the activity, then hands the message to the activity's player. The player
 * listener sets and clears the played flag and resets the row of whichever other message was last
 * playing. Failures go to onAudioPlayError with one of the numeric codes declared here.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;
import app.audio.listener.impl.PlayerListenerImpl;
import app.kv.MmkvStore;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.DensityUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.List;

/**
 * ClassName:GroupBase_AudioHolder<br/>
 * Function: 用于描述音频信息的基类ViewHolder<br/>
 */
public abstract class GroupBase_AudioHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VoiceMessage> extends GroupBase_MediaHolder<Template, FieldType, MsgHelper> {

    // ==================================================
    // 定义区
    // ==================================================

    public static final int AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD = 101;
    /**
     * These codes reach onAudioPlayError together with a short text. startAudioPlay sends 101,
     * 103, 105 and 106, and stopAudioPlay sends 104 and 105.
     */
    public static final int AUDIO_PLAY_ERROR_FILE_NOT_FOUND = 102;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING = 103;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED = 104;
    public static final int AUDIO_PLAY_ERROR_ACTIVITY_CLOSED = 105;
    public static final int AUDIO_PLAY_ERROR_OTHER = 106;

    // 默认最大时长60秒
    public long maxRecordTime = 60 * 1000;

    // 根据录音长度的几个常量（单位dip）
    public int maxWidth = DensityUtils.dpToPx(getActivity(), 180);
    /**
     * Field initializers run after the super constructor, so getActivity is available here. The
     * usable range is maxWidth minus minWidth, which is 90 dp.
     */
    public int minWidth = DensityUtils.dpToPx(getActivity(), 90);
    public int diffWidth = maxWidth - minWidth;

    public View audioContainer;

    // ==================================================
    // 方法区
    // ==================================================

    public GroupBase_AudioHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        // The 60-second field default is replaced here by the configured timeout. That timeout is
        // the value resizeAudioContainerWidth divides by.
        super(serverContext, holderRootView);

        // 从配置中读取最大录音时长
        maxRecordTime = getActivity().getChatKit().getDurationBuilder().getTimeout();

    }

    @Override
    public void loadData() {
        super.loadData();

        // The container is fetched again on every bind. When it is null, the width and the play
        // state are both left untouched.
        audioContainer = getAudioContainer();
        if (audioContainer == null) {
            MageLog.errorWithTag(CIM_HOLDER_TAG, "语音消息容器为空");
            return;
        }

        // 语音时长，根据语音时长宽度
        resizeAudioContainerWidth();

        // 设置播放、停止播放
        if (getMessage().isPlayed()) {
            // The played flag, which the player listener keeps, decides which look a recycled row
            // gets. That way a row rebound while playing still shows as playing.
            MageLog.debugWithTag("uu","CIM_AudioHolder start play");
            onAudioStartPlay();
        } else {
            MageLog.debugWithTag("uu","CIM_AudioHolder stop play");
            onAudioStopPlay();
        }

    }

    private void resizeAudioContainerWidth() {
        // The width grows linearly with duration. At density 2, minWidth is 180 px and diffWidth
        // is 180 px, so a 30 s clip against a 60 s maximum gives 0.5 × 180 + 180 = 270 px.
        // Durations beyond maxRecordTime are not clamped, so the width can pass maxWidth.
        float percentage = ((float) getMessage().getDuration()) / ((float) maxRecordTime);
        int width = (int) (diffWidth * percentage + minWidth);
        audioContainer.getLayoutParams().width = width;
    }

    public void startAudioPlay() {

        // //////////////////////////////////////////////////////////////////////////////////////
        // 首先，判断当前语音是否下载成功（状态4为下载完成）
        // //////////////////////////////////////////////////////////////////////////////////////

        if (getMessage().getAttStatus() != 4) {
            // A clip that is not downloaded reports error 101 and then asks for the download
            // again. downloadOnceMore moves the status to 1 or 2.
            onAudioPlayError(AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD, "语音未下载");
            downloadOnceMore();
            return;
        }

        // //////////////////////////////////////////////////////////////////////////////////////
        // 其次，判断当前的语音消息是否正在播放
        // //////////////////////////////////////////////////////////////////////////////////////
        if (getMessage().isPlayed()) {
            // The played flag acts as the "already playing" guard, so a second tap on a playing
            // clip only reports error 103.
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING, "当前消息正在播放");
            return;
        }

        // //////////////////////////////////////////////////////////////////////////////////////
        // 其次，判断Activity是否已经销毁
        // 如果已经销毁了，就直接返回了
        // //////////////////////////////////////////////////////////////////////////////////////

        if (getActivity() == null) {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        // //////////////////////////////////////////////////////////////////////////////////////
        // 最后，播放语音
        // //////////////////////////////////////////////////////////////////////////////////////
        getActivity().playVoiceMessage(getMessage(), new PlayerListenerImpl() {

            @Override
            public void onStartPlay() {
                // Marks this message as played before the earlier message is reset, so this row is
                // never the one being cleared.
                super.onStartPlay();

                //设置已播放
                getMessage().setPlayed(true);

                /////// 读取本地暂存的上一条正在播放的语音信息
                String recentPlayingMsgId = MmkvStore.getInstance().getString("playing1_msg_id");
                String recentPlayingCvstId = MmkvStore.getInstance().getString("playing1_cvst_id");
                String recentPlayingChatId = MmkvStore.getInstance().getString("playing1_chat_id");


                // Only a different message id is reset. Every entry in the current list with that
                // id is marked not played through a new VoiceMessage wrapper, and its row is
                // refreshed.
                if (!CommonUtils.isBlank(recentPlayingMsgId) && !recentPlayingMsgId.equals(getMessage().getMsgId())) {

                    List<HWEntityMessage> messageLis = getActivity().getMessageManager().getItems();
                    for (int i = 0; i < messageLis.size(); i++) {
                        EntityBaseMessage entity = messageLis.get(i);
                        if (entity.getMsgId().equals(recentPlayingMsgId)) {
                            new VoiceMessage<>(entity).setPlayed(false);
                            getActivity().refreshItem(i);
                        }

                    }

                }

                //设置当前播放的消息实体
                getActivity().savePlayingMessage(getMessage());

                // The activity records this message as the current one only after the earlier one
                // has been reset.
                MageLog.debugWithTag("uu","CIM_AudioHolder start play");
                onAudioStartPlay();

            }

            @Override
            public void onPlayCompleted() {
                super.onPlayCompleted();
                // Completion is routed through onStopPlay, so finishing and stopping share one
                // reset path.
                onStopPlay();

            }

            @Override
            public void onStopPlay() {
                // Both a stop and a completion clear the flag and the activity's playing state
                // before the row switches to the stopped look.
                super.onStopPlay();
                getMessage().setPlayed(false);
                getActivity().clearPlayingState();

                MageLog.debugWithTag("uu","CIM_AudioHolder stop play");
                onAudioStopPlay();

            }

            @Override
            public void onException(Exception e) {
                // Runs the same reset as a stop, then reports error 106 with the exception's
                // message text.
                super.onException(e);
                getMessage().setPlayed(false);
                getActivity().clearPlayingState();
                MageLog.debugWithTag("uu","CIM_AudioHolder stop play");
                onAudioStopPlay();
                onAudioPlayError(AUDIO_PLAY_ERROR_OTHER, e.getMessage());

            }
        });


    }

    public void stopAudioPlay() {
        //如果当前消息没有播放，则马上返回
        if (!getMessage().isPlayed()) {
            // This guard relies on the played flag, so a clip the listener has already stopped
            // reports error 104.
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED, "当前消息没有播放");
            return;
        }

        if (getActivity() == null) {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        // This method leaves the played flag unchanged. The listener's onStopPlay is what clears
        // it.
        getActivity().stopAndClearPlayback();

    }

    /**
     * Must return the view whose layout width follows the clip duration. A null value makes
     * loadData stop early.
     */
    public abstract View getAudioContainer();

    public abstract void onAudioStartPlay();

    public abstract void onAudioStopPlay();

    // 语音播放失败
    public abstract void onAudioPlayError(int ecode, String extra);

    /**
     * Download callbacks are left empty, so voice subclasses only have to handle the playback
     * callbacks.
     */
    @Override
    public void onAtchStartDownload() {

    }

    @Override
    public void onAtchDownLoading() {

    }

    @Override
    public void onAtchDownloadSuccess() {

    }

    @Override
    public void onAtchDownloadFailed() {

    }

    @Override
    public void onAtchStatusUnknow() {

    }
}
