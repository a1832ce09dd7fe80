package localserver.lh;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Local server data for login (part of the local replacement of the app's HTTP API): the SMS code
 * issued per phone, the users by phone and uid, and the tokens handed out at login.
 */
public class Accounts {

    public static class User {
        public String uid;
        public String phone;
        public String hwId;
        public String nickName = "";
        public String avatar = "";
        public String sex = "";
        /** 1: profile still to be set up, 2: done. */
        public int userStatus = 1;
    }

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, User> usersByPhone = new HashMap<>();
    private static final Map<String, User> usersByUid = new HashMap<>();
    private static final Map<String, User> usersByToken = new HashMap<>();
    private static final Random random = new Random();
    private static int nextUid = 100001;

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Issues a new 6-digit code for the phone (the SMS this server does not send). */
    public static synchronized String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[local server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code issued for the phone, or null. */
    public static synchronized String codeOf(String phone) {
        return codes.get(phone);
    }

    /** Checks and uses up the phone's code; the user is created on first login. */
    public static synchronized User login(String phone, String code) {
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code)) {
            return null;
        }
        codes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextUid++);
            user.hwId = "hw" + user.uid;
            user.phone = phone;
            usersByPhone.put(phone, user);
            usersByUid.put(user.uid, user);
        }
        lastLogin = user;
        return user;
    }

    public static synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    public static synchronized User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    private static User lastLogin;

    /** The user a request speaks for: its token, else its uid, else the last one logged in. */
    public static synchronized User current(Map<String, String> params) {
        User user = byToken(params.get("token"));
        if (user == null) {
            user = byUid(params.get("uid"));
        }
        return user != null ? user : lastLogin;
    }

    public static synchronized User byUid(String uid) {
        return uid == null ? null : usersByUid.get(uid);
    }

    /** Forgets every code, user and token (tests start from an empty server). */
    public static synchronized void clear() {
        codes.clear();
        usersByPhone.clear();
        usersByUid.clear();
        usersByToken.clear();
        lastLogin = null;
    }
}
