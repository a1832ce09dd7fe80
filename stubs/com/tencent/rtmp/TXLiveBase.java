package com.tencent.rtmp;

import android.content.Context;

/**
 * Stand-in for Tencent LiteAV (native SDK, not served): the SDK entry. It keeps the licence it is
 * given. A licence is only valid once Tencent's licence service has verified it; there is no such
 * service here, so no licence is ever valid and the pusher refuses to push (as the SDK does).
 */
public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static String getSDKVersionStr() {
        return "stand-in";
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }

    /** Whether the licence service verified the licence: never, here. */
    public boolean isLicenceVerified() {
        return false;
    }

    public String getLicenceInfo(Context context) {
        return licenceUrl == null ? "" : licenceUrl + "|" + licenceKey;
    }
}
