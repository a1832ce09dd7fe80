package chat.presenter;

import app.audio.model.AudioFile;

/**
 * Each send operation takes a timestamp along with its content, file or path.
 */
public interface ChatSendActions extends ChatActivityProvider
{
    /**
     * 发送文本消息
     * @param content 文本内容
     * @param timestamp 时间戳
     */
    void sendTextMessage(String content, long timestamp);

    /**
     * 发送语音，视频消息
     * @param audioFile 语音视频文件
     * @param timestamp 时间戳
     */
    void sendMessage(AudioFile audioFile, long timestamp);

    /**
     * 发送文件
     * @param filePath 文件路径
     * @param timestamp 时间戳
     */
    void sendFile(String filePath, long timestamp);
}
