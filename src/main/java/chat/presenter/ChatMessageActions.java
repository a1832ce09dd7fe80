package chat.presenter;

import app.audio.model.AudioFile;

/**
 * Actions on existing messages; resend and delete also take a timestamp.
 */
public interface ChatMessageActions extends ChatActivityProvider
{
    /**
     * 重新发送消息
     * @param oldAudioFile 旧的消息
     */
    void resendMessage(AudioFile oldAudioFile, long timestamp);

    /**
     * 播放语音
     * @param voicePath 语音路径
     * @param duration 语音时长
     */
    void playVoice(String voicePath, long duration);

    /**
     * 删除消息
     * @param audioId 消息ID
     */
    void deleteMessage(String audioId, long timestamp);
}
