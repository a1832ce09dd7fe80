/*
 * Plays voice messages after asking for storage permissions, sending Speex narrowband files to
 * SpeexPlayer and all others to AudioPlayer. The ids of the message being played are kept in
 * MmkvStore under three keys. Pause and destroy stop playback and empty those keys, destroy also
 * releases the AudioPlayer, and resume empties the keys again.
 */
package com.cyvaza.havefun.message.activity.group;

import android.Manifest;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.chat.message.VoiceMessage;
import app.kv.MmkvStore;
import app.util.CommonUtils;
import permission.model.PermissionRequest;
import ext.speex.audio.player.SpeexPlayer;

import syvelio.mage.exceptions.MageCommonException;

public abstract class GroupChatAudioPlayActivity extends GroupChatExpressionActivity {

    public static final String KEY_PLAYING_CHAT_ID = "playing1_chat_id";
    public static final String KEY_PLAYING_CVST_ID = "playing1_cvst_id";
    public static final String KEY_PLAYING_MSG_ID = "playing1_msg_id";

    public String[] audioPlayPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Empties the keys by writing empty strings; these are the same keys that savePlayingMessage
     * fills.
     */
    public void clearPlayingState() {
        MmkvStore.getInstance().putString(KEY_PLAYING_MSG_ID, "");
        MmkvStore.getInstance().putString(KEY_PLAYING_CVST_ID, "");
        MmkvStore.getInstance().putString(KEY_PLAYING_CHAT_ID, "");
    }

    public void stopAndClearPlayback() {
        AudioPlayer.getInstance(this).stop();
        SpeexPlayer.getInstance().stop();

        clearPlayingState();
    }

    /**
     * A denial reaches the listener as an exception when a listener is given. A blank attachment
     * path returns without playing or notifying anyone.
     */
    public void playVoiceMessage(final VoiceMessage voiceMessage, final PlayerListenerImpl listener) {
        requestPermission(new PermissionRequest(audioPlayPermissions) {
            @Override
            public void onDenied(String[] deniedPermissions) {
                if (listener != null) {
                    listener.onException(new MageCommonException("运行时权限被拒绝!"));
                }
            }

            @Override
            public void onAllGranted() {
                String playPath = voiceMessage.getAttPath();
                if (CommonUtils.isBlank(playPath)) {
                    return;
                }

                String mimeType = voiceMessage.getAttMimeType();
                // Only the exact type audio/speex-nb goes to SpeexPlayer; a null or any other type
                // uses AudioPlayer.
                if (mimeType != null && mimeType.equals("audio/speex-nb")) {
                    SpeexPlayer.getInstance().setPlayerListener(listener).play(playPath);
                } else {
                    AudioPlayer.getInstance(GroupChatAudioPlayActivity.this.getActivity()).setListener(listener).play(playPath);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the shared AudioPlayer is released.
        stopAndClearPlayback();
        AudioPlayer.getInstance(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAndClearPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        clearPlayingState();
    }

    /**
     * Records the message id, conversation id and chat name under the keys that clearPlayingState
     * empties.
     */
    public void savePlayingMessage(final VoiceMessage voiceMessage) {
        MmkvStore.getInstance().putString(KEY_PLAYING_MSG_ID, voiceMessage.getMsgId());
        MmkvStore.getInstance().putString(KEY_PLAYING_CVST_ID, voiceMessage.getLConvId());
        MmkvStore.getInstance().putString(KEY_PLAYING_CHAT_ID, voiceMessage.getChatName());
    }

}
