// Stand-in for MzPushMessage of the Meizu Flyme push SDK (not on Maven Central): a notification message
// with its self-defined content string.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private String title;
    private String content;
    private String selfDefineContentString;

    public MzPushMessage(String title, String content, String selfDefineContentString) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title=" + title + ", content=" + content + ", selfDefineContentString=" + selfDefineContentString + "}";
    }
}
