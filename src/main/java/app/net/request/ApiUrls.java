/*
 * Collects the server endpoints as string constants, built once at class load from a single host.
 * The host is read from the property one time, with at most one trailing slash removed. Every
 * endpoint is that host followed by a fixed path, so changing the property after load changes
 * nothing. Several names are aliases of the same string. Constants that end in token= or a slash
 * expect the caller to append a value.
 */
package app.net.request;

/**
 * 说明：接口地址。所有地址都建立在同一个 HOST 上，HOST 取自系统属性 havefun.host
 * （例如 -Dhavefun.host=http://127.0.0.1:18080），未设置时指向本机 http://127.0.0.1:18080。
 * 本地接口服务（stubs/ 中的 LocalApiServer）启动时会设置该属性，须在本类首次使用之前启动。
 */
public class ApiUrls {

    public static final String HOST_PROPERTY = "havefun.host";

    /**
     * Used only when the property is unset, so HOST is never null.
     */
    public static final String DEFAULT_HOST = "http://127.0.0.1:18080";

    /**
     * 主机地址，不以 / 结尾
     */
    public static final String HOST = trimSlash(System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
    /**
     * API_HOST, BASE_URL and ROOM_HOST are the same host string under other names.
     */
    public static final String API_HOST = HOST;
    public static final String BASE_URL = HOST;
    public static final String ROOM_HOST = HOST;

    /**
     * 以 / 结尾的基础地址：调用方在后面拼接接口名
     */
    public static final String TOKEN_BASE_URL = HOST + "/hwuser/api/auth/api/";
    /**
     * Ends in a slash; FOLLOW_URL is this prefix with follow_or_cancel appended.
     */
    public static final String RELATION_BASE_URL = HOST + "/hwuser/api/relation/user/friend/";
    /**
     * Ends with token=, so the caller appends the token value directly.
     */
    public static final String WEB_URL_PREFIX = HOST + "/hwuser/auth/web?token=";

    // 登录
    public static final String SEND_CODE = HOST + "/hwuser/api/auth/api/send_code";
    /**
     * These login paths share the auth prefix held in TOKEN_BASE_URL, but they are written out in
     * full rather than built from it, so changing one does not change the other.
     */
    public static final String LOGIN_BY_PHONE = HOST + "/hwuser/api/auth/api/login_by_phone";
    public static final String LOGIN_BY_TOKEN = HOST + "/hwuser/api/auth/api/login_by_token";
    public static final String LOGOUT = HOST + "/hwuser/api/auth/api/logout";
    /**
     * Like the other token= pages, this needs the token appended by the caller.
     */
    public static final String CANCELLATION_URL = HOST + "/web/cancellation.html?token=";

    // 用户资料
    public static final String USER_INFO = HOST + "/hwuser/api/user/info/query";
    /**
     * Alias: the same string as USER_INFO.
     */
    public static final String USER_INFO_URL = USER_INFO;
    /**
     * Update, modify and set profile are three separate paths under user info, not aliases.
     */
    public static final String UPDATE_USER_INFO = HOST + "/hwuser/api/user/info/update";
    public static final String MODIFY_USER_INFO = HOST + "/hwuser/api/user/info/modify";
    public static final String SET_PROFILE_URL = HOST + "/hwuser/api/user/info/set_profile";
    public static final String GET_AVATAR_URL = HOST + "/hwuser/api/user/info/get_avatar";
    public static final String USER_AVATAR_URL = HOST + "/hwuser/api/user/info/avatar";
    public static final String PHOTO_OPTION = HOST + "/hwuser/api/user/photo/option";
    public static final String PHOTO_REPORT = HOST + "/hwuser/api/user/photo/report";
    public static final String INVITE_UPLOAD_PHOTO = HOST + "/hwuser/api/user/photo/invite_upload";
    public static final String RECEIVE_RECORD = HOST + "/hwuser/api/user/gift/receive_record";

    // 上传
    public static final String UPLOAD_FILE = HOST + "/hwuser/api/upload/file";
    /**
     * Alias of UPLOAD_FILE; photos use their own path.
     */
    public static final String UPLOAD_URL = UPLOAD_FILE;
    public static final String UPLOAD_PHOTO = HOST + "/hwuser/api/upload/photo";

    // 关系
    public static final String FOLLOW_URL = RELATION_BASE_URL + "follow_or_cancel";
    /**
     * Same string as FOLLOW_URL.
     */
    public static final String FOLLOW_OR_CANCEL = FOLLOW_URL;
    public static final String BLOCK_USER = HOST + "/hwuser/api/relation/user/black/pull_or_cancel";
    /**
     * One path serves both BLOCK_USER and CANCEL_BLACK.
     */
    public static final String CANCEL_BLACK = BLOCK_USER;
    public static final String BLACK_LIST_URL = HOST + "/hwuser/api/relation/user/black/black_list";

    // 举报
    public static final String REPORT = HOST + "/hwuser/api/report/report";
    public static final String REPORT_USER = HOST + "/hwuser/api/report/report_user";
    public static final String REPORT_REASONS = HOST + "/hwuser/api/report/data";

    // 首页、房间列表
    public static final String HALL_LIST = HOST + "/hwroom/api/home/hall_list";
    public static final String HOT_TAG_LIST = HOST + "/hwroom/api/home/hot_tag_list";
    public static final String HOT_RECOMMEND_LIST = HOST + "/hwroom/api/home/hot_recommend_list";
    public static final String HOME_TAG_LIST = HOST + "/hwroom/api/home/tag_list";
    public static final String RECOMMEND_ROOM_LIST = HOST + "/hwroom/api/home/recommend_room_list";
    public static final String FOLLOW_ROOM_LIST = HOST + "/hwroom/api/home/follow_room_list";
    public static final String FOOTPRINT_ROOM_LIST = HOST + "/hwroom/api/home/footprint_room_list";
    public static final String DELETE_FOOTPRINT = HOST + "/hwroom/api/home/delete_footprint";
    /**
     * Also under hwroom, but in the room section rather than home.
     */
    public static final String CONFESSION_URL = HOST + "/hwroom/api/room/confession";

    // 家族
    public static final String FAMILY_LIST = HOST + "/hwuser/api/family/list";
    public static final String FAMILY_INFO = HOST + "/hwuser/api/family/info";
    public static final String FAMILY_CREATE = HOST + "/hwuser/api/family/create";
    public static final String FAMILY_JOIN = HOST + "/hwuser/api/family/join";
    public static final String QUIT_FAMILY = HOST + "/hwuser/api/family/quit";
    public static final String ADD_FAMILY_MANAGER = HOST + "/hwuser/api/family/add_manager";
    public static final String REMOVE_FAMILY_MANAGER = HOST + "/hwuser/api/family/remove_manager";
    public static final String REMOVE_FAMILY_MEMBER = HOST + "/hwuser/api/family/remove_member";
    public static final String familyuserhandle = HOST + "/hwuser/api/family/user_handle";
    public static final String FAMILY_MEMBER_LIST = HOST + "/hwuser/api/family/home_list";
    /**
     * Same path as FAMILY_MEMBER_LIST.
     */
    public static final String FAMILY_HOME_LIST = FAMILY_MEMBER_LIST;
    public static final String FAMILY_APPLY_LIST = HOST + "/hwuser/api/family/apply_list";
    public static final String FAMILY_NOTICE_UPDATE = HOST + "/hwuser/api/family/announcement";
    /**
     * Same string as FAMILY_NOTICE_UPDATE.
     */
    public static final String FAMILY_ANNOUNCEMENT = FAMILY_NOTICE_UPDATE;

    // 声鉴、声卡
    public static final String TEXT_URL = HOST + "/hwuser/api/voice/appraisal/text";
    /**
     * The appraisal paths share the voice appraisal prefix with TEXT_URL.
     */
    public static final String APPRAISAL_REPORT = HOST + "/hwuser/api/voice/appraisal/report";
    public static final String PUBLISH_VOICE = HOST + "/hwuser/api/voice/appraisal/publish";
    public static final String SOUND_APPRAISAL_SHARE = HOST + "/hwuser/api/voice/appraisal/share";
    public static final String VOICE_CARD_LIST = HOST + "/hwuser/api/voice/card/list";
    public static final String VOICE_CARD_STATS = HOST + "/hwuser/api/voice/card/stats";
    public static final String VOICE_CARD_OPERATION = HOST + "/hwuser/api/voice/card/operation";
    public static final String VOICE_CARD_USER_INFO = HOST + "/hwuser/api/voice/card/user_info";

    // 支付
    public static final String PRODUCT_ORDER = HOST + "/hwuser/api/pay/product_order";
    /**
     * Each payment channel has its own order path next to the product order.
     */
    public static final String ALIPAY_AMOUNT_ORDER = HOST + "/hwuser/api/pay/alipay_amount_order";
    public static final String WECHAT_AMOUNT_ORDER = HOST + "/hwuser/api/pay/wechat_amount_order";

    // 网页
    public static final String SERVICE_AGREEMENT = HOST + "/web/service_agreement.html";
    public static final String SERVICE_AGREEMENT_URL = SERVICE_AGREEMENT;
    /**
     * SERVICE_AGREEMENT, SERVICE_AGREEMENT_URL and serviceAgreementUrl are one string; the privacy
     * names below follow the same pattern.
     */
    public static final String serviceAgreementUrl = SERVICE_AGREEMENT;
    public static final String PRIVACY_POLICY = HOST + "/web/privacy_policy.html";
    public static final String PRIVACY_POLICY_URL = PRIVACY_POLICY;
    public static final String privacyPolicyUrl = PRIVACY_POLICY;
    public static final String MEMBERSHIP_TERMS_URL = HOST + "/web/membership_terms.html";
    public static final String LOGIN_PAGE_URL = HOST + "/web/login.html";
    /**
     * Pages ending in ?token= need the token appended; the others open as they are.
     */
    public static final String HELPER_CENTER_URL = HOST + "/web/helper_center.html?token=";
    public static final String RULES_URL = HOST + "/web/rules.html";
    public static final String LEVEL_URL = HOST + "/web/level.html?token=";
    public static final String WALLET_URL = HOST + "/web/wallet.html?token=";
    public static final String EARNINGS_URL = HOST + "/web/earnings.html?token=";
    public static final String REAL_NAME_URL = HOST + "/web/real_name.html?token=";
    public static final String ID_VERIFICATION_URL = HOST + "/web/id_verification.html?token=";
    public static final String NOBILITY_ROLES_URL = HOST + "/web/nobility_roles.html";
    /**
     * A different page from NOBILITY_ROLES_URL, not an alias.
     */
    public static final String nobilityRuleUrl = HOST + "/web/nobility_rule.html";
    public static final String FAMILY_HELP_URL = HOST + "/web/family_help.html";
    /**
     * Alias of FAMILY_HELP_URL.
     */
    public static final String familyHelpUrl = FAMILY_HELP_URL;

    /**
     * Strips only one trailing slash. A host ending in one slash loses it, a host ending in two
     * keeps one, and a host without a slash is returned unchanged.
     */
    private static String trimSlash(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
