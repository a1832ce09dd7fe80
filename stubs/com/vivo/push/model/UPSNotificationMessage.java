// Stand-in for UPSNotificationMessage of the Vivo push SDK (not on Maven Central): a clicked notification
// with its custom params.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {

    private String title;
    private String content;
    private Map<String, String> params = new HashMap<>();

    public UPSNotificationMessage(String title, String content, Map<String, String> params) {
        this.title = title;
        this.content = content;
        if (params != null) this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + ", params=" + params + "}";
    }
}
