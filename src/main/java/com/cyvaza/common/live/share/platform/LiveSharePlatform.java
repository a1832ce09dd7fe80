/*
 * Lists the share targets offered in the live share panel. Each constant carries a display title,
 * the social SDK's SHARE_MEDIA type it maps to and a drawable for its icon. As a ShareAction2 it
 * is what LiveShareAdapter renders: getName supplies the label text, and getType supplies the icon
 * resource id passed to ImageView.setImageResource.
 */
package com.cyvaza.common.live.share.platform;

import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.impl.ShareRequest;
import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;

public enum LiveSharePlatform implements ShareAction2 {
    WECHAT("微信", SHARE_MEDIA.WEIXIN, R.drawable.umeng_socialize_wechat),
    WECHAT_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.umeng_socialize_wxcircle),
    /**
     * WECHAT_MINI reuses the same media type and icon as WECHAT, so only the constant itself and
     * its title tell the two apart.
     */
    WECHAT_MINI("小程序", SHARE_MEDIA.WEIXIN, R.drawable.umeng_socialize_wechat),
    QQ("QQ", SHARE_MEDIA.QQ, R.drawable.umeng_socialize_qq),
    QZONE("QQ空间", SHARE_MEDIA.QZONE, R.drawable.umeng_socialize_qzone),
    /**
     * Only WEIBO uses the four-argument constructor, so it is the one constant whose enabled flag
     * starts false; the rest keep the field default of true.
     */
    WEIBO("新浪微博", SHARE_MEDIA.SINA, R.drawable.umeng_socialize_sina, false);

    public String title;
    public String summary;
    public SHARE_MEDIA shareMedia;
    @DrawableRes public int iconRes;
    public boolean enabled = true;

    LiveSharePlatform(String title, SHARE_MEDIA shareMedia, @DrawableRes int iconRes) {
        this.title = title;
        this.shareMedia = shareMedia;
        this.iconRes = iconRes;
    }

    LiveSharePlatform(String title, SHARE_MEDIA shareMedia, @DrawableRes int iconRes, boolean enabled) {
        this.title = title;
        this.shareMedia = shareMedia;
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    @Override
    public void launch(ShareRequest request, ShareListener listener) {

    }

    @Override
    public void launchWithPanel(ShareRequest request, ShareListener listener, LiveSharePanel panel) {

    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int getType() {
        // Returns the icon drawable id rather than a type code, and the adapter feeds this value
        // straight into setImageResource.
        return iconRes;
    }
}
