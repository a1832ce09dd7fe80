/*
 * Shares a web page or a mini program card described by a JSON string held in each platform's
 * summary. showPlatformPanel stores the activity and listener and opens a LiveSharePanel. On a
 * click, the clicked platform's summary is parsed into a UMMin (for WECHAT_MINI) or a UMWeb (for
 * any other platform) and sent with ShareAction. Parsing reads the activity field, so it works
 * only after showPlatformPanel has run.
 */
package app.share.impl;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;
import app.share.platform.ShareMediaUtils;

public class JsonShare extends ShareRequest {

    /**
     * Set by showPlatformPanel and read by the parsers to build thumbnail images.
     */
    public Activity activity;
    public LiveSharePlatform platform;
    public ShareListener listener;

    /**
     * Static bridges to the instance parsers, called from the anonymous click listener with
     * JsonShare.this.
     */
    private static UMMin minOf(JsonShare share, String value) {
        return share.parseMin(value);
    }

    private static UMWeb webOf(JsonShare share, String value) {
        return share.parseWeb(value);
    }

    /**
     * Expects the keys title, description, thumbUrl, linkUrl, path and userName. getString throws
     * if any key is missing, so a summary like {"title":"t"} yields null and the caller reports an
     * error.
     */
    private UMMin parseMin(String value) {
        UMMin min = null;
        try {
            JSONObject object = new JSONObject(value);
            String title = object.getString("title");
            String description = object.getString("description");
            String thumbUrl = object.getString("thumbUrl");
            String linkUrl = object.getString("linkUrl");
            String path = object.getString("path");
            String userName = object.getString("userName");

            UMImage image = new UMImage(activity, thumbUrl);
            min = new UMMin(linkUrl);
            min.setThumb(image);
            min.setTitle(title);
            min.setDescription(description);
            min.setPath(path);
            min.setUserName(userName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return min;
    }

    /**
     * Follows the same pattern with the keys title, content, logoUrl and shareUrl: content becomes
     * the description and shareUrl the target link. Any missing key returns null.
     */
    private UMWeb parseWeb(String value) {
        UMWeb web = null;
        try {
            JSONObject object = new JSONObject(value);
            String title = object.getString("title");
            String content = object.getString("content");
            String logoUrl = object.getString("logoUrl");
            String shareUrl = object.getString("shareUrl");

            UMImage image = new UMImage(activity, logoUrl);
            web = new UMWeb(shareUrl);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return web;
    }

    @Override
    public void showSharePanel(Activity activity, ShareListener listener, ShareAction2... platforms) {

    }

    @Override
    public void share(Activity activity, ShareListener listener, ShareAction2 platform) {

    }

    @Override
    public void showPlatformPanel(final Activity activity, final ShareListener listener, final LiveSharePlatform... platforms) {
        // With no platforms or no listener, no panel is shown and no callback fires.
        if (platforms.length <= 0 || listener == null) return;
        this.activity = activity;
        this.listener = listener;
        this.platform = null;
        // Registers this request on the listener before any share callback can arrive.
        listener.setTarget(this);
        new LiveSharePanel(activity)
                .setShares(platforms)
                .setPlatformListener(new LiveSharePanel.PlatformClickListener() {
                    @Override
                    public void onPlatformClick(LiveSharePanel panel, LiveSharePlatform platform) {

                        // An enabled platform whose app is not installed ends here with onFinish.
                        // The panel stays open because dismiss is skipped.
                        if (platform.enabled && !UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                            listener.onFinish(JsonShare.this, platform);
                            return;
                        }
                        // Only the mini program platform uses the UMMin format; every other
                        // platform receives a web link.
                        if (platform == LiveSharePlatform.WECHAT_MINI) {
                            UMMin min = minOf(JsonShare.this, platform.summary);
                            if (min == null) {
                                // A summary that fails to parse is reported as a JSONException
                                // against the platform's media, which also leaves the panel open.
                                listener.onError(ShareMediaUtils.platformToMedia(platform), new JSONException("Invalid share summary"));
                                return;
                            }
                            // The listener doubles as the share callback, and text comes from the
                            // inherited ShareRequest field.
                            new ShareAction(activity)
                                    .setPlatform(ShareMediaUtils.platformToMedia(platform))
                                    .withText(text)
                                    .withMedia(min)
                                    .setCallback(listener)
                                    .share();
                        } else {
                            UMWeb web = webOf(JsonShare.this, platform.summary);
                            if (web == null) {
                                listener.onError(ShareMediaUtils.platformToMedia(platform), new JSONException("Invalid share summary"));
                                return;
                            }
                            new ShareAction(activity)
                                    .setPlatform(ShareMediaUtils.platformToMedia(platform))
                                    .withText(text)
                                    .withMedia(web)
                                    .setCallback(listener)
                                    .share();
                        }

                        // Reached only after a share has been sent.
                        panel.dismiss();
                    }
                }).show();
    }
}
