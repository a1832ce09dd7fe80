/*
 * Listener for message list interaction: position changes, clicks on a message, and message
 * actions carrying a JSON payload with the list position.
 */
package message.callback;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import org.json.JSONObject;

/**
 * 消息被点击的回调接口
 */
 public interface MessageActionCallback {

    void onPositionChanged(int position);
    /**
     * 消息被点击的时候调用
     */
    void onMessageClick(HWEntityMessage msg, int position);

    /**
     * 消息被触发行为
     */
    void onMessageAction(HWEntityMessage msg, JSONObject actionBean, int position);
}
