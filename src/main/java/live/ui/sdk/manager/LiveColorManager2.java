/*
 * Stores theme colors for one platform as int entries in MmkvStore under platformType +
 * "LiveColorManager". Each setter writes one key and returns this for chaining, and the matching
 * getter reads the same key. The getters for the main color, the fill buttons, the operation fill
 * buttons and the stroke buttons pass a parsed default color. The banner and status bar getters
 * pass no default, so with nothing stored they return whatever MmkvStore.getInt gives for an
 * absent key.
 */
package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_JY;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.kv.MmkvStore;

import live.ui.sdk.LiveUISdk;

public class LiveColorManager2 {
    /**
     * manager的名字
     */
    public static final String MANAGER_NAME = "LiveColorManager";

    /**
     * 存储名
     */
    public String prefName = PLATFORM_JY + "_" + MANAGER_NAME;

    /**
     * 模块名
     */
    public String moduleName = PLATFORM_JY;

    public LiveUISdk liveUISdk;

    public LiveColorManager2(String platformType, LiveUISdk liveUISdk) {
        this.moduleName = platformType;
        this.liveUISdk = liveUISdk;
        // For example, "hw" gives "hwLiveColorManager", so each platform has its own set of
        // colors.
        prefName = moduleName + MANAGER_NAME;
    }

    /**
     * 设置应用主色
     */
    public LiveColorManager2 setAppMainColor(@ColorInt int value) {
        // Values are packed ARGB ints, as @ColorInt marks. getAppMainColor falls back to its
        // parsed default only when this key is absent.
        MmkvStore.getInstance().putInt(prefName, "appMainColor", value);
        return this;
    }

