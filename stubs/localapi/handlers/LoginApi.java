package localapi.handlers;

// Part of the local API server stand-in: login and account. A code is
// issued per phone (SEND_CODE; printed, as no SMS is sent) and checked once at LOGIN_BY_PHONE; a
// new phone gets a new user with userStatus 1 until SET_PROFILE_URL sets its gender (then 2), and
// hd by its last digit's parity (odd: the avatar page, even: the gender page);
// USER_INFO answers the profile. The carrier one-tap service gives no token here, so
// LOGIN_BY_TOKEN refuses.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

public class LoginApi implements ApiHandler {

    private final Random random = new Random();

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/auth/api/send_code", this::sendCode);
        server.route("/hwuser/api/auth/api/login_by_phone", this::loginByPhone);
        server.route("/hwuser/api/auth/api/login_by_token",
                request -> refused(Envelope.fail(-1, "一键登录不可用，请使用其他手机号登录")));
        server.route("/web/login.html", request -> Envelope.ok(new JSONObject()));
        server.route("/hwuser/api/user/info/query", this::userInfo);
        server.route("/hwuser/api/user/info/set_profile", this::setProfile);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The last code issued for the phone and not yet used, or null. */
    public static String codeOf(ApiRequest request, String phone) {
        return (String) codes(request.store().area("login")).get(phone);
    }

    public static String codeOf(LocalApiServer server, String phone) {
        return (String) codes(server.store().area("login")).get(phone);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> codes(Map<String, Object> area) {
        Object codes = area.get("codes");
        if (codes == null) {
            codes = new java.util.concurrent.ConcurrentHashMap<String, Object>();
            area.put("codes", codes);
        }
        return (Map<String, Object>) codes;
    }

    JSONObject sendCode(ApiRequest request) {
        String phone = request.param("phone_number");
        if (!isPhone(phone))
            return refused(Envelope.fail(-1, "手机号格式不正确"));
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes(request.store().area("login")).put(phone, code);
        System.out.println("[local api] SMS code for " + phone + ": " + code);
        return Envelope.ok(new JSONObject());
    }

    JSONObject loginByPhone(ApiRequest request) {
        String phone = request.param("phone_number");
        if (!isPhone(phone))
            return refused(Envelope.fail(-1, "手机号格式不正确"));
        Map<String, Object> codes = codes(request.store().area("login"));
        Object issued = codes.get(phone);
        if (issued == null || !issued.equals(request.param("verify_code")))
            return refused(Envelope.fail(-1, "验证码错误"));
        codes.remove(phone);

        Map<String, Object> phones = request.store().area("login_phones");
        String uid = (String) phones.get(phone);
        if (uid == null) {
            uid = request.store().newUid();
            phones.put(phone, uid);
            JSONObject user = request.store().user(uid);
            Envelope.put(user, "phone", phone);
            Envelope.put(user, "hwId", "hw" + uid);
            Envelope.put(user, "userStatus", 1);
            user.remove("avatar"); // a new phone's user picks their own picture (login_1004, edit info)
        }
        request.store().area("login").put("last_uid", uid);
        JSONObject data = request.store().issueTokens(uid);
        Envelope.put(data, "allUserGroupID", "");
        Envelope.put(data, "hw", 0);
        // hd ending in 1 sends a new user to the avatar + nickname page (login_1004), else to the
        // gender page (login_1003); this server answers the parity of the phone's last digit, so a
        // phone ending in an odd digit (13800001111) gets login_1004, an even one (13800001112) login_1003.
        Envelope.put(data, "hd", String.valueOf((phone.charAt(phone.length() - 1) - '0') % 2));
        return Envelope.ok(data);
    }

    JSONObject userInfo(ApiRequest request) {
        String uid = request.param("uid");
        if (uid == null || !request.store().users().containsKey(uid))
            return refused(Envelope.fail(-1, "用户不存在"));
        JSONObject user = request.store().user(uid);
        JSONObject data = new JSONObject();
        Envelope.put(data, "avatar", user.optString("avatar"));
        Envelope.put(data, "nickName", user.optString("nickName"));
        Envelope.put(data, "hwId", user.optString("hwId"));
        Envelope.put(data, "province", UserCentreApi.areaName("100", user.optString("provinceCode")));
        Envelope.put(data, "city", UserCentreApi.areaName("101", user.optString("cityCode")));
        Envelope.put(data, "isCompleteForBaseInfo", UserCentreApi.baseInfoComplete(user));
        Envelope.put(data, "sex", user.optString("sex"));
        Envelope.put(data, "isIdCardAuth", "0");
        Envelope.put(data, "isNameAuth", "0");
        Envelope.put(data, "selfIntroduction", user.optString("selfIntroduction"));
        Envelope.put(data, "birthday", user.optString("birthday"));
        Envelope.put(data, "age", user.optString("age"));
        Envelope.put(data, "fansCount", "0");
        Envelope.put(data, "followedCount", "0");
        Envelope.put(data, "phoneVerified", "1");
        return Envelope.ok(data);
    }

    JSONObject setProfile(ApiRequest request) {
        String uid = request.uid();
        String gender = request.param("gender");
        if (!"1".equals(gender) && !"2".equals(gender))
            return refused(Envelope.fail(-1, "请选择性别"));
        JSONObject user = request.store().user(uid);
        Envelope.put(user, "sex", gender);
        String nickName = request.param("nick_name");
        if (nickName != null)
            Envelope.put(user, "nickName", nickName);
        Envelope.put(user, "userStatus", 2);
        return Envelope.ok(new JSONObject());
    }

    /**
     * The user a request speaks for: the owner of its short token, else (the home lists send no
     * token) the user who logged in last on this server, else null.
     */
    public static String currentUid(ApiRequest request) {
        String uid = request.store().uidForShortToken(request.param("token"));
        return uid != null ? uid : (String) request.store().area("login").get("last_uid");
    }

    /** A refusal the app shows as a toast (next = 1). */
    static JSONObject refused(JSONObject envelope) {
        return Envelope.put(envelope, "next", 1);
    }
}
