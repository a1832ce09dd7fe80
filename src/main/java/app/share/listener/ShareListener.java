/*
 * Adapts Umeng's share callbacks to typed events that carry the request being shared and its
 * platform. Set the target with setTarget before the share starts, since each callback passes the
 * field as it is at that moment. Each platform comes from ShareMediaUtils.findPlatform, which can
 * return null for a media with no matching platform.
 */
package app.share.listener;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.impl.ShareRequest;
import app.share.platform.ShareMediaUtils;
import app.share.platform.ShareAction2;

public abstract class ShareListener<T extends ShareRequest> implements UMShareListener {

    public T target;

    public void setTarget(T target) {
        this.target = target;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        onCancelled(target, ShareMediaUtils.findPlatform(share_media));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Passes the throwable's message, which may be null.
        onFailed(target, ShareMediaUtils.findPlatform(share_media), throwable.getMessage());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        onSuccess(target, ShareMediaUtils.findPlatform(share_media));
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        onStarted(target, ShareMediaUtils.findPlatform(share_media));
    }

    /**
     * onAction and onFinish are not called by the four Umeng callbacks above.
     */
    public abstract void onAction(T request, ShareAction2 action);

    public abstract void onStarted(T request, ShareAction2 action);

    public abstract void onSuccess(T request, ShareAction2 action);

    public abstract void onFailed(T request, ShareAction2 action, String message);

    public abstract void onCancelled(T request, ShareAction2 action);

    public abstract void onFinish(T request, ShareAction2 action);
}
