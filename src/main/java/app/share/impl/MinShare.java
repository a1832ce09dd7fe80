/*
 * Shares a mini program card built from public fields, usually filled in through MinShareBuilder.
 * buildMin assembles the card at share time, taking the thumbnail from a URL, then a file, then a
 * drawable resource. Both panel methods open a LiveSharePanel through shareToPanel. There, a click
 * on a LiveSharePlatform sends the card with ShareAction, while any other ShareAction2 runs its
 * own launchWithPanel. share does the same for a single action without a panel.
 */
package app.share.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;

import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;
import app.share.platform.ShareMediaUtils;

public class MinShare extends ShareRequest {

    public String path;
    public String linkUrl;
    public String description;
    public String thumbUrl;
    public String title;
    public String userName;
    public File thumbFile;
    @DrawableRes
    public int thumbRes;

    /**
     * Example: an empty thumbUrl with a thumbFile pointing at a deleted file falls through to
     * thumbRes, which is 0 unless it has been set.
     */
    private UMImage buildThumb(Activity activity) {
        UMImage image;
        if (!TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, thumbUrl);
        } else {
            if (thumbFile == null || !thumbFile.exists()) {
                image = new UMImage(activity, thumbRes);
            } else {
                image = new UMImage(activity, thumbFile);
            }
        }
        return image;
    }

    /**
     * Builds a fresh UMMin on every call, so the card reflects the fields as they stand at click
     * time, not when the panel opened.
     */
    public UMMin buildMin(Activity activity) {
        UMImage image = buildThumb(activity);
        UMMin min = new UMMin(linkUrl);
        min.setThumb(image);
        min.setTitle(title);
        min.setDescription(description);
        min.setPath(path);
        min.setUserName(userName);
        return min;
    }

    private void shareToPanel(Activity activity, final ShareListener listener, final ShareAction2... platforms) {
        // A null listener is allowed; every listener call below is guarded.
        if (listener != null) {
            listener.setTarget(this);
        }
        new LiveSharePanel(activity)
                .setShares(platforms)
                .setShareItemListener(new LiveSharePanel.ShareItemClickListener() {
                    @Override
                    public void onItemClick(LiveSharePanel panel, ShareAction2 share) {
                        if (listener != null) {
                            // Fires for every clicked item, platform or not, before anything else
                            // happens.
                            listener.onAction(MinShare.this, share);
                        }
                        if (share instanceof LiveSharePlatform) {
                            // The panel is dismissed before the install check, so it closes even
                            // when nothing is shared.
                            panel.dismiss();
                            // instanceof is false for a null listener, so without one the install
                            // check is skipped and the share proceeds.
                            if (listener instanceof ShareListener) {
                                LiveSharePlatform platform = ((LiveSharePlatform) share);
                                if (platform.enabled && !UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                                    // onFinish receives the clicked ShareAction2 itself.
                                    listener.onFinish(MinShare.this, share);
                                    return;
                                }
                            }
                            // text is the inherited ShareRequest field, and the listener also
                            // serves as the share callback.
                            new ShareAction(activity)
                                    .setPlatform(ShareMediaUtils.platformToMedia(((LiveSharePlatform) share)))
                                    .withText(text)
                                    .withMedia(buildMin(activity))
                                    .setCallback(listener)
                                    .share();
                        } else {
                            // Items that are not platforms run their own action and receive the
                            // panel, which is not dismissed here.
                            share.launchWithPanel(MinShare.this, listener, panel);
                        }
                    }
                }).show();
    }

    @Override
    public void showSharePanel(final Activity activity, final ShareListener listener, ShareAction2... platforms) {
        shareToPanel(activity, listener, platforms);
    }

    @Override
    public void share(final Activity activity, final ShareListener listener, ShareAction2 action) {
        if (listener != null) {
            listener.onAction(this, action);
        }
        if (action instanceof LiveSharePlatform) {
            if (listener instanceof ShareListener) {
                LiveSharePlatform platform = ((LiveSharePlatform) action);
                if (platform.enabled && !UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                    listener.onFinish(MinShare.this, action);
                    return;
                }
            }
            new ShareAction(activity)
                    .setPlatform(ShareMediaUtils.platformToMedia(((LiveSharePlatform) action)))
                    .withText(text)
                    .withMedia(buildMin(activity))
                    .setCallback(listener)
                    .share();
        } else {
            action.launch(MinShare.this, listener);
        }
    }

    @Override
    public void showPlatformPanel(final Activity activity, final ShareListener listener, final LiveSharePlatform... platforms) {
        shareToPanel(activity, listener, platforms);
    }

    /**
     * Holds one MinShare created up front, and build returns that same instance. Setters called
     * after build therefore still change it, and repeated builds return the same object. text is
     * not set here; assign it on the result.
     */
    public static class MinShareBuilder {

        public MinShare min = new MinShare();

        public MinShareBuilder setDescription(String description) {
            min.description = description;
            return this;
        }

        public MinShareBuilder setLinkUrl(String linkUrl) {
            min.linkUrl = linkUrl;
            return this;
        }

        public MinShareBuilder setPath(String path) {
            min.path = path;
            return this;
        }

        public MinShareBuilder setThumbUrl(String thumbUrl) {
            min.thumbUrl = thumbUrl;
            return this;
        }

        public MinShareBuilder setTitle(String title) {
            min.title = title;
            return this;
        }

        public MinShareBuilder setUserName(String userName) {
            min.userName = userName;
            return this;
        }

        public MinShareBuilder setThumbRes(@DrawableRes int res) {
            min.thumbRes = res;
            return this;
        }

        public MinShareBuilder setThumbFile(File file) {
            min.thumbFile = file;
            return this;
        }

        public MinShare build() {
            return min;
        }

    }

}
