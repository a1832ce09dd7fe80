// Stand-in for the Umeng common SDK initializer (app key, channel, device type, push secret):
// keeps the settings.
package app.sdk;

import android.content.Context;

public class SdkInitializer {

    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        SdkInitializer.appKey = appKey;
        SdkInitializer.channel = channel;
    }
}
