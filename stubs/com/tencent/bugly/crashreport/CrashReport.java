// Stand-in for the Bugly crash-report SDK: keeps the strategy and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static UserStrategy strategy;

    /**
     * The app id and debug flag are ignored, unlike Bugly, which registers the app with them.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
        Log.i("CrashReport", "init channel=" + userStrategy.appChannel + " version=" + userStrategy.appVersion);
    }

    public static class UserStrategy {

        public String appChannel;
        public String appVersion;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }
}
