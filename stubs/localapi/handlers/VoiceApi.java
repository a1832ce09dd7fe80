package localapi.handlers;

// Part of the local API server stand-in: voice appraisal and voice cards. An UPLOAD_FILE of type 5
// is a recorded voice: appraise() keeps it as the uploader's voice (area "voice": uid -> voice) with
// an appraisal computed from the recording (its length) and its user, and the upload answer carries
// it as extendParams.voiceView. APPRAISAL_REPORT gives a user's voice, PUBLISH_VOICE puts it on the
// card deck, VOICE_CARD_LIST serves other users' published voices the caller has not yet swiped,
// VOICE_CARD_OPERATION records a like (1), super like (2) or dislike (0) and counts likes; TEXT_URL
// hands out the reading texts in turn.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceApi implements ApiHandler {

    private static final AtomicInteger nextVoiceId = new AtomicInteger(1);
    private static final String[] TYPES = {"少年音", "青年音", "大叔音", "少女音", "御姐音", "萝莉音"};
    private static final String[] CP_TYPES = {"温柔型", "元气型", "磁性型", "清澈型"};
    /** Reading texts of the recording screen; each TEXT_URL request of a user gives the next one. */
    private static final String[][] TEXTS = {
            {"春晓", "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。"},
            {"静夜思", "床前明月光，疑是地上霜。举头望明月，低头思故乡。"},
            {"登鹳雀楼", "白日依山尽，黄河入海流。欲穷千里目，更上一层楼。"}};

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/voice/appraisal/text", this::text);
        server.route("/hwuser/api/voice/appraisal/report", this::report);
        server.route("/hwuser/api/voice/appraisal/publish", this::publish);
        server.route("/hwuser/api/voice/appraisal/share", this::share);
        server.route("/hwuser/api/voice/card/list", this::cardList);
        server.route("/hwuser/api/voice/card/operation", this::operation);
        server.route("/hwuser/api/voice/card/stats", this::stats);
        server.route("/hwuser/api/voice/card/user_info", this::userInfo);
    }

    /** Called by UploadApi for a type-5 upload: stores the voice and answers its appraisal. */
    static JSONObject appraise(ApiRequest request, String uid, String fileId, int length) {
        JSONObject user = request.store().user(uid);
        int seed = Math.abs((uid + ":" + length).hashCode());
        JSONObject voice = new JSONObject();
        Envelope.put(voice, "id", nextVoiceId.getAndIncrement());
        Envelope.put(voice, "uid", uid);
        Envelope.put(voice, "voiceUrl", request.server.host() + "/files/" + fileId);
        Envelope.put(voice, "length", length);
        // longer recordings score higher, up to 99
        Envelope.put(voice, "score", String.valueOf(Math.min(99, 60 + length / 1024)));
        Envelope.put(voice, "charmScore", String.valueOf(50 + seed % 50));
        Envelope.put(voice, "originalUid", uid);
        String type = TYPES[("f".equals(user.optString("sex")) ? 3 : 0) + seed % 3];
        Envelope.put(voice, "voiceType", type);
        Envelope.put(voice, "voiceCpType", CP_TYPES[seed % CP_TYPES.length]);
        Envelope.put(voice, "note", user.optString("nickName") + "的声音是" + type + "，录音" + length + "字节");
        Envelope.put(voice, "hasVoice", 1);
        Envelope.put(voice, "likes", 0);
        Envelope.put(voice, "published", 0);
        request.store().area("voice").put(uid, voice);
        JSONObject view = copy(voice);
        Envelope.put(view, "userInfo", userInfo(request, uid));
        JSONObject extend = new JSONObject();
        Envelope.put(extend, "voiceView", view);
        return extend;
    }

    JSONObject text(ApiRequest request) {
        Map<String, Object> area = request.store().area("voice_text");
        String key = String.valueOf(LoginApi.currentUid(request));
        int n;
        synchronized (area) {
            Object o = area.get(key);
            n = o == null ? 0 : (Integer) o;
            area.put(key, n + 1);
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "title", TEXTS[n % TEXTS.length][0]);
        Envelope.put(data, "content", TEXTS[n % TEXTS.length][1]);
        return Envelope.ok(data);
    }

    JSONObject report(ApiRequest request) {
        String uid = request.param("uid", LoginApi.currentUid(request));
        JSONObject user = request.store().user(uid);
        JSONObject voice = (JSONObject) request.store().area("voice").get(uid);
        JSONObject data = new JSONObject();
        Envelope.put(data, "nickName", user.optString("nickName"));
        Envelope.put(data, "avatar", user.optString("avatar"));
        JSONObject v = new JSONObject();
        if (voice != null) {
            Envelope.put(v, "id", voice.optInt("id"));
            Envelope.put(v, "voiceUrl", voice.optString("voiceUrl"));
            Envelope.put(v, "voiceScore", voice.optString("score"));
            Envelope.put(v, "voiceCharmScore", voice.optString("charmScore"));
            Envelope.put(v, "originalUid", uid);
            Envelope.put(v, "voiceType", voice.optString("voiceType"));
            Envelope.put(v, "voiceCpType", voice.optString("voiceCpType"));
            Envelope.put(v, "note", voice.optString("note"));
        }
        Envelope.put(v, "hasVoice", voice == null ? 0 : 1);
        Envelope.put(data, "voice", v);
        return Envelope.ok(data);
    }

    JSONObject publish(ApiRequest request) {
        JSONObject voice = find(request, request.param("voice_id", ""));
        // the app sends this one without a token: the caller is the logged-in user
        if (voice == null || !voice.optString("uid").equals(LoginApi.currentUid(request)))
            return Envelope.fail(-1, "没有可发布的声音");
        Envelope.put(voice, "published", 1);
        return Envelope.ok(null);
    }

    JSONObject share(ApiRequest request) {
        String uid = request.uid();
        JSONObject voice = (JSONObject) request.store().area("voice").get(uid);
        if (voice == null)
            return Envelope.fail(-1, "还没有鉴定过声音");
        JSONObject data = new JSONObject();
        Envelope.put(data, "title", "我的声音是" + voice.optString("voiceType"));
        Envelope.put(data, "content", voice.optString("note"));
        Envelope.put(data, "logoUrl", request.store().user(uid).optString("avatar"));
        Envelope.put(data, "shareUrl", voice.optString("voiceUrl"));
        return Envelope.ok(data);
    }

    JSONObject cardList(ApiRequest request) {
        String uid = LoginApi.currentUid(request);
        int count = request.intParam("count", 40);
        Map<String, Object> ops = request.store().area("voice_op");
        JSONArray list = new JSONArray();
        for (Object o : request.store().area("voice").values()) {
            JSONObject voice = (JSONObject) o;
            if (list.length() >= count) break;
            if (voice.optInt("published") != 1 || voice.optString("uid").equals(uid)
                    || ops.containsKey(uid + ":" + voice.optInt("id")))
                continue;
            JSONObject card = new JSONObject();
            Envelope.put(card, "id", String.valueOf(voice.optInt("id")));
            Envelope.put(card, "status", "1");
            Envelope.put(card, "originalUid", voice.optString("uid"));
            Envelope.put(card, "voiceUrl", voice.optString("voiceUrl"));
            Envelope.put(card, "score", Integer.parseInt(voice.optString("score", "0")));
            Envelope.put(card, "voiceType", 0);
            Envelope.put(card, "charmScore", Integer.parseInt(voice.optString("charmScore", "0")));
            Envelope.put(card, "backgroundPhotoUrl", request.store().user(voice.optString("uid")).optString("avatar"));
            Envelope.put(card, "userInfo", userInfo(request, voice.optString("uid")));
            list.put(card);
        }
        return Envelope.ok(list); // the app reads the cards as the envelope's data array
    }

    JSONObject operation(ApiRequest request) {
        String uid = request.uid();
        JSONObject voice = find(request, request.param("voice_id", ""));
        if (voice == null)
            return Envelope.fail(-1, "no such voice");
        int option = request.intParam("option", 0);
        request.store().area("voice_op").put(uid + ":" + voice.optInt("id"), option);
        if (option == 1 || option == 2)
            Envelope.put(voice, "likes", voice.optInt("likes") + 1);
        return Envelope.ok(null);
    }

    JSONObject stats(ApiRequest request) {
        Map<String, Object> area = request.store().area("voice_stats");
        String key = "option" + request.param("option", "");
        synchronized (area) {
            Object n = area.get(key);
            area.put(key, n == null ? 1 : (Integer) n + 1);
        }
        return Envelope.ok(null);
    }

    JSONObject userInfo(ApiRequest request) {
        JSONObject user = request.store().user(request.param("uid", ""));
        JSONObject data = new JSONObject();
        Envelope.put(data, "avatarStatus", user.optString("avatar").isEmpty() ? 0 : 1);
        return Envelope.ok(data);
    }

    private static JSONObject userInfo(ApiRequest request, String uid) {
        JSONObject user = request.store().user(uid);
        JSONObject info = new JSONObject();
        Envelope.put(info, "uid", uid);
        Envelope.put(info, "originalUid", uid);
        Envelope.put(info, "nickName", user.optString("nickName"));
        Envelope.put(info, "avatar", user.optString("avatar"));
        Envelope.put(info, "sex", user.optString("sex"));
        Envelope.put(info, "age", user.optInt("age"));
        Envelope.put(info, "userLevel", user.optInt("level"));
        return info;
    }

    private static JSONObject find(ApiRequest request, String voiceId) {
        for (Object o : request.store().area("voice").values()) {
            if (String.valueOf(((JSONObject) o).optInt("id")).equals(voiceId))
                return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }
}
