package localserver.lh;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Local server handler for login and account (issue "Login and account"): send code, log in by
 * phone + code or by one-tap token, the login page report, user info and profile setup. Paths are
 * those of ApiUrls (SEND_CODE, LOGIN_BY_PHONE, LOGIN_BY_TOKEN, LOGIN_PAGE_URL, USER_INFO,
 * SET_PROFILE_URL).
 */
public class LoginApi {

    public static final String SEND_CODE = "/hwuser/api/auth/api/send_code";
    public static final String LOGIN_BY_PHONE = "/hwuser/api/auth/api/login_by_phone";
    public static final String LOGIN_BY_TOKEN = "/hwuser/api/auth/api/login_by_token";
    public static final String LOGIN_PAGE = "/web/login.html";
    public static final String USER_INFO = "/hwuser/api/user/info/query";
    public static final String SET_PROFILE = "/hwuser/api/user/info/set_profile";

    public static final String[] PATHS = {SEND_CODE, LOGIN_BY_PHONE, LOGIN_BY_TOKEN, LOGIN_PAGE, USER_INFO, SET_PROFILE};

    /** Token lifetimes handed out at login, in seconds. */
    public static final long LONG_EXPIRE = 30L * 24 * 3600;
    public static final long SHORT_EXPIRE = 2L * 3600;

    /**
     * Answers one request of this part; null when the path is not one of PATHS.
     */
    public static String handle(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case SEND_CODE:
                return sendCode(params);
            case LOGIN_BY_PHONE:
                return loginByPhone(params);
            case LOGIN_BY_TOKEN:
                // The carrier one-tap service gives no token here, so none is accepted.
                return Replies.fail(-1, "一键登录不可用，请使用其他手机号登录");
            case LOGIN_PAGE:
                return Replies.ok(new JSONObject());
            case USER_INFO:
                return userInfo(params);
            case SET_PROFILE:
                return setProfile(params);
            default:
                return null;
        }
    }

    static String sendCode(Map<String, String> params) {
        String phone = params.get("phone_number");
        if (!Accounts.isPhone(phone)) {
            return Replies.fail(-1, "手机号格式不正确");
        }
        Accounts.issueCode(phone);
        return Replies.ok(new JSONObject());
    }

    static String loginByPhone(Map<String, String> params) throws JSONException {
        String phone = params.get("phone_number");
        if (!Accounts.isPhone(phone)) {
            return Replies.fail(-1, "手机号格式不正确");
        }
        Accounts.User user = Accounts.login(phone, params.get("verify_code"));
        if (user == null) {
            return Replies.fail(-1, "验证码错误");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject data = new JSONObject()
                .put("userStatus", user.userStatus)
                .put("uid", user.uid)
                .put("welroFenDomainName", "")
                .put("allUserGroupID", "")
                .put("imSign", "")
                .put("hw", 0)
                // hd ending in 1 would send a new user to the avatar + nickname page (needs the photo
                // upload of the media part); this server sends the gender page's "0".
                .put("hd", "0")
                .put("longToken", Accounts.newToken(user))
                .put("longExpireTime", now + LONG_EXPIRE)
                .put("shortToken", Accounts.newToken(user))
                .put("shortExpireTime", now + SHORT_EXPIRE);
        return Replies.ok(data);
    }

    static String userInfo(Map<String, String> params) throws JSONException {
        Accounts.User user = Accounts.byUid(params.get("uid"));
        if (user == null) {
            return Replies.fail(-1, "用户不存在");
        }
        JSONObject data = new JSONObject()
                .put("avatar", user.avatar)
                .put("nickName", user.nickName)
                .put("hwId", user.hwId)
                .put("province", "")
                .put("city", "")
                .put("isCompleteForBaseInfo", user.userStatus == 2)
                .put("sex", user.sex)
                .put("isIdCardAuth", "0")
                .put("isNameAuth", "0")
                .put("selfIntroduction", "")
                .put("birthday", "")
                .put("age", "")
                .put("fansCount", "0")
                .put("followedCount", "0")
                .put("phoneVerified", "1");
        return Replies.ok(data);
    }

    static String setProfile(Map<String, String> params) {
        Accounts.User user = Accounts.byToken(params.get("token"));
        if (user == null) {
            return Replies.fail(-401, "请重新登录");
        }
        String gender = params.get("gender");
        if (!"1".equals(gender) && !"2".equals(gender)) {
            return Replies.fail(-1, "请选择性别");
        }
        user.sex = gender;
        String nickName = params.get("nick_name");
        if (nickName != null) {
            user.nickName = nickName;
        }
        user.userStatus = 2;
        return Replies.ok(new JSONObject());
    }
}
