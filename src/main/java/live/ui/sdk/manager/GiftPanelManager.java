/*
 * Connects gift-panel requests to the room currently acting as host, and passes navigation and
 * reporting requests to the client manager's page listener. showGiftPanel records the source and
 * forwards to the registered GiftPanelHost, and getRoomId also reads from that host. Each
 * navigation or report method looks up the listener on every call and does nothing when it is
 * null. Several methods are aliases that forward to the same listener call. The theme is stored in
 * MmkvStore under prefName.
 */
package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_JY;

import android.app.Activity;
import android.content.Context;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import live.intercept.callback.LiveHelpNavigator;
import app.kv.MmkvStore;

import live.ui.sdk.LiveUISdk;

public class GiftPanelManager {
    public static final String GIFT_PANEL_SUFFIX;

    static {
        GIFT_PANEL_SUFFIX = "a";
    }

    /**
     * The constructor does not change this field, so for every platform it stays PLATFORM_JY + "_"
     * + GIFT_PANEL_SUFFIX. All SDK instances therefore share one theme entry.
     */
    public String prefName = PLATFORM_JY + "_" + GIFT_PANEL_SUFFIX;

    public String moduleName = PLATFORM_JY;

    public LiveUISdk liveUISdk;

    public GiftPanelManager(String platformType, LiveUISdk liveUISdk) {
        this.moduleName = platformType;
        this.liveUISdk = liveUISdk;
    }

    /**
     * 设置礼物面板主题
     *
     * @param theme 主题
     */
    public GiftPanelManager setTheme(String theme) {
        MmkvStore.getInstance().putString(prefName, "giftPanelTheme", theme);
        return this;
    }

    /**
     * 获取礼物主题
     */
    public String getTheme() {
        // Returns "dark" when no theme has been stored.
        return MmkvStore.getInstance().getString(prefName, "giftPanelTheme", "dark");
    }


    /**
     * 礼物面板的打开来源（最近一次 showGiftPanel 的 source）
     */
    public String panelSource = "";

    public String getPanelSource() {
        return panelSource;
    }

    /**
     * 打开礼物面板的房间（进入房间时由房间设置，离开时清掉）
     */
    public interface GiftPanelHost {
        void showGiftPanel(Activity activity);

        String getRoomId();
    }

    /**
     * Stays null until setGiftPanelHost is called, and showGiftPanel and getRoomId check for that.
     */
    public GiftPanelHost giftPanelHost;

    public void setGiftPanelHost(GiftPanelHost host) {
        this.giftPanelHost = host;
    }

    /**
     * 在直播间打开礼物面板
     */
    public void showGiftPanel(Activity activity, String source, String receiverId, String appSource) {
        // The source is recorded before the host check, so with no host the call only updates
        // panelSource.
        panelSource = source;
        if (giftPanelHost != null) {
            giftPanelHost.showGiftPanel(activity);
        }
    }

    public String getUserId() {
        // Reads the uid through the SDK's user manager, so it reflects that platform's stored
        // currentUid.
        return liveUISdk.getUserManager().getCurrentUid();
    }

    /**
     * 当前所在房间
     */
    public String getRoomId() {
        // Returns an empty string while no room is registered as host.
        if (giftPanelHost == null) {
            return "";
        }
        return giftPanelHost.getRoomId();
    }

    // ---- 宿主页面跳转与上报：交给客户端设置的页面监听（LiveRouterImpl） ----

    private LiveHelpNavigator router() {
        // Each caller calls this twice, and each call may try to rebuild the listener from its
        // stored class name.
        return liveUISdk.getClientManager().getPageListener();
    }

    public void openUrl(Context context, String url) {
        if (router() != null) {
            router().openUrl(context, url);
        }
    }

    public void openUserInfo(Context context, LiveUser user) {
        if (router() != null) {
            router().toUserInfo(context, user);
        }
    }

    public void openUserProfile(Context context, LiveUser user) {
        // openUserProfile and showUserProfile both lead to the same toUserInfo call.
        openUserInfo(context, user);
    }

    public void showUserProfile(Context context, LiveUser user) {
        openUserInfo(context, user);
    }

    public void pay(Context context, LivePayTypeBean payTypeBean) {
        if (router() != null) {
            router().toPay(context, payTypeBean);
        }
    }

    public void reportClick(Context context, String unionId, String encryptKey, String ticket) {
        if (router() != null) {
            router().reportClick(context, unionId, encryptKey, ticket);
        }
    }

    public void reportCustomEvent(Context context, String unionId, String encryptKey, String ticket) {
        if (router() != null) {
            router().reportCustomEvent(context, unionId, encryptKey, ticket);
        }
    }

    public void reportPageEnter(Context context, String unionId, String encryptKey, String ticket) {
        if (router() != null) {
            router().reportPageEnter(context, unionId, encryptKey, ticket);
        }
    }

    public void onEvent(Context context, String unionId, String encryptKey, String ticket) {
        // onEvent and insertEventId both map to reportCustomEvent, and trackEvent maps to
        // reportClick.
        reportCustomEvent(context, unionId, encryptKey, ticket);
    }

    public void trackEvent(Context context, String unionId, String encryptKey, String ticket) {
        reportClick(context, unionId, encryptKey, ticket);
    }

    public void insertEventId(Context context, String unionId, String encryptKey, String ticket) {
        reportCustomEvent(context, unionId, encryptKey, ticket);
    }

    public void onPageResume(Context context, String pageName, String encryptKey, String ticket) {
        // pageName is passed in the unionId position of reportPageEnter.
        reportPageEnter(context, pageName, encryptKey, ticket);
    }

    public void onPagePause(Context context, String pageName, String encryptKey, String ticket) {
        // Unlike onPageResume, this calls reportPageExit directly with the same null guard.
        if (router() != null) {
            router().reportPageExit(context, pageName, encryptKey, ticket);
        }
    }
}
