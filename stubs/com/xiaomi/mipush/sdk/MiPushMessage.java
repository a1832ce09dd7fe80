// Stand-in for MiPushMessage of the Xiaomi MiPush SDK (not on Maven Central): one push message with its
// extra key/values, as delivered to PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String messageId;
    private String content;
    private HashMap<String, String> extra = new HashMap<>();

    public MiPushMessage(String messageId, String content, Map<String, String> extra) {
        this.messageId = messageId;
        this.content = content;
        if (extra != null) this.extra.putAll(extra);
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", content=" + content + ", extra=" + extra + "}";
    }
}