    /**
     * 设置 Banner 背景色
     */
    public LiveColorManager2 setBannerBackgroundColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "bannerBackgroundColor", value);
        return this;
    }

    /**
     * 获取 Banner 背景色
     */
    public int getBannerBackgroundColor() {
        // No default is passed here, unlike the button getters.
        return MmkvStore.getInstance().getInt(prefName, "bannerBackgroundColor");
    }

    /**
     * 获取 Banner 按钮颜色
     */
    public int getBannerBtnColor() {
        // Pairs with setBannerBtnColor under "bannerBtnColor" and, like the other banner getters,
        // has no default.
        return MmkvStore.getInstance().getInt(prefName, "bannerBtnColor");
    }

    /**
     * 设置 Banner 标题文字颜色
     */
    public LiveColorManager2 setBannerTitleColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "bannerTitleColor", value);
        return this;
    }

    /**
     * 获取 Banner 标题文字颜色
     */
    public int getBannerTitleColor() {
        // Reads the key written by setBannerTitleColor, with no default.
        return MmkvStore.getInstance().getInt(prefName, "bannerTitleColor");
    }

    /**
     * 实线按钮结束渐变色
     */
    public int getLiveFillButtonEndColor() {
        // Color.parseColor reads a six-digit "#RRGGBB" value as fully opaque, so every default
        // here has alpha 0xFF.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonEndColor", Color.parseColor("#FF4872"));
    }

    /**
     * 设置 实线按钮 渐变开始色
     */
    public LiveColorManager2 setLiveFillButtonStartColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonStartColor", value);
        return this;
    }

    /**
     * 实线按钮渐变开始色
     */
    public int getLiveFillButtonStartColor() {
        // With setLiveFillButtonEndColor, this gives the default start and end colors of the fill
        // gradient.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonStartColor", Color.parseColor("#FF7E45"));
    }

    /**
     * 设置 实线按钮 文字颜色
     */
    public LiveColorManager2 setLiveFillButtonWordColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonWordColor", value);
        return this;
    }

    /**
     * 实线按钮文字颜色
     */
    public int getLiveFillButtonWordColor() {
        // "#FFFFFF" parses to 0xFFFFFFFF, which is -1 as an int, so a stored -1 looks exactly like
        // the default.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonWordColor", Color.parseColor("#FFFFFF"));
    }

    /**
     * 设置 空心按钮 渐变结束色
     */
    public LiveColorManager2 setLiveStrokeButtonEndColor(@ColorInt int value) {
        // Read back by getLiveStrokeButtonEndColor, which has its own default.
        MmkvStore.getInstance().putInt(prefName, "liveStrokeButtonEndColor", value);
        return this;
    }

    /**
     * 设置 空心按钮 渐变开始色
     */
    public LiveColorManager2 setLiveStrokeButtonStartColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveStrokeButtonStartColor", value);
        return this;
    }

    /**
     * 获取 空心按钮 渐变开始色
     */
    public int getLiveStrokeButtonStartColor() {
        // Falls back to its parsed default when no start color has been stored.
        return MmkvStore.getInstance().getInt(prefName, "liveStrokeButtonStartColor", Color.parseColor("#F1653E"));
    }

    /**
     * 设置状态栏颜色
     */
    public LiveColorManager2 setStatusBarColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "statusBarColor", value);
        return this;
    }

    /**
     * 状态栏颜色
     */
    public int getStatusBarColor() {
        // No default is passed, so the result without a stored value depends on MmkvStore.getInt.
        return MmkvStore.getInstance().getInt(prefName, "statusBarColor");
    }

    public LiveUISdk getLiveUISdk() {
        return liveUISdk;
    }

    /**
     * 获取应用主色
     *
     * @return 应用主色
     */
    public int getAppMainColor() {
        // The default applies only while "appMainColor" has never been written.
        return MmkvStore.getInstance().getInt(prefName, "appMainColor", Color.parseColor("#FC6E27"));
    }

    /**
     * 设置 Banner 按钮颜色
     */
    public LiveColorManager2 setBannerBtnColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "bannerBtnColor", value);
        return this;
    }

    /**
     * 设置 Banner 进度条 进度条颜色
     */
    public LiveColorManager2 setBannerProgressBarColor(@ColorInt int value) {
        // The setter and the getter both use the key "bannerProssBarColor". Changing one without
        // the other would break the pair.
        MmkvStore.getInstance().putInt(prefName, "bannerProssBarColor", value);
        return this;
    }

    /**
     * 获取 Banner 进度条 进度条颜色
     */
    public int getBannerProgressBarColor() {
        // Banner progress bar color, with no default.
        return MmkvStore.getInstance().getInt(prefName, "bannerProssBarColor");
    }

    /**
     * 设置 实线按钮 渐变结束色
     */
    public LiveColorManager2 setLiveFillButtonEndColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonEndColor", value);
        return this;
    }

    /**
     * 设置 实线操作按钮 渐变结束色
     */
    public LiveColorManager2 setLiveFillButtonEndColorForOperation(@ColorInt int value) {
        // The "ForOperation" keys are separate from the plain fill-button keys, so setting one
        // group leaves the other unchanged.
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonEndColorForOperation", value);
        return this;
    }

    /**
     * 获取 实线操作按钮 渐变结束色
     */
    public int getLiveFillButtonEndColorForOperation() {
        // Default end color used for operation buttons.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonEndColorForOperation", Color.parseColor("#FF9600"));
    }

    /**
     * 设置 实线操作按钮 渐变开始色
     */
    public LiveColorManager2 setLiveFillButtonStartColorForOperation(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonStartColorForOperation", value);
        return this;
    }

    /**
     * 获取 实线操作按钮 渐变开始色
     */
    public int getLiveFillButtonStartColorForOperation() {
        // Default start color used for operation buttons.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonStartColorForOperation", Color.parseColor("#FFC000"));
    }

    /**
     * 设置 实线操作按钮 文字颜色
     */
    public LiveColorManager2 setLiveFillButtonWordColorForOperation(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveFillButtonWordColorForOperation", value);
        return this;
    }

    /**
     * 获取 实线操作按钮 文字颜色
     */
    public int getLiveFillButtonWordColorForOperation() {
        // Its default, "#FFFFFF", is the same as the one for the plain fill-button text.
        return MmkvStore.getInstance().getInt(prefName, "liveFillButtonWordColorForOperation", Color.parseColor("#FFFFFF"));
    }

    /**
     * 空心按钮渐变结束色
     */
    public int getLiveStrokeButtonEndColor() {
        // Default end color of the stroke gradient.
        return MmkvStore.getInstance().getInt(prefName, "liveStrokeButtonEndColor", Color.parseColor("#EC205D"));
    }

    /**
     * 设置 空心按钮 文字颜色
     */
    public LiveColorManager2 setLiveStrokeButtonWordColor(@ColorInt int value) {
        MmkvStore.getInstance().putInt(prefName, "liveStrokeButtonWordColor", value);
        return this;
    }

    /**
     * 空心按钮文字颜色
     */
    public int getLiveStrokeButtonWordColor() {
        // Default color for the stroke-button text.
        return MmkvStore.getInstance().getInt(prefName, "liveStrokeButtonWordColor", Color.parseColor("#FC5B27"));
    }


}
