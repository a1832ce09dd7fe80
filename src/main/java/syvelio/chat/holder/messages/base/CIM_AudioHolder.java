/*
 * Binds a voice message row. It sizes the audio bar by duration, mirrors the message's played flag
 * in the UI, and starts or stops playback through the chat activity. startAudioPlay refuses an
 * attachment whose status is not 4, a message already playing and a missing activity, and reports
 * each case through onAudioPlayError. The listener passed to playAudioWithPermission keeps the
 * played flag in step: it is set on start and cleared on stop, completion or error. On start, the
 * playing ids held in MmkvStore decide whether an earlier message in the same chat and
 * conversation gets its flag cleared, and savePlayingInfo then records the current message.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.audio.listener.impl.PlayerListenerImpl;
import app.chat.message.VoiceMessage;
import app.kv.MmkvStore;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.DensityUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.List;

public abstract class CIM_AudioHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends VoiceMessage>
        extends CIM_MediaHolder<Template, FieldType, MsgHelper>
{

    /**
     * Codes passed to onAudioPlayError as its first argument: 101 comes with downloadOnceMore, 103
     * when the message is already playing, 104 from stopAudioPlay when nothing plays, 105 without
     * an activity and 106 for player exceptions.
     */
    public static final int AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD = 101;
    public static final int AUDIO_PLAY_ERROR_FILE_NOT_FOUND = 102;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING = 103;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED = 104;
    public static final int AUDIO_PLAY_ERROR_ACTIVITY_CLOSED = 105;
    public static final int AUDIO_PLAY_ERROR_OTHER = 106;

    public View audioContainer;
    /**
     * The duration that maps to the full bar width. The 60 000 ms default is replaced in the
     * constructor by the timeout from the chat settings.
     */
    public long maxRecordTime = 60 * 1000;
    /**
     * Bar width range in pixels, from 90 dp at zero duration to 180 dp at maxRecordTime. diffWidth
     * is the 90 dp between them.
     */
    public int maxWidth = DensityUtils.dpToPx(getActivity(), 180);
    public int minWidth = DensityUtils.dpToPx(getActivity(), 90);
    public int diffWidth = maxWidth - minWidth;

    public CIM_AudioHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        // Field initializers such as the widths above run right after this super call, before the
        // timeout below is read.
        super(activity, itemView);

        // 通过Activity的配置设置读取最大录制时长
        this.maxRecordTime = ((CIM_ChatTemplate) getActivity()).getChatSettings().getDurationBuilder().getTimeout();
    }

    /**
     * 调节音频条的长度
     */
    private void resizeAudioContainerWidth()
    {
        // The cast makes this a float division. Example at density 3: minWidth is 270 px and
        // diffWidth 270 px, so a 15 000 ms voice with a 60 000 ms limit gives 0.25 × 270 + 270 =
        // 337 px. A duration past the limit makes the bar wider than maxWidth.
        float progress = (float) getMessage().getDuration() / maxRecordTime;

        int containerWidth = (int) (progress * diffWidth + minWidth);

        audioContainer.getLayoutParams().width = containerWidth;
    }

    /**
     * 通过界面获取控件
     */
    @Override
    public void loadData()
    {
        super.loadData();

        audioContainer = this.getAudioContainer();
        // A missing container logs an error and skips both the sizing and the play-state binding.
        if (audioContainer == null)
        {
            MageLog.errorWithTag(CIM_HOLDER_TAG, "语音消息容器为空");
            return;
        }

        resizeAudioContainerWidth();

        // isPlayed is set in onStartPlay and cleared in onStopPlay, so a recycled row shows the
        // state of its own message.
        if (getMessage().isPlayed())
        {
            MageLog.debugWithTag("uu", "CIM_AudioHolder start play");
            this.onAudioStartPlay();
        }
        else
        {
            MageLog.debugWithTag("uu", "CIM_AudioHolder stop play");
            this.onAudioStopPlay();
        }
    }

    /**
     * 播放录音
     */
    public void startAudioPlay()
    {
        // 检查语音消息的状态
        // 如果语音链接没下载，或者下载失败了，没办法播放
        if (getMessage().getAttStatus() != 4)
        {
            // Any status but 4 is refused. After the error, downloadOnceMore either requests the
            // file again or marks it failed when there is no URL.
            onAudioPlayError(AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD, "语音未下载");
            // 重新下载
            downloadOnceMore();
            return;
        }

        // isPlayed is cleared only by the listener callbacks below, so a second tap while the
        // message plays is refused with 103.
        if (getMessage().isPlayed())
        {
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING, "当前消息正在播放");
            return;
        }

        // Checked before the cast below, which needs the activity.
        if (getActivity() == null)
        {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        // 调用Activity里播放音频的方法来播放一段语音
        ((CIM_ChatTemplate) getActivity()).playAudioWithPermission(getMessage(), new PlayerListenerImpl()
        {
            // On a player error the played flag and the stored playing info are cleared and the
            // row switched to stopped before the error is reported.
            @Override
            public void onException(Exception exception)
            {
                super.onException(exception);
                getMessage().setPlayed(false);
                ((CIM_ChatTemplate) getActivity()).initRecyclerView();

                MageLog.debugWithTag("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();
                // exception.getMessage() can be null, and that null is passed on as the error
                // text.
                onAudioPlayError(AUDIO_PLAY_ERROR_OTHER, exception.getMessage());
            }

            @Override
            public void onStartPlay()
            {
                super.onStartPlay();

                // 标记当前录音正在播放
                getMessage().setPlayed(true);

                // 读取上一条正在播放的语音消息的信息
                String msgIdOfAudio = MmkvStore.getInstance().getString("playing_msg_id");
                String conversationIdOfAudio = MmkvStore.getInstance().getString("playing_cvst_id");
                String tempChatId = MmkvStore.getInstance().getString("playing_chat_id");

                // The older message is cleared only when the stored chat name and conversation id
                // both match this message. savePlayingInfo runs whether or not they match.
                if (!CommonUtils.isBlank(tempChatId) && tempChatId.equals(getMessage().getChatName()))
                {
                    if (!CommonUtils.isBlank(conversationIdOfAudio) && conversationIdOfAudio.equals(getMessage().getLConvId()))
                    {
                        // 上一条播放的语音不是当前这条时，
                        // 因为已经开始播放当前这条消息了，将上一条改成停止
                        if (!CommonUtils.isBlank(msgIdOfAudio) && !msgIdOfAudio.equals(getMessage().getMsgId()))
                        {
                            // Every cached field with the old message id gets its playing flag
                            // cleared; the message itself stays in the chat.
                            List msgs = ((CIM_ChatTemplate) getActivity()).getConversation().getChatFieldsCache().getFields();
                            for (int i = 0; i < msgs.size(); i++)
                            {
                                EntityBaseMessage tempMsg = (EntityBaseMessage) msgs.get(i);
                                if (tempMsg.getMsgId().equals(msgIdOfAudio))
                                {
                                    // A new VoiceMessage wrapper over the cached entity sets the
                                    // flag; this loop neither saves nor refreshes any row.
                                    VoiceMessage msgOfAudio = new VoiceMessage(tempMsg);
                                    // 标记它停止
                                    msgOfAudio.setPlayed(false);
                                }
                            }
                        }
                    }
                }

                ((CIM_ChatTemplate) getActivity()).savePlayingInfo(getMessage());

                MageLog.debugWithTag("uu", "CIM_AudioHolder start play");

                // 语音正在播放
                onAudioStartPlay();
            }

            @Override
            public void onPlayCompleted()
            {
                super.onPlayCompleted();

                // A finished play goes through onStopPlay, so it gets the same flag clearing, list
                // rebuild and stopped UI as a stop.
                onStopPlay();
            }

            @Override
            public void onStopPlay()
            {
                super.onStopPlay();

                // 标记当前录音已经停止播放
                getMessage().setPlayed(false);

                ((CIM_ChatTemplate) getActivity()).initRecyclerView();

                MageLog.debugWithTag("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();
            }
        });
    }

    /**
     * 停止播放录音
     */
    public void stopAudioPlay()
    {
        // 当前消息没有在播放时无法停止
        if (!getMessage().isPlayed())
        {
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED, "当前消息没有播放");
            return;
        }

        // Stopping is handed to the activity's runNextTask. The played flag is cleared in the
        // listener callbacks of startAudioPlay, not here.
        if (getActivity() == null)
        {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        ((CIM_ChatTemplate) getActivity()).runNextTask();
    }

    /**
     * The attachment status callbacks are left empty, so an audio row's UI follows the play
     * callbacks unless a subclass overrides these.
     */
    @Override
    public void onAtchDownLoading()
    {
    }

    @Override
    public void onAtchDownloadFailed()
    {
    }

    @Override
    public void onAtchDownloadSuccess()
    {
    }

    @Override
    public void onAtchStartDownload()
    {
    }

    @Override
    public void onAtchStatusUnknow()
    {
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 语音消息容器
     */
    public abstract View getAudioContainer();

    /**
     * 语音播放状态刷新：语音开始播放
     */
    public abstract void onAudioStartPlay();

    /**
     * 语音播放状态刷新：语音停止播放
     */
    public abstract void onAudioStopPlay();

    /**
     * 播放出错
     */
    public abstract void onAudioPlayError(int errorCode, String errorMessage);

}
