/*
 * Receives handler messages, such as the login page's countdown ticks.
 */
package d.n.d.a.c.callback;

import android.os.Message;

/**
 * @describe：消息处理回调
 */

public interface MessageCallback {

    void handleMessage(Message msg);

}
