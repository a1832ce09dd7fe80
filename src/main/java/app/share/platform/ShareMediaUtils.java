/*
 * Converts between Umeng SHARE_MEDIA values, platform name strings and LiveSharePlatform
 * constants, singly or for arrays.
 */
package app.share.platform;

import android.text.TextUtils;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaUtils {

    /**
     * Scans all constants in a line, comparing shareMedia by identity, and returns the first match
     * or null.
     */
    public static LiveSharePlatform findPlatform(SHARE_MEDIA media) {
        for (LiveSharePlatform value : LiveSharePlatform.values()) {
            if (value.shareMedia == media) {
                return value;
            }
        }
        return null;
    }

    /**
     * Needs an exact, case-sensitive match on one of five fixed names; empty, null or unknown
     * names give null, e.g. "qq" gives QQ but "QQ" gives null.
     */
    public static LiveSharePlatform parsePlatform(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.equals("wx_circle")) {
            return LiveSharePlatform.WECHAT_CIRCLE;
        } else if (name.equals("wechat")) {
            return LiveSharePlatform.WECHAT;
        } else if (name.equals("qq")) {
            return LiveSharePlatform.QQ;
        } else if (name.equals("qzone")) {
            return LiveSharePlatform.QZONE;
        } else if (name.equals("wechat_mini")) {
            return LiveSharePlatform.WECHAT_MINI;
        }
        return null;
    }

    public static SHARE_MEDIA toMedia(String name) {
        return SHARE_MEDIA.convertToEmun(name);
    }

    /**
     * A null platform throws NullPointerException.
     */
    public static SHARE_MEDIA platformToMedia(LiveSharePlatform platform) {
        return platform.shareMedia;
    }

    /**
     * The result keeps the input order and length, with one conversion per name; an empty argument
     * list gives an empty array.
     */
    public static SHARE_MEDIA[] toMedias(String... names) {
        SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[names.length];
        for (int i = 0; i < names.length; i++) {
            shareMedia[i] = SHARE_MEDIA.convertToEmun(names[i]);
        }
        return shareMedia;
    }

    /**
     * Unknown names leave null at their index rather than being dropped, so callers must skip
     * nulls.
     */
    public static LiveSharePlatform[] parsePlatforms(String... names) {
        LiveSharePlatform[] platforms = new LiveSharePlatform[names.length];
        for (int i = 0; i < names.length; i++) {
            platforms[i] = parsePlatform(names[i]);
        }
        return platforms;
    }
}
