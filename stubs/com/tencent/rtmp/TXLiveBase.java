package com.tencent.rtmp;

import android.content.Context;

/**
 * Stand-in for Tencent LiteAV (native SDK, not served): the SDK entry. It keeps the licence it is
 * given; nothing here checks it against a server.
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

    public String getLicenceInfo(Context context) {
        return licenceUrl == null ? "" : licenceUrl + "|" + licenceKey;
    }
}
