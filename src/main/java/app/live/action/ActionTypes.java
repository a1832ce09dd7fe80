package app.live.action;

/**
 * 直播界面的操作类型。
 */
public class ActionTypes
{
    /**
     * 主播开直播。
     */
    public static final String ACTION_CREATE_LIVE = "createLive";

    /**
     * 开启副频道。
     */
    public static final String ACTION_SUBPUSH = "subpush";

    /**
     * 购买礼物。
     */
    public static final String ACTION_BUY_GIFT = "buyGift";

    /**
     * 召唤
     */
    public static final String ACTION_BECKONING = "beckoning";

    /**
     * 私密聊天。
     */
    public static final String ACTION_SECRET_CHAT = "secretChat";

    /**
     * 互动聊天。
     */
    public static final String ACTION_INTERACTIVE_CHAT = "interactiveChat";

    /**
     * 购买VIP。
     */
    public static final String ACTION_BUY_VIP = "buyVip";

    /**
     * 购买守护。
     */
    public static final String ACTION_BUY_GUARD = "buyGuard";

    /**
     * 充值。
     */
    public static final String ACTION_RECHARGE = "recharge";

    /**
     * 购买召唤
     */
    public static final String ACTION_BUY_BECKONING = "buyBeckoning";

}
