// Stand-in for the Alibaba Mobile Analytics (MAN) SDK: keeps the settings, the account and the
// events in memory and logs them instead of uploading.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MANAnalytics {

    public String channel;
    public String appVersion;
    public boolean initialized;
    public String userNick;
    public String userId;
    public final List<Map<String, String>> events = new ArrayList<>();

    private final MANTracker tracker = new MANTracker();

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void init(Application application, Context context) {
        initialized = true;
        Log.i("MAN", "init channel=" + channel + " version=" + appVersion);
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
        Log.i("MAN", "account " + userNick + " " + userId);
    }

    /**
     * Registration is only logged and never added to events, whereas the MAN SDK reports it as a
     * registration event.
     */
    public void userRegister(String userNick) {
        Log.i("MAN", "register " + userNick);
    }

    public MANTracker getDefaultTracker() {
        return tracker;
    }

    public class MANTracker {
        public void send(Map<String, String> event) {
            events.add(event);
            Log.i("MAN", "event " + event);
        }
    }
}
