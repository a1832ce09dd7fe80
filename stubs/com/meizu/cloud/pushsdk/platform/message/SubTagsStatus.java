// Stand-in for SubTagsStatus of the Meizu Flyme push SDK (not on Maven Central): a status callback value
// (code, message, push id).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {

    private String code;
    private String message;
    private String pushId;

    public SubTagsStatus(String code, String message, String pushId) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
    }

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }
}
