/*
 * Static entry points for the share SDK: initSdk starts it with a context and app key, the config
 * methods store per-platform credentials in the global PlatformConfig, and handleActivityResult
 * relays activity results to the share API.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.sdk.SdkInitializer;

public class ShareSdk {

    public static void initSdk(Context context, String appKey){
        // Only the app key varies; the other arguments are fixed for every caller.
        SdkInitializer.init(context, appKey,"umeng", 1, "");
    }

    public static void configQQ(String appId, String appKey) {
        PlatformConfig.setQQZone(appId, appKey);
    }

    public static void configWeixin(String appId, String secret) {
        PlatformConfig.setWeixin(appId, secret);
    }

    public static void configSinaWeibo(String appKey, String secret, String redirectUrl) {
        PlatformConfig.setSinaWeibo(appKey, secret, redirectUrl);
    }

    public static void configQQZone(String appId, String appKey) {
        PlatformConfig.setQQZone(appId, appKey);

    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Call from the host activity's onActivityResult so that share and login flows started
        // from that activity receive their results.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
