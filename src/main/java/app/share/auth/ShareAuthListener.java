/*
 * Converts the SDK's auth callbacks, which name platforms as SHARE_MEDIA, into callbacks that name
 * them as LiveSharePlatform. Each of the four overrides converts the platform with
 * ShareMediaUtils.findPlatform and passes the other arguments through unchanged to the matching
 * abstract method. Subclasses therefore implement only the onPlatform variants.
 */
package app.share.auth;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.share.platform.ShareMediaUtils;

public abstract class ShareAuthListener implements UMAuthListener {

    public abstract void onPlatformStart(LiveSharePlatform platform);

    /**
     * action and data arrive exactly as the SDK reported them; when this listener is used from
     * AuthHelper.getUserInfo, data holds the returned profile fields.
     */
    public abstract void onPlatformComplete(LiveSharePlatform platform, int action, Map<String, String> data);

    public abstract void onPlatformError(LiveSharePlatform platform, int action, Throwable error);

    public abstract void onPlatformCancel(LiveSharePlatform platform, int action);

    @Override
    public void onStart(SHARE_MEDIA platform) {
        onPlatformStart(ShareMediaUtils.findPlatform(platform));
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        onPlatformComplete(ShareMediaUtils.findPlatform(platform), action, data);

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        onPlatformError(ShareMediaUtils.findPlatform(platform), action, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        onPlatformCancel(ShareMediaUtils.findPlatform(platform), action);
    }

}
