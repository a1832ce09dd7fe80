// Stand-in for AppMessage of the OPPO heytap mcssdk push SDK (not on Maven Central; the first commit imports it
// under its obfuscated name d.l.a.n): one delivered message with its content.
package com.heytap.mcssdk.mode;

public class AppMessage {

    private String content;

    public AppMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
