package localapi;

// Part of the local API server stand-in: the in-memory data shared by all handlers. Users and tokens
// live here; each API area keeps its own data in area(name).

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ApiStore {

    /** Lifetimes the server gives tokens, in seconds (the app needs more than 120 s and 3600 s). */
    public static final long SHORT_TOKEN_SECONDS = 2 * 3600;
    public static final long LONG_TOKEN_SECONDS = 30L * 24 * 3600;

    private static class Token {
        final String uid;
        long expiresAt;

        Token(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private final AtomicLong nextUid = new AtomicLong(10000001);
    private final Map<String, Token> shortTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> longTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> areas = new ConcurrentHashMap<>();

    public String newUid() {
        return String.valueOf(nextUid.getAndIncrement());
    }

    /**
     * The profile of a user, created on first use with its uid, a name (a home-tab room host's own,
     * else 用户<uid>) and a placeholder picture (avatarUrl).
     */
    public JSONObject user(String uid) {
        JSONObject user = users.get(uid);
        if (user == null) {
            user = Envelope.put(new JSONObject(), "uid", uid);
            String name = "用户" + uid;
            for (String[] room : localapi.handlers.HomeApi.ROOMS) if (room[1].equals(uid)) name = room[2];
            Envelope.put(user, "nickName", name);
            Envelope.put(user, "avatar", avatarUrl(uid));
            users.put(uid, user);
        }
        return user;
    }

    /** The plain placeholder picture the server serves for a user (HomeApi, /avatars/<uid>.png). */
    public static String avatarUrl(String uid) {
        return System.getProperty(LocalApiServer.HOST_PROPERTY) + "/avatars/" + uid + ".png";
    }

    public Map<String, JSONObject> users() {
        return users;
    }

    /** Data of one API area (relation, room, chat ...), created empty on first use. */
    public Map<String, Object> area(String name) {
        Map<String, Object> area = areas.get(name);
        if (area == null) {
            area = new ConcurrentHashMap<>();
            Map<String, Object> before = ((ConcurrentHashMap<String, Map<String, Object>>) areas).putIfAbsent(name, area);
            if (before != null) area = before;
        }
        return area;
    }

    /** Issues a new short and long token for uid; the answer is the data the app's RefreshToken parser reads. */
    public JSONObject issueTokens(String uid) {
        long now = System.currentTimeMillis();
        String shortToken = "s" + UUID.randomUUID().toString().replace("-", "");
        String longToken = "l" + UUID.randomUUID().toString().replace("-", "");
        shortTokens.put(shortToken, new Token(uid, now + SHORT_TOKEN_SECONDS * 1000));
        longTokens.put(longToken, new Token(uid, now + LONG_TOKEN_SECONDS * 1000));
        JSONObject data = new JSONObject();
        Envelope.put(data, "shortToken", shortToken);
        Envelope.put(data, "shortExpireTime", SHORT_TOKEN_SECONDS);
        Envelope.put(data, "longToken", longToken);
        Envelope.put(data, "longExpireTime", LONG_TOKEN_SECONDS);
        Envelope.put(data, "uid", uid);
        Envelope.put(data, "userStatus", user(uid).optInt("userStatus", 1));
        Envelope.put(data, "welroFenDomainName", "");
        Envelope.put(data, "imSign", "im" + uid);
        return data;
    }

    public String uidForShortToken(String token) {
        return valid(shortTokens, token);
    }

    public String uidForLongToken(String token) {
        return valid(longTokens, token);
    }

    /** Ends a short token now, as if its lifetime had run out. */
    public void expireShortToken(String token) {
        Token t = token == null ? null : shortTokens.get(token);
        if (t != null) t.expiresAt = 0;
    }

    /** Ends a long token now (the user must log in again). */
    public void expireLongToken(String token) {
        Token t = token == null ? null : longTokens.get(token);
        if (t != null) t.expiresAt = 0;
    }

    private static String valid(Map<String, Token> tokens, String token) {
        Token t = token == null ? null : tokens.get(token);
        return t != null && t.expiresAt > System.currentTimeMillis() ? t.uid : null;
    }
}
