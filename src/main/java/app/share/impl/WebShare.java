/*
 * Shares a web link card built from public fields, usually set through WebShareBuilder. buildWeb
 * assembles a UMWeb at share time, taking the thumbnail from thumbUrl, then an existing thumbFile,
 * then thumbRes. Both panel methods route to shareToPanel. There, a clicked LiveSharePlatform is
 * shared with ShareAction, and any other ShareAction2 runs launchWithPanel; share handles a single
 * action without a panel.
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
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;
import app.share.platform.ShareMediaUtils;

public class WebShare extends ShareRequest {

    public String description;
    public String linkUrl;
    public String title;
    public File thumbFile;
    @DrawableRes
    public int thumbRes;
    public String thumbUrl;

    /**
     * Example: with thumbUrl and thumbFile both null, the image comes from thumbRes. A non-empty
     * thumbUrl wins even if a file is set. The card is rebuilt on every call, so it reflects the
     * fields at click time.
     */
    private UMWeb buildWeb(Activity activity) {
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
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);
        return web;
    }

    private void shareToPanel(Activity activity, final ShareListener listener, final ShareAction2... platforms) {
        // The listener is optional; without one, setTarget and onAction are skipped.
        if (listener != null) {
            listener.setTarget(this);
        }
        new LiveSharePanel(activity)
                .setShares(platforms)
                .setShareItemListener(new LiveSharePanel.ShareItemClickListener() {
                    @Override
                    public void onItemClick(LiveSharePanel panel, ShareAction2 share) {
                        if (listener != null) {
                            // Reported for every clicked item, before the type check.
                            listener.onAction(WebShare.this, share);
                        }
                        if (share instanceof LiveSharePlatform) {
                            // The panel is dismissed before the install check, so it closes
                            // whether or not a share follows.
                            panel.dismiss();
                            // With a null listener, instanceof is false, so the install check is
                            // skipped and the share goes ahead.
                            if (listener instanceof ShareListener) {
                                LiveSharePlatform platform = ((LiveSharePlatform) share);
                                // An enabled platform whose app is missing ends with onFinish
                                // instead of a share.
                                if (platform.enabled && !UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                                    listener.onFinish(WebShare.this, platform);
                                    return;
                                }
                            }
                            // The card is built through the static buildWebFor helper, which calls
                            // buildWeb on this request. The listener also serves as the share
                            // callback.
                            new ShareAction(activity)
                                    .setPlatform(ShareMediaUtils.platformToMedia(((LiveSharePlatform) share)))
                                    .withText(text)
                                    .withMedia(buildWebFor(WebShare.this, activity))
                                    .setCallback(listener)
                                    .share();
                        } else {
                            // Other items perform their own action and receive the still-open
                            // panel.
                            share.launchWithPanel(WebShare.this, listener, panel);
                        }
                    }
                }).show();
    }

    @Override
    public void showSharePanel(final Activity activity, final ShareListener listener, ShareAction2... actions) {
        shareToPanel(activity, listener, actions);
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
                    listener.onFinish(WebShare.this, platform);
                    return;
                }
            }
            new ShareAction(activity)
                    .setPlatform(ShareMediaUtils.platformToMedia(((LiveSharePlatform) action)))
                    .withText(text)
                    .withMedia(buildWeb(activity))
                    .setCallback(listener)
                    .share();
        } else {
            action.launch(WebShare.this, listener);
        }
    }

    @Override
    public void showPlatformPanel(final Activity activity, final ShareListener listener, final LiveSharePlatform... platforms) {
        shareToPanel(activity, listener, platforms);
    }


    /**
     * Wraps one WebShare made when the builder is created, and build returns that same instance,
     * so later setter calls still change it. setUrl fills linkUrl; text must be set on the built
     * object.
     */
    public static class WebShareBuilder {
        public WebShare share = new WebShare();

        public WebShareBuilder setDescription(String description) {
            share.description = description;
            return this;
        }

        public WebShareBuilder setUrl(String linkUrl) {
            share.linkUrl = linkUrl;
            return this;
        }

        public WebShareBuilder setThumbUrl(String thumbUrl) {
            share.thumbUrl = thumbUrl;
            return this;
        }

        public WebShareBuilder setTitle(String title) {
            share.title = title;
            return this;
        }

        public WebShareBuilder setThumbRes(@DrawableRes int res) {
            share.thumbRes = res;
            return this;
        }

        public WebShareBuilder setThumbFile(File file) {
            share.thumbFile = file;
            return this;
        }

        public WebShare build() {
            return share;
        }

    }

    /**
     * Static delegate to buildWeb, used from the anonymous listener in shareToPanel.
     */
    private static final UMWeb buildWebFor(WebShare min, Activity activity) {
        return min.buildWeb(activity);
    }
}
