package app.net.callback;

public interface ConnectionListener {

    /**
     * 接收到消息
     *
     * @param description 消息体的描述
     */
    void onMessage(String description);

    /**
     * 即将开启连接
     */
    void onConnecting();

    /**
     * 已经连接
     */
    void onConnected();

    /**
     * 连接异常
     */
    void onError(Exception e);

    /**
     * 连接已关闭
     */
    void onClosed();

    /**
     * 断开连接
     */
    void onDisconnected();
}
