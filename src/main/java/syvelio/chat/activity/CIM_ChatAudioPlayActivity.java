/*
 * Adds voice message playback to the chat panel activity, choosing between a Speex player and a
 * general audio player by MIME type. The identity of the playing message is kept in MMKV under
 * three keys. Those keys are cleared on resume, and on pause or destroy both players are stopped
 * before the keys are cleared, so a stored entry does not outlive a pause.
 */
package syvelio.chat.activity;

import android.Manifest;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.kv.MmkvStore;
import app.util.CommonUtils;
import app.chat.message.VoiceMessage;
import permission.model.PermissionRequest;
import ext.speex.audio.player.SpeexPlayer;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageCommonException;

/**
 * 这是一个处理语音播放的界面；
 */
public abstract class CIM_ChatAudioPlayActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatPanelBaseActivity<FieldType, ConType>
{
    /**
     * MMKV keys for the message id, conversation id and chat name written by savePlayingInfo; an
     * empty string marks that nothing is playing.
     */
    public static final String PLAYING_MSG_ID = "playing_msg_id";
    public static final String PLAYING_CVST_ID = "playing_cvst_id";
    public static final String PLAYING_CHAT_ID = "playing_chat_id";


    // ---------------------- 运行时权限申请信息 ---------------------------
    public String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Resets the three playing keys to empty strings; it touches only storage, not any view.
     */
    public void initRecyclerView()
    {
        MmkvStore.getInstance().putString(PLAYING_MSG_ID, "");
        MmkvStore.getInstance().putString(PLAYING_CVST_ID, "");
        MmkvStore.getInstance().putString(PLAYING_CHAT_ID, "");
    }


    /**
     * 清空正在播放中的消息信息，且停止正在播放的语音；
     */
    public void runNextTask()
    {
        // Both players are stopped because either may be playing, depending on the MIME type of
        // the last message.
        AudioPlayer.getInstance(this).stop();
        SpeexPlayer.getInstance().stop();
        initRecyclerView();
    }

    // ----------------------------- 语音播放 ---------------------------

    /**
     * 申请存储权限后播放语音
     */
    public void playAudioWithPermission(VoiceMessage voiceMsg, PlayerListenerImpl playerListener)
    {
        // Playback waits for the storage permission result; nothing plays until onAllGranted runs.
        requestPermission(new PermissionRequest(STORAGE_PERMISSIONS)
        {
            // On denial the listener, if one was given, gets an exception instead of any playback
            // callback.
            @Override
            public void onDenied(String[] deniedPermissions)
            {
                // 运行时权限没有申请到，走异常回调
                if (playerListener != null)
                    playerListener.onException(new MageCommonException("运行时权限被拒绝!"));
            }

            @Override
            public void onAllGranted()
            {
                // 存储权限已同意后，播放语音
                String audioPath = voiceMsg.getAttPath();
                // A blank attachment path ends here silently, with no listener callback.
                if (CommonUtils.isBlank(audioPath))
                    return;

                // -------------------- 添加对speex格式文件的支持 ---------------------
                String mineType = voiceMsg.getAttMimeType();
                // Only the exact MIME type audio/speex-nb goes to SpeexPlayer; a null or any other
                // type uses AudioPlayer.
                if (mineType != null && mineType.equals("audio/speex-nb"))
                {
                    SpeexPlayer
                            .getInstance()
                            .setPlayerListener(playerListener)
                            .play(audioPath);
                }
                else
                {
                    AudioPlayer.getInstance(CIM_ChatAudioPlayActivity.this.getActivity())
                            .setListener(playerListener)
                            .play(audioPath);
                }
            }
        });
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        runNextTask();
        // Playback is stopped and the keys cleared first, then the shared AudioPlayer is released.
        AudioPlayer.getInstance(this).release();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        runNextTask();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initRecyclerView();
    }

    /**
     * Stores the message id, conversation id and chat name under the playing keys, which stay
     * until the next clear.
     */
    public void savePlayingInfo(VoiceMessage voiceMsg)
    {
        MmkvStore.getInstance().putString(PLAYING_MSG_ID, voiceMsg.getMsgId());
        MmkvStore.getInstance().putString(PLAYING_CVST_ID, voiceMsg.getLConvId());
        MmkvStore.getInstance().putString(PLAYING_CHAT_ID, voiceMsg.getChatName());
    }
}
