/*
 * Fills a LiveRoomConfig in one fluent chain. It sets the room background and the anchor colors,
 * adds five trigger buttons that share size, margins, gravity, alignment and link settings, and
 * commits with apply(). The getOwner() calls move the chain from the anchor style and from the
 * extra config back to a level that offers the next getter. The config passed in is changed in
 * place and returned.
 */
package live.ui.trigger;

import android.content.Context;

import com.cyvaza.havefun.R;

import app.live.trigger.Trigger1001;
import app.live.trigger.Trigger2201;
import app.live.trigger.Trigger1102;
import app.live.trigger.Trigger1801;
import app.live.trigger.Trigger2202;
import live.room.config.LiveRoomConfig;

/**
 * 直播间活动入口的配置器。
 * 用于配置活动入口按钮的使用情况。
 */
public class LiveTriggerConfigurator
{

    /**
     * 活动入口按钮的尺寸
     */
    public static final int ITEM_SIZE = 36;

    public static final int BAR_HEIGHT = 55;

    /**
     * 活动入口按钮的间隔
     */
    public static final int ITEM_SPACING = 5;

    /**
     * 给直播间配置活动入口按钮，返回传入的配置
     */
    public static LiveRoomConfig applyTriggers(Context context, LiveRoomConfig configBuilder)
    {
        // Buttons are added in the order expand, message, Trigger2201, Trigger1102, gift. The two
        // middle ones pass -1 as background instead of a drawable. Each gets width 36 as a
        // literal, height ITEM_SIZE, ITEM_SPACING on left and right only, setAlignLeft(false),
        // gravity 80 and setHasLink(true). Changing ITEM_SIZE alters only the height unless the
        // literal widths change too.
        configBuilder

                // 设置背景
                .setBackgroundRes(R.drawable.hw_live_ui_liveroom_bg)
                .getAnchorStyle()
                // 设置颜色
                .setColor(-1)
                // 设置文字色
                .setTextColor(-1)
                .getOwner()

                .getExtraConfig()

                .getOwner()
                // 获取入口按钮的配置
                .getTriggerConfig()

                // 设置展开按钮
                .addTrigger(new Trigger1801()
                        // 设置按钮icon
                        .setTriggerBackground(R.drawable.hw_live_ui_trigger_expanded)
                        .setAlignLeft(false)
                        // 设置按钮大小
                        .setWidth(36).setHeight(ITEM_SIZE)
                        // 设置按钮间隔
                        .setMargins(ITEM_SPACING, 0, ITEM_SPACING, 0)
                        .setGravity(80)
                        .setHasLink(true))

                // 设置消息按钮
                .addTrigger(new Trigger2202()
                        // 设置按钮icon
                        .setTriggerBackground(R.drawable.hw_live_ui_trigger_message)
                        .setAlignLeft(false)
                        // 设置按钮大小
                        .setWidth(36).setHeight(ITEM_SIZE)
                        // 设置按钮间隔
                        .setMargins(ITEM_SPACING, 0, ITEM_SPACING, 0)
                        .setGravity(80)
                        .setHasLink(true))

                .addTrigger(new Trigger2201()
                        // 设置按钮icon
                        .setTriggerBackground(-1)
                        .setAlignLeft(false)
                        // 设置按钮大小
                        .setWidth(36).setHeight(ITEM_SIZE)
                        // 设置按钮间隔
                        .setMargins(ITEM_SPACING, 0, ITEM_SPACING, 0)
                        .setGravity(80)
                        .setHasLink(true))

                .addTrigger(new Trigger1102()
                        // 设置按钮icon
                        .setTriggerBackground(-1)
                        .setAlignLeft(false)
                        // 设置按钮大小
                        .setWidth(36).setHeight(ITEM_SIZE)
                        // 设置按钮间隔
                        .setMargins(ITEM_SPACING, 0, ITEM_SPACING, 0)
                        .setGravity(80)
                        .setHasLink(true))

                // 设置礼物按钮
                .addTrigger(new Trigger1001()
                        // 设置按钮icon
                        .setTriggerBackground(R.drawable.hw_live_ui_trigger_gift)
                        .setAlignLeft(false)
                        // 设置按钮大小
                        .setWidth(36).setHeight(ITEM_SIZE)
                        // 设置按钮间隔
                        .setMargins(ITEM_SPACING, 0, ITEM_SPACING, 0)
                        .setGravity(80)
                        .setHasLink(true))
                .apply();
        // Returns the very object the caller passed in, after apply() has run on the chain.
        return configBuilder;
    }
}
