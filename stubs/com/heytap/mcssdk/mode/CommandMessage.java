// Stand-in for CommandMessage of the OPPO heytap mcssdk push SDK (not on Maven Central; the first commit imports it
// under its obfuscated name d.l.a.n): one delivered message with its content.
package com.heytap.mcssdk.mode;

public class CommandMessage {

    private String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
