/*
 * Central style and layout settings for a live room. The constructor sets a white base color and
 * zero background and layout resources. It also creates one of each sub-config with this object as
 * owner, so every sub-config's getOwner leads back here. Top-level setters return this for
 * chaining, and the sub-configs are reached through their getters or the public fields.
 */
package live.room.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public class LiveRoomConfig {

    /**
     * 直播间底色,默认白色
     */
    @ColorInt
    public int color;
    /**
     * 0 means no background drawable is set, which is the constructor's default.
     */
    @DrawableRes
    public int backgroundRes;
    /**
     * Layout resource id, 0 until setLayout is called.
     */
    @LayoutRes
    public int layout;

    /**
     * Sub-config fields use raw types, so owner-typed methods such as TriggerConfig.apply return
     * the erased LiveRoomConfig type.
     */
    public AnchorStyleConfig anchorStyle;

    /**
     * 直播间播放容器配置.
     */
    public PlayerConfig playerConfig;

    /**
     * 直播间礼物相关样式配置.
     */
    public GiftConfig giftConfig;

    /**
     * 直播间消息输入框.
     */
    public InputConfig inputConfig;

    public TopBarConfig topBarConfig;

    public TriggerConfig triggerConfig;

    /**
     * 直播间消息列表配置
     */
    public ListConfig listConfig;

    /**
     * 直播间扩展配置.
     */
    public ExtraConfig extraConfig;

    /**
     * Each sub-config receives this object before construction finishes. That is harmless here
     * because their constructors only store the reference and never read from it.
     */
    public LiveRoomConfig() {
        color = Color.WHITE;
        backgroundRes = 0;
        layout = 0;
        this.anchorStyle = new AnchorStyleConfig(this);
        this.playerConfig = new PlayerConfig(this);
        this.giftConfig = new GiftConfig(this);
        this.inputConfig = new InputConfig(this);
        this.topBarConfig = new TopBarConfig(this);
        this.triggerConfig = new TriggerConfig(this);
        this.listConfig = new ListConfig(this);
        this.extraConfig = new ExtraConfig(this);
    }


    public AnchorStyleConfig getAnchorStyle() {
        return anchorStyle;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public LiveRoomConfig setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /**
     * 获取直播间底色
     */
    public int getColor() {
        return color;
    }

    /**
     * 获取直播间背景
     */
    public
    @DrawableRes
    int getBackgroundRes() {
        return backgroundRes;
    }

    public
    GiftConfig getGiftConfig() {
        return giftConfig;
    }


    public InputConfig getInputConfig() {
        return inputConfig;
    }

    /**
     * 直播间顶部标题.
     */
    public TopBarConfig getTopBarConfig() {
        return topBarConfig;
    }

    /**
     * 直播间消息列表
     */
    public ListConfig getListConfig() {
        return listConfig;
    }

    public TriggerConfig getTriggerConfig() {
        return triggerConfig;
    }


    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public LiveRoomConfig setLayout(@LayoutRes int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * 设置直播间底色
     */
    public LiveRoomConfig setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }


    public int getLayout() {
        return layout;
    }

    /**
     * 背景占位图：未设置背景图时使用，0 表示未设置
     */
    public int backgroundPlaceholderRes;

    /**
     * Unlike the other resource fields, the constructor leaves this one alone, so its 0 comes from
     * the field default until this setter runs.
     */
    public LiveRoomConfig setBackgroundPlaceholderRes(@DrawableRes int backgroundPlaceholderRes) {
        this.backgroundPlaceholderRes = backgroundPlaceholderRes;
        return this;
    }

    public int getBackgroundPlaceholderRes() {
        return backgroundPlaceholderRes;
    }
}
