package app.chat.callback2;

/**
 * ChatKit对话模板状态监听器
 */
public interface ChatStatusListener {

    /**
     * 当该聊天界面开始加载
     */
    void onLoadStart();

    /**
     * 当该聊天界面对话窗口加载失败
     *
     * @param errorMsg 错误信息
     */
    void onLoadError(String errorMsg);

}
