package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_JY;

import app.kv.MmkvStore;

import live.ui.sdk.LiveUISdk;

/**
 * The constructor never changes prefName. Every platform therefore reads and writes the theme
 * under the same store name, "jy_a".
 */
public class GiftPanelManager {
    public static final String GIFT_PANEL_SUFFIX;

    static {
        GIFT_PANEL_SUFFIX = "a";
    }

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
        // Returns "dark" until a theme has been set.
        return MmkvStore.getInstance().getString2(prefName, "giftPanelTheme", "dark");
    }

}
