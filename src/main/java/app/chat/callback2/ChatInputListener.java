package app.chat.callback2;

/**
 * 对话输入框监听器
 */
public interface ChatInputListener {

    /**
     * 输入面板打开
     */
    void onPanelOpen();

    /**
     * 用户发送文字
     */
    void onTextSubmit(String content);

    /**
     * 输入面板关闭
     */
    void onPanelClose();

}
