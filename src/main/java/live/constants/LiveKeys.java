/*
 * Shared string keys for the live module. Small nested classes fix the allowed values of the gift
 * panel theme, of a two-valued type and of a three-step level.
 */
package live.constants;

/**
 * ====================================
 * 直播模块相关的键值
 * ====================================
 */
public class LiveKeys {

    public static final String ORDER_SOURCE = "orderSource";

    public static final String QUICK_LINK_MIC_PARAMS = "quickLinkMicParams";

    public static final String VISITOR_MODEL_SWITCH = "visitorModelSwitch";

    public static final String CHECK_FREE_LIVE_COUNT = "checkFreeLiveCount";

    /**
     * The next four values are fragment names rather than field keys.
     */
    public static final String GIFT_RECE_FRAGMENT = "GiftReceFragment";

    public static final String GIFT_SEND_FRAGMENT = "GiftSendFragment";

    public static final String RELATIONSHIP_LIST_FRAGMENT = "JYLiveRelationshipListFragment";

    public static final String CHARM_LIST_FRAGMENT = "JYLiveCharmListFragment";

    public static final String TICKET_ID = "ticketID";

    public static final String VERIFY_TOKEN = "verifyToken";

    public static final String RESULT = "result";

    public static final String WEB_CALLBACK_RESULT = "web_callback_result";

    /**
     * Unlike its neighbours, this value has the dotted action form also used in
     * LiveBroadcastActions.
     */
    public static final String QCHAT_INVITE_ACTION = "com.cyvaza.common.live.qchat.invite";

    public static final String CHAT_FROM_VISIT_CARD = "chatFromVisitCard";

    public static final String CHAT_FROM_OVER_LIVE = "chatFromOverLive";

    public static final String BAG_TYPE = "bagType";

    public static final String USE_STATUS = "useStatus";

    /**
     * THEME_KEY names the gift panel theme setting, and THEME_LIGHT and THEME_DARK are the two
     * values it can take here.
     */
    public static class ThemeKeys {
        public static final String THEME_KEY = "giftPanelTheme";

        public static final String THEME_LIGHT = "light";
        public static final String THEME_DARK = "dark";
    }

    public static class TypeValues {
        public  static final int  TYPE_FIRST = 1;
        public  static final int  TYPE_SECOND = 2;
    }

    /**
     * Levels rise with the number: LEVEL_NONE is 0, LEVEL_LOW is 1 and LEVEL_HIGH is 2.
     */
    public static class LevelValues {
        public static final int LEVEL_NONE = 0;
        public static final int LEVEL_LOW = 1;
        public static final int LEVEL_HIGH = 2;
    }
}
