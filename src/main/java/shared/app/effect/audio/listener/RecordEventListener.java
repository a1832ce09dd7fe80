package shared.app.effect.audio.listener;

/**
 * 录音面板 (AudioRecordPanelQQ) 的事件监听者：提供录音文件的存放位置，接收面板状态
 */
public interface RecordEventListener
{
    /**
     * 录音文件存放的目录
     */
    String getAudioSaveDir();

    /**
     * 录音文件的名称
     */
    String getAudioSaveName();

    /**
     * 面板状态变化 (录音 0-5，左键 10-13，右键 20-23，重置 30)
     */
    void onStatusChanged(int status);

    /**
     * 面板回到初始状态
     */
    void onPanelReset();
}
