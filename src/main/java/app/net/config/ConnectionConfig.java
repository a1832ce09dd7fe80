/*
 * Socket configuration that also carries a protobuf message, set in the constructor and read
 * through getMessage.
 */
package app.net.config;

import com.google.protobuf.MessageLite;

public class ConnectionConfig extends SocketConfig<ConnectionConfig> {

    // 消息体
    public MessageLite message;

    public ConnectionConfig(MessageLite m) {
        message = m;
    }

    public MessageLite getMessage() {
        return message;
    }
}
