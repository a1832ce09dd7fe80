package localapi.handlers;

// Part of the local API server stand-in: voice appraisal and voice cards. An UPLOAD_FILE of type 5
// is a recorded voice: appraise() keeps it as the uploader's voice (area "voice": uid -> voice) with
// an appraisal computed from the recording (its length) and its user, and the upload answer carries
// it as extendParams.voiceView (with the user's family, nobility and photo as the card's
// background). APPRAISAL_REPORT (and UserCentreApi's USER_INFO) gives a user's voice, PUBLISH_VOICE
// puts it on the card deck, VOICE_CARD_LIST serves other users' published voices the caller has not yet swiped,
// VOICE_CARD_OPERATION records a like (1), super like (2) or dislike (0) and counts likes; TEXT_URL
// hands out the reading texts in turn. The hosts of the home tab's rooms (HomeApi.ROOMS) have
// published voices from the start: their recordings (a short tone each, a WAV file) are served
// under /voices/<uid>.wav.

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
        server.routePrefix("/voices/", this::recording);
    }

    /** The stored voices (uid -> voice), with the room hosts' published ones put in on first use. */
    static Map<String, Object> voices(ApiRequest request) {
        Map<String, Object> area = request.store().area("voice");
        synchronized (area) {
            for (String[] room : HomeApi.ROOMS) {
                if (area.containsKey(room[1])) continue;
                JSONObject host = request.store().user(room[1]);
                if (!host.has("nickName")) Envelope.put(host, "nickName", room[2]);
                JSONObject voice = voice(request, room[1], request.server.host() + "/voices/" + room[1] + ".wav",
                        wav(room[1]).length);
                Envelope.put(voice, "published", 1);
            }
        }
        return area;
    }

    /** Called by UploadApi for a type-5 upload: stores the voice and answers its appraisal. */
    static JSONObject appraise(ApiRequest request, String uid, String fileId, int length) {
        JSONObject voice = voice(request, uid, request.server.host() + "/files/" + fileId, length);
        JSONObject view = copy(voice);
        Envelope.put(view, "backgroundUrl", request.store().user(uid).optString("avatar"));
        JSONObject info = userInfo(request, uid);
        Envelope.put(info, "familyInfo", UserCentreApi.memberInfo(request.store(), uid));
        Envelope.put(info, "nobilitRole", UserCentreApi.role(request.store().user(uid).optInt("nobleCode", 0)));
        Envelope.put(view, "userInfo", info);
        JSONObject extend = new JSONObject();
        Envelope.put(extend, "voiceView", view);
        return extend;
    }

    /** Stores uid's voice: a recording at url of length bytes, with its appraisal. */
    private static JSONObject voice(ApiRequest request, String uid, String url, int length) {
        JSONObject user = request.store().user(uid);
        int seed = Math.abs((uid + ":" + length).hashCode());
        JSONObject voice = new JSONObject();
        Envelope.put(voice, "id", nextVoiceId.getAndIncrement());
        Envelope.put(voice, "uid", uid);
        Envelope.put(voice, "voiceUrl", url);
        Envelope.put(voice, "length", length);
        // longer recordings score higher, up to 99
        Envelope.put(voice, "score", String.valueOf(Math.min(99, 60 + length / 1024)));
        Envelope.put(voice, "charmScore", String.valueOf(50 + seed % 50));
        Envelope.put(voice, "originalUid", uid);
        String type = TYPES[("f".equals(user.optString("sex")) ? 3 : 0) + seed % 3];
        Envelope.put(voice, "voiceType", type);
        Envelope.put(voice, "voiceCpType", CP_TYPES[seed % CP_TYPES.length]);
        Envelope.put(voice, "note", UserCentreApi.name(user) + "的声音是" + type + "，录音" + length + "字节");
        Envelope.put(voice, "hasVoice", 1);
        Envelope.put(voice, "likes", 0);
        Envelope.put(voice, "published", 0);
        request.store().area("voice").put(uid, voice);
        return voice;
    }

    /** A host's recording: one second of a sine tone, 8 kHz 16-bit mono WAV, its pitch by uid. */
    static byte[] wav(String uid) {
        int rate = 8000, samples = rate;
        double pitch = 220 + Math.abs(uid.hashCode()) % 8 * 55;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++)
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        return b.array();
    }

    Object recording(ApiRequest request) {
        String uid = request.path.substring("/voices/".length()).replace(".wav", "");
        return UserCentreApi.ownRoom(uid) == null ? Envelope.fail(-1, "no such voice") : wav(uid);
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
        JSONObject data = new JSONObject();
        Envelope.put(data, "nickName", UserCentreApi.name(user));
        Envelope.put(data, "avatar", user.optString("avatar"));
        Envelope.put(data, "voice", voiceInfo(request, uid));
        return Envelope.ok(data);
    }

    /** uid's stored voice as the report and USER_INFO give it ("voice"); hasVoice 0 when there is none. */
    static JSONObject voiceInfo(ApiRequest request, String uid) {
        JSONObject voice = uid == null ? null : (JSONObject) voices(request).get(uid);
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
        return v;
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
        JSONObject voice = (JSONObject) voices(request).get(uid);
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
        for (Object o : voices(request).values()) {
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
        Envelope.put(info, "nickName", UserCentreApi.name(user));
        Envelope.put(info, "avatar", user.optString("avatar"));
        Envelope.put(info, "sex", user.optString("sex"));
        Envelope.put(info, "age", user.optInt("age"));
        Envelope.put(info, "userLevel", user.optInt("level"));
        return info;
    }

    private static JSONObject find(ApiRequest request, String voiceId) {
        for (Object o : voices(request).values()) {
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
