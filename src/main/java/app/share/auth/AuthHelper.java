/*
 * Requests a platform's user profile through the share API and reports the outcome through a
 * ShareAuthListener keyed by LiveSharePlatform.
 */
package app.share.auth;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.UMShareAPI;

public class AuthHelper {

    public static void getUserInfo(Activity activity, LiveSharePlatform platform, ShareAuthListener l) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.shareMedia, l);
    }


}
