/*
 * Static entry points that each build a share object from the caller's strings and pass it
 * straight on, with no validation and no stored state. share passes one platform to
 * WebShare.share, shareToPlatforms passes a platform array to showPlatformPanel, and
 * shareToMiniProgram builds a MinShare with an id and path and opens a panel fixed to WECHAT_MINI.
 */
package app.welrofen.common;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import app.share.impl.MinShare;
import app.share.impl.WebShare;
import app.share.listener.ShareListener;

/**
 * Builds a share payload from title, description, thumbnail and link, then hands it to share or showPlatformPanel with
 * the chosen target platforms.
 */
public class ShareLauncher {

    /**
     * Takes exactly one platform and calls WebShare.share instead of showPlatformPanel.
     */
    public static void share(
            Activity launcher_activity,
            ShareListener<WebShare> share_listener,
            String share_title,
            String share_desc,
            String share_img,
            String share_url,
            LiveSharePlatform share_plan) {

        // 使用Builder模式构建WebShare对象
        WebShare web = new WebShare.WebShareBuilder()
                .setTitle(share_title)
                .setDescription(share_desc)
                .setThumbUrl(share_img)
                .setUrl(share_url)
                .build();

        // 执行分享
        web.share(launcher_activity, share_listener, share_plan);
    }

    /**
     * The varargs array goes to showPlatformPanel as given, so an empty call passes an empty platform array.
     */
    public static void shareToPlatforms(
            Activity launcher_activity,
            ShareListener<WebShare> share_listener,
            String share_title,
            String share_desc,
            String share_img,
            String share_url,
            LiveSharePlatform... share_plans) {

        // 使用Builder模式构建WebShare对象
        WebShare web = new WebShare.WebShareBuilder()
                .setTitle(share_title)
                .setDescription(share_desc)
                .setThumbUrl(share_img)
                .setUrl(share_url)
                .build();

        // 执行分享
        web.showPlatformPanel(launcher_activity, share_listener, share_plans);
    }

    /**
     * miniprogrm_id goes to setUserName, miniprogrm_path to setPath and share_link to setLinkUrl;
     * the platform array always holds only WECHAT_MINI.
     */
    public static void shareToMiniProgram(
            Activity launcher_activity,
            ShareListener<MinShare> share_listener,
            String share_title,
            String share_desc,
            String share_img,
            String share_link,
            String miniprogrm_id,
            String miniprogrm_path) {

        // 使用构建器模式构建MinShare对象
        MinShare shareObject = new MinShare.MinShareBuilder()
                .setTitle(share_title)
                .setDescription(share_desc)
                .setThumbUrl(share_img)
                .setLinkUrl(share_link)
                .setPath(miniprogrm_path)
                .setUserName(miniprogrm_id)
                .build();

        // 执行分享
        shareObject.showPlatformPanel(launcher_activity, share_listener, new LiveSharePlatform[]{LiveSharePlatform.WECHAT_MINI});
    }
}
