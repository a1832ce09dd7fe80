/*
 * Listener that receives either a numeric code with a message, or plain text content.
 */
package live.callback;

/**
 * 监听信息接口类
 */
public interface ResultListener {
    void onCodeResult(int code, String message);

    void onMessageResult(String content);
}
