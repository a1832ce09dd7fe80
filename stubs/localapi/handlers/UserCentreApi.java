package localapi.handlers;

// Part of the local API server stand-in: the user centre. Profiles read and edited, follows,
// fans, friends and voice likes, the black list, reports, families (list, create, join, members,
// managers, applications, notice, quit) and the nobility roles. Everything is kept in ApiStore: the
// profile JSON of each user, and the areas "relation" and "family".

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.ApiStore;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCentreApi implements ApiHandler {

    static final String RELATION = "/hwuser/api/relation/user/friend/";

    /** Roles of the nobility, lowest first; code 0 (no role) is not listed. */
    static final String[] ROLE_NAMES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "国王"};
    static final String[] AUTH_NAMES = {"专属徽章", "进场特效", "专属礼物", "防踢"};
    /** Icons of the roles and privileges: role<code>.png, auth<i>_on.png / auth<i>_off.png. */
    static final String NOBILITY_IMAGES = "/nobility/image/";
    /** The families there are before any user creates one, led by the first home-tab room hosts. */
    static final String[] FAMILY_NAMES = {"夜聊家族", "电台家族"};

    /** One family: its head, members by uid, open applications by uid. */
    static class Family {
        String id;
        String uid;
        String name;
        String notice;
        String account;
        int grade = 1;
        int points;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> applies = new LinkedHashMap<>();
    }

    static class Member {
        String uid;
        /** 0 head, 1 manager, 2 member. */
        int role;
        int points;
        String joinMessage = "";
    }

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/user/info/query", this::userInfo);
        server.route("/hwuser/api/user/info/update", this::updateInfo);
        server.route("/hwuser/api/user/info/modify", this::updateInfo);
        server.route("/hwuser/api/user/gift/receive_record", this::receiveRecord);
        server.route("/hwuser/api/user/photo/invite_upload", this::record);
        server.route("/hwuser/api/user/photo/option", this::photoOption);
        server.route("/hwuser/api/user/photo/report", this::record);
        server.route("/hwuser/api/report/report_user", this::record);
        server.route("/hwuser/api/report/data", this::reportReasons);
        server.route("/hwuser/api/auth/api/logout", this::logout);
        server.route(RELATION + "follow_or_cancel", this::follow);
        server.route(RELATION + "follow_list", r -> relationList(r, "follow"));
        server.route(RELATION + "fans_list", r -> relationList(r, "fans"));
        server.route(RELATION + "friends_list", r -> relationList(r, "friends"));
        server.route("/hwuser/api/voice/option/like_user_list", this::likeList);
        server.route("/hwuser/api/relation/user/black/pull_or_cancel", this::black);
        server.route("/hwuser/api/relation/user/black/black_list", this::blackList);
        server.route("/hwuser/api/family/list", this::familyList);
        server.route("/hwuser/api/family/create", this::familyCreate);
        server.route("/hwuser/api/family/join", this::familyJoin);
        server.route("/hwuser/api/family/info", this::familyInfo);
        server.route("/hwuser/api/family/quit", this::familyQuit);
        server.route("/hwuser/api/family/home_list", r -> familyUsers(r, false));
        server.route("/hwuser/api/family/apply_list", r -> familyUsers(r, true));
        server.route("/hwuser/api/family/user_handle", this::familyHandle);
        server.route("/hwuser/api/family/add_manager", r -> familyRole(r, 1));
        server.route("/hwuser/api/family/remove_manager", r -> familyRole(r, 2));
        server.route("/hwuser/api/family/remove_member", this::familyRemove);
        server.route("/hwuser/api/family/announcement", this::familyNotice);
        server.route("/web/nobility_roles.html", this::nobilityRoles);
        server.routePrefix(NOBILITY_IMAGES, this::nobilityImage);
    }

    // ---------------------------------------------------------------- store

    @SuppressWarnings("unchecked")
    static Map<String, Set<String>> sets(ApiStore store, String area, String name) {
        Map<String, Object> data = store.area(area);
        synchronized (data) {
            Object sets = data.get(name);
            if (sets == null) {
                sets = new LinkedHashMap<String, Set<String>>();
                data.put(name, sets);
            }
            return (Map<String, Set<String>>) sets;
        }
    }

    static Set<String> set(ApiStore store, String area, String name, String uid) {
        Map<String, Set<String>> sets = sets(store, area, name);
        synchronized (sets) {
            Set<String> set = sets.get(uid);
            if (set == null) {
                set = new LinkedHashSet<>();
                sets.put(uid, set);
            }
            return set;
        }
    }

    /** Users uid follows. */
    public static Set<String> follows(ApiStore store, String uid) {
        return set(store, "relation", "follows", uid);
    }

    static List<String> fans(ApiStore store, String uid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : sets(store, "relation", "follows").entrySet())
            if (e.getValue().contains(uid)) fans.add(e.getKey());
        return fans;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Family> families(ApiStore store) {
        Map<String, Object> data = store.area("family");
        synchronized (data) {
            Object families = data.get("families");
            if (families == null) {
                families = new LinkedHashMap<String, Family>();
                data.put("families", families);
                // Two families led by home-tab room hosts, so a user in no family has some to join.
                for (int i = 0; i < FAMILY_NAMES.length; i++) {
                    String[] room = HomeApi.ROOMS[i];
                    if (!store.users().containsKey(room[1])) Envelope.put(store.user(room[1]), "nickName", room[2]);
                    Family f = new Family();
                    f.id = String.valueOf(i + 1);
                    f.uid = "f" + f.id;
                    f.account = String.valueOf(8000 + i + 1);
                    f.name = FAMILY_NAMES[i];
                    f.notice = "欢迎加入" + f.name;
                    Member head = new Member();
                    head.uid = room[1];
                    head.role = 0;
                    f.members.put(head.uid, head);
                    ((Map<String, Family>) families).put(f.id, f);
                }
            }
            return (Map<String, Family>) families;
        }
    }

    static Family familyOf(ApiStore store, String uid) {
        for (Family f : families(store).values())
            if (f.members.containsKey(uid)) return f;
        return null;
    }

    static Family family(ApiRequest r) {
        Family f = families(r.store()).get(r.param("family_id", ""));
        if (f == null) throw new ApiRequest.ApiError(Envelope.fail(-1, "家族不存在"));
        return f;
    }

    // ---------------------------------------------------------------- user

    static String name(JSONObject user) {
        return user.optString("nickName", "用户" + user.optString("uid"));
    }

    /** The short user object lists show. */
    static JSONObject brief(ApiStore store, String uid) {
        JSONObject user = store.user(uid);
        JSONObject b = new JSONObject();
        Envelope.put(b, "uid", uid);
        Envelope.put(b, "originalUid", uid);
        Envelope.put(b, "hwId", user.optString("hwId", uid));
        Envelope.put(b, "nickName", name(user));
        Envelope.put(b, "sex", user.optString("sex", "m"));
        Envelope.put(b, "avatar", user.optString("avatar", ""));
        Envelope.put(b, "age", user.optInt("age", 18));
        Envelope.put(b, "userLevel", user.optInt("userLevel", 1));
        return b;
    }

    JSONObject userInfo(ApiRequest r) {
        ApiStore store = r.store();
        // Served without a token too (the login screens ask before one is stored); isFollow is then "0".
        String me = store.uidForShortToken(r.param("token"));
        String uid = r.param("uid", me);
        String[] room = ownRoom(uid);
        // The hosts of the home tab's rooms are users too, known before anyone opens their profile.
        if (room != null && !store.users().containsKey(uid)) Envelope.put(store.user(uid), "nickName", room[2]);
        if (uid == null || !store.users().containsKey(uid)) return Envelope.fail(-1, "用户不存在");
        JSONObject user = store.user(uid);
        JSONObject data = brief(store, uid);
        for (String key : new String[]{"birthday", "selfIntroduction"})
            Envelope.put(data, key, user.optString(key, ""));
        Envelope.put(data, "province", areaName("100", user.optString("provinceCode")));
        Envelope.put(data, "city", areaName("101", user.optString("cityCode")));
        Envelope.put(data, "fansCount", String.valueOf(fans(store, uid).size()));
        Envelope.put(data, "followedCount", String.valueOf(follows(store, uid).size()));
        Envelope.put(data, "isFollow", me != null && follows(store, me).contains(uid) ? "1" : "0");
        Envelope.put(data, "isCompleteForBaseInfo", baseInfoComplete(user));
        Envelope.put(data, "phoneVerified", "1");
        Envelope.put(data, "age", user.optString("age", ""));
        Envelope.put(data, "isInRoom", room != null ? "1" : "0");
        Envelope.put(data, "inRoomId", room != null ? room[0] : "");
        Envelope.put(data, "isDisplayUTicket", "0");
        Envelope.put(data, "isIdCardAuth", user.optString("isIdCardAuth", "0"));
        Envelope.put(data, "isNameAuth", user.optString("isNameAuth", "0"));
        Envelope.put(data, "phone", user.optString("phone", ""));
        Envelope.put(data, "completePhone", user.optString("phone", ""));
        Envelope.put(data, "officialCertification", "");
        Envelope.put(data, "voice", VoiceApi.voiceInfo(r, uid));
        Envelope.put(data, "voiceLikeInfo", Envelope.put(new JSONObject(), "number", set(store, "relation", "likes", uid).size()));
        Envelope.put(data, "photoAlbums", user.has("photoAlbums") ? user.optJSONArray("photoAlbums") : new JSONArray());
        Envelope.put(data, "familyInfo", memberInfo(store, uid));
        Envelope.put(data, "nobilitRole", role(user.optInt("nobleCode", 0)));
        return Envelope.ok(data);
    }

    /** The base info the edit-info page (profile_1101) fills: picture, nickname, birthday and area. */
    static boolean baseInfoComplete(JSONObject user) {
        for (String key : new String[]{"avatar", "nickName", "birthday", "provinceCode"})
            if (user.optString(key).isEmpty()) return false;
        return true;
    }

    /** The name of a saved area code (100 provinces, 101 cities) in the app's own area data, the wheel's names; "" when none. */
    public static String areaName(String table, String code) {
        try (java.io.InputStream in = UserCentreApi.class.getResourceAsStream("/app/data/area/area.json")) {
            JSONArray list = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray(table);
            for (int i = 0; i < list.length(); i++)
                if (list.getJSONObject(i).optString("code").equals(code)) return list.getJSONObject(i).optString("text");
        } catch (Exception e) {
            // no area data: no name
        }
        return "";
    }

    /** The home tab's room uid hosts, or null. */
    static String[] ownRoom(String uid) {
        for (String[] room : HomeApi.ROOMS) if (room[1].equals(uid)) return room;
        return null;
    }

    /** Gifts uid received in the rooms (their 1004 events), counted per gift, most first. */
    JSONObject receiveRecord(ApiRequest r) {
        String uid = r.param("uid", "");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] room : HomeApi.ROOMS)
            for (JSONObject event : RoomApi.events(r.store(), room[0])) {
                if (event.optInt("msgType") != 1004) continue;
                JSONArray to = event.optJSONArray("giftRUser");
                for (int i = 0; to != null && i < to.length(); i++) {
                    if (!uid.equals(to.optJSONObject(i).optString("uid"))) continue;
                    String name = event.optJSONObject("gift").optString("giftName");
                    counts.put(name, (counts.containsKey(name) ? counts.get(name) : 0) + event.optInt("num", 1));
                }
            }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : sorted) {
            JSONObject gift = Envelope.put(new JSONObject(), "propName", e.getKey());
            Envelope.put(gift, "cnt", e.getValue());
            list.put(Envelope.put(gift, "propIconUrl", ""));
        }
        return Envelope.ok(Envelope.put(new JSONObject(), "receiveRecord", list));
    }

    /** The user's family as the profile shows it; inFamily 0 when the user is in none. */
    static JSONObject memberInfo(ApiStore store, String uid) {
        Family f = familyOf(store, uid);
        JSONObject info = new JSONObject();
        Envelope.put(info, "inFamily", f == null ? 0 : 1);
        if (f == null) return info;
        Member m = f.members.get(uid);
        Envelope.put(info, "familyId", f.id);
        Envelope.put(info, "familyUid", f.uid);
        Envelope.put(info, "uid", f.uid);
        Envelope.put(info, "name", f.name);
        Envelope.put(info, "notice", f.notice);
        Envelope.put(info, "account", f.account);
        Envelope.put(info, "grade", f.grade);
        Envelope.put(info, "points", m.points);
        Envelope.put(info, "role", m.role);
        Envelope.put(info, "joinStatus", 2);
        Envelope.put(info, "userCount", f.members.size());
        Envelope.put(info, "nextLevelPoints", f.grade * 1000);
        return info;
    }

    /** Birthday, area, nickname or introduction of the caller, as the edit screens send them. */
    JSONObject updateInfo(ApiRequest r) {
        JSONObject user = r.store().user(r.uid());
        String[][] keys = {{"birth_date", "birthday"}, {"province_code", "provinceCode"}, {"city_code", "cityCode"},
                {"nick_name", "nickName"}, {"self_introduction", "selfIntroduction"}};
        for (String[] key : keys) {
            String value = r.param(key[0]);
            if (value == null) continue;
            if (key[0].equals("nick_name") && value.trim().isEmpty()) return Envelope.fail(-1, "昵称不能为空");
            Envelope.put(user, key[1], decode(value));
        }
        return Envelope.ok(new JSONObject());
    }

    static String decode(String value) {
        try {
            return java.net.URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** An uploaded common photo (upload type 7) joins the uploader's album; the first one is its index photo. */
    public static void addPhoto(ApiStore store, String uid, String id, String url) {
        JSONObject user = store.user(uid);
        synchronized (user) {
            JSONArray album = user.optJSONArray("photoAlbums");
            if (album == null) Envelope.put(user, "photoAlbums", album = new JSONArray());
            JSONObject photo = Envelope.put(new JSONObject(), "id", id);
            Envelope.put(photo, "uid", uid);
            Envelope.put(photo, "indexPhoto", album.length() == 0 ? 1 : 0);
            Envelope.put(photo, "groupPhoto", 0);
            album.put(Envelope.put(photo, "photo", url));
        }
    }

    /** option 4 makes the caller's album photos (photoIds) the avatar, option 3 deletes them. */
    JSONObject photoOption(ApiRequest r) {
        JSONObject user = r.store().user(r.uid());
        String ids = "," + r.param("photoIds", "") + ",";
        synchronized (user) {
            JSONArray album = user.optJSONArray("photoAlbums");
            JSONArray kept = new JSONArray();
            boolean found = false;
            for (int i = 0; album != null && i < album.length(); i++) {
                JSONObject photo = album.optJSONObject(i);
                boolean chosen = ids.contains("," + photo.optString("id") + ",");
                found |= chosen;
                if (chosen && "4".equals(r.param("option"))) Envelope.put(user, "avatar", photo.optString("photo"));
                if (!chosen || !"3".equals(r.param("option"))) kept.put(photo);
            }
            if (!found) return Envelope.fail(-1, "照片不存在");
            Envelope.put(user, "photoAlbums", kept);
        }
        return Envelope.ok(new JSONObject());
    }

    /** Reports and photo invitations: kept with their sender, answered ok. */
    @SuppressWarnings("unchecked")
    JSONObject record(ApiRequest r) {
        JSONObject entry = new JSONObject(r.params);
        Envelope.put(entry, "from", r.uid());
        Envelope.put(entry, "path", r.path);
        Map<String, Object> data = r.store().area("report");
        synchronized (data) {
            List<JSONObject> list = (List<JSONObject>) data.get("records");
            if (list == null) data.put("records", list = new ArrayList<>());
            list.add(entry);
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject reportReasons(ApiRequest r) {
        String[] reasons = {"色情低俗", "辱骂攻击", "广告骚扰", "政治敏感", "其他"};
        JSONArray list = new JSONArray();
        for (int i = 0; i < reasons.length; i++) {
            JSONObject reason = Envelope.put(new JSONObject(), "reasonId", i + 1);
            list.put(Envelope.put(reason, "reasonText", reasons[i]));
        }
        return Envelope.ok(Envelope.put(new JSONObject(), "reportInfo", list));
    }

    JSONObject logout(ApiRequest r) {
        r.uid();
        r.store().expireShortToken(r.param("token"));
        return Envelope.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- relations

    /** type 0 follows friend_uid, type 1 unfollows. */
    JSONObject follow(ApiRequest r) {
        String me = r.uid();
        String friend = r.param("friend_uid", "");
        if (friend.isEmpty() || friend.equals(me)) return Envelope.fail(-1, "不能关注自己");
        Set<String> follows = follows(r.store(), me);
        if ("1".equals(r.param("type"))) {
            follows.remove(friend);
            return Envelope.ok(Envelope.put(new JSONObject(), "isFollow", "0"));
        }
        follows.add(friend);
        return Envelope.ok(Envelope.put(new JSONObject(), "isFollow", "1"));
    }

    /** One page of users: page_no counts from 1; lastId is blank on the last page. */
    static JSONObject page(ApiRequest r, List<String> uids, String listKey, RowMaker row) {
        int size = Math.max(1, r.intParam("page_size", 20));
        int no = Math.max(1, r.intParam("page_no", 1));
        JSONArray rows = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(uids.size(), no * size); i++) rows.put(row.make(uids.get(i)));
        JSONObject data = new JSONObject();
        Envelope.put(data, "lastId", no * size < uids.size() ? String.valueOf(no) : "");
        Envelope.put(data, "startTime", "");
        Envelope.put(data, listKey, rows);
        return data;
    }

    interface RowMaker {
        JSONObject make(String uid);
    }

    JSONObject relationList(ApiRequest r, String kind) {
        ApiStore store = r.store();
        String me = r.uid();
        Set<String> mine = follows(store, me);
        List<String> uids = new ArrayList<>();
        if (kind.equals("follow")) uids.addAll(mine);
        for (String fan : fans(store, me))
            if (kind.equals("fans") || (kind.equals("friends") && mine.contains(fan))) uids.add(fan);
        return Envelope.ok(page(r, uids, "data", uid -> {
            JSONObject row = new JSONObject();
            Envelope.put(row, "card", "item_card_14");
            Envelope.put(row, "ifLive", 0);
            Envelope.put(row, "isFollow", mine.contains(uid) ? "1" : "0");
            return Envelope.put(row, "userInfo", brief(store, uid));
        }));
    }

    /** Users who liked the voice of voice_uid (the voice cards add to this set). */
    JSONObject likeList(ApiRequest r) {
        ApiStore store = r.store();
        Set<String> mine = follows(store, r.uid());
        List<String> uids = new ArrayList<>(set(store, "relation", "likes", r.param("voice_uid", "")));
        return Envelope.ok(page(r, uids, "userInfos", uid -> {
            JSONObject row = brief(store, uid);
            Envelope.put(row, "isFollow", mine.contains(uid) ? "1" : "0");
            Envelope.put(row, "isInRoom", 0);
            Envelope.put(row, "inRoomId", "");
            return Envelope.put(row, "roomId", "");
        }));
    }

    /** type 0 puts black_uid on the caller's black list (and drops the follow), type 1 takes it off. */
    JSONObject black(ApiRequest r) {
        String me = r.uid();
        String other = r.param("black_uid", "");
        if (other.isEmpty() || other.equals(me)) return Envelope.fail(-1, "操作失败");
        Set<String> blacks = set(r.store(), "relation", "blacks", me);
        if ("1".equals(r.param("type"))) {
            blacks.remove(other);
        } else {
            blacks.add(other);
            follows(r.store(), me).remove(other);
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject blackList(ApiRequest r) {
        ApiStore store = r.store();
        List<String> uids = new ArrayList<>(set(store, "relation", "blacks", r.uid()));
        return Envelope.ok(page(r, uids, "data", uid -> {
            JSONObject row = Envelope.put(new JSONObject(), "card", "black_list");
            return Envelope.put(row, "userInfo", brief(store, uid));
        }));
    }

    // ---------------------------------------------------------------- families

    static JSONObject familyJson(ApiStore store, Family f) {
        JSONObject info = new JSONObject();
        Envelope.put(info, "id", f.id);
        Envelope.put(info, "uid", f.uid);
        Envelope.put(info, "name", f.name);
        Envelope.put(info, "notice", f.notice);
        Envelope.put(info, "account", f.account);
        Envelope.put(info, "userCount", f.members.size());
        Envelope.put(info, "grade", f.grade);
        Envelope.put(info, "medalUrl", "");
        String head = "";
        for (Member m : f.members.values()) if (m.role == 0) head = m.uid;
        JSONObject row = Envelope.put(new JSONObject(), "familyInfo", info);
        return Envelope.put(row, "userInfo", brief(store, head));
    }

    JSONObject familyList(ApiRequest r) {
        ApiStore store = r.store();
        r.uid();
        List<String> ids = new ArrayList<>(families(store).keySet());
        JSONObject data = page(r, ids, "data", id -> familyJson(store, families(store).get(id)));
        return Envelope.ok(Envelope.put(new JSONObject(), "familys", data));
    }

    JSONObject familyCreate(ApiRequest r) {
        ApiStore store = r.store();
        String me = r.uid();
        String name = r.param("family_name", "").trim();
        if (name.isEmpty()) return Envelope.fail(-1, "请输入家族名称");
        if (familyOf(store, me) != null) return Envelope.fail(-1, "你已经在家族中");
        Map<String, Family> families = families(store);
        synchronized (families) {
            for (Family other : families.values())
                if (other.name.equals(name)) return Envelope.fail(-1, "家族名称已存在");
            Family f = new Family();
            f.id = String.valueOf(families.size() + 1);
            f.uid = "f" + f.id;
            f.account = String.valueOf(8000 + families.size() + 1);
            f.name = name;
            f.notice = r.param("family_notice", "");
            Member head = new Member();
            head.uid = me;
            head.role = 0;
            f.members.put(me, head);
            families.put(f.id, f);
        }
        // The app shows this message in its success dialog.
        return Envelope.make(1, "家族创建成功", new JSONObject());
    }

    JSONObject familyJoin(ApiRequest r) {
        String me = r.uid();
        Family f = family(r);
        if (familyOf(r.store(), me) != null) return Envelope.fail(-1, "你已经在家族中");
        f.applies.put(me, r.param("join_message", ""));
        return Envelope.ok(new JSONObject());
    }

    JSONObject familyInfo(ApiRequest r) {
        r.uid();
        Family f = family(r);
        JSONObject info = new JSONObject();
        Envelope.put(info, "userCount", String.valueOf(f.members.size()));
        Envelope.put(info, "grade", f.grade);
        Envelope.put(info, "points", f.points);
        Envelope.put(info, "nextLevelPoints", f.grade * 1000);
        Envelope.put(info, "name", f.name);
        Envelope.put(info, "notice", f.notice);
        Envelope.put(info, "account", f.account);
        return Envelope.ok(Envelope.put(new JSONObject(), "familyInfo", info.toString()));
    }

    /** A member leaves; the head can only leave a family with no one else in it, which ends it. */
    JSONObject familyQuit(ApiRequest r) {
        String me = r.uid();
        Family f = family(r);
        Member m = f.members.get(me);
        if (m == null) return Envelope.fail(-1, "你不在这个家族中");
        if (m.role == 0 && f.members.size() > 1) return Envelope.fail(-1, "族长不能退出家族");
        f.members.remove(me);
        if (f.members.isEmpty()) families(r.store()).remove(f.id);
        return Envelope.ok(new JSONObject());
    }

    JSONObject familyUsers(ApiRequest r, boolean applies) {
        ApiStore store = r.store();
        r.uid();
        Family f = family(r);
        List<String> uids = new ArrayList<>(applies ? f.applies.keySet() : f.members.keySet());
        JSONObject data = page(r, uids, "data", uid -> {
            Member m = f.members.get(uid);
            JSONObject family = new JSONObject();
            Envelope.put(family, "familyId", Integer.parseInt(f.id));
            Envelope.put(family, "familyUid", f.uid);
            Envelope.put(family, "points", m == null ? 0 : m.points);
            Envelope.put(family, "role", m == null ? 2 : m.role);
            Envelope.put(family, "joinWay", 1);
            Envelope.put(family, "joinStatus", m == null ? 0 : 2);
            Envelope.put(family, "joinMessage", applies ? f.applies.get(uid) : m.joinMessage);
            JSONObject row = Envelope.put(new JSONObject(), "userInfo", brief(store, uid));
            return Envelope.put(row, "userFamilyInfo", family);
        });
        JSONObject answer = new JSONObject();
        Envelope.put(answer, "familyUsers", data.toString());
        Envelope.put(answer, "lastId", data.optString("lastId"));
        return Envelope.ok(Envelope.put(answer, "startTime", ""));
    }

    /** Only the head and managers may act on members and applications. */
    static Member manager(ApiRequest r, Family f) {
        Member m = f.members.get(r.uid());
        if (m == null || m.role > 1) throw new ApiRequest.ApiError(Envelope.fail(-1, "没有权限"));
        return m;
    }

    /** join_status 2 admits the applicant, 1 turns the application down. */
    JSONObject familyHandle(ApiRequest r) {
        Family f = family(r);
        manager(r, f);
        String uid = r.param("uid", "");
        String message = f.applies.remove(uid);
        if (message == null) return Envelope.fail(-1, "申请不存在");
        if ("2".equals(r.param("join_status"))) {
            if (familyOf(r.store(), uid) != null) return Envelope.fail(-1, "对方已经在家族中");
            Member m = new Member();
            m.uid = uid;
            m.role = 2;
            m.joinMessage = message;
            f.members.put(uid, m);
        }
        return Envelope.ok(new JSONObject());
    }

    /** Only the head names or removes managers. */
    JSONObject familyRole(ApiRequest r, int role) {
        Family f = family(r);
        if (manager(r, f).role != 0) return Envelope.fail(-1, "只有族长可以设置管理员");
        Member m = f.members.get(r.param("uid", ""));
        if (m == null || m.role == 0) return Envelope.fail(-1, "成员不存在");
        m.role = role;
        return Envelope.ok(new JSONObject());
    }

    JSONObject familyRemove(ApiRequest r) {
        Family f = family(r);
        Member actor = manager(r, f);
        Member m = f.members.get(r.param("uid", ""));
        if (m == null || m.role <= actor.role) return Envelope.fail(-1, "没有权限");
        f.members.remove(m.uid);
        return Envelope.ok(new JSONObject());
    }

    JSONObject familyNotice(ApiRequest r) {
        Family f = family(r);
        manager(r, f);
        f.notice = decode(r.param("notice", ""));
        return Envelope.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- nobility

    static JSONObject role(int code) {
        JSONObject role = new JSONObject();
        Envelope.put(role, "code", code);
        Envelope.put(role, "name", code == 0 ? "" : ROLE_NAMES[code - 1]);
        String images = LocalApiServer.get().host() + NOBILITY_IMAGES;
        Envelope.put(role, "imgUrl", images + "role" + code + ".png");
        Envelope.put(role, "lingZhuEx", code * 100);
        Envelope.put(role, "junZhuEx", (code + 1) * 100);
        Envelope.put(role, "nobilitEx", 0);
        Envelope.put(role, "lingZhuName", code == 0 ? "" : ROLE_NAMES[code - 1]);
        Envelope.put(role, "junZhuName", ROLE_NAMES[Math.min(code, ROLE_NAMES.length - 1)]);
        JSONArray auths = new JSONArray();
        for (int i = 0; i < AUTH_NAMES.length; i++) {
            JSONObject auth = new JSONObject();
            Envelope.put(auth, "name", AUTH_NAMES[i]);
            Envelope.put(auth, "note", AUTH_NAMES[i] + "（" + ROLE_NAMES[Math.min(i + 1, ROLE_NAMES.length) - 1] + "起）");
            Envelope.put(auth, "hashAuth", code > i ? 1 : 0);
            Envelope.put(auth, "imgUrlDisable", images + "auth" + i + "_off.png");
            Envelope.put(auth, "imgUrlEnable", images + "auth" + i + "_on.png");
            auths.put(auth);
        }
        return Envelope.put(role, "auths", auths);
    }

    JSONObject nobilityRoles(ApiRequest r) {
        JSONArray roles = new JSONArray();
        for (int code = 1; code <= ROLE_NAMES.length; code++) roles.put(role(code));
        return Envelope.ok(Envelope.put(new JSONObject(), "nobilityRoles", roles));
    }

    /** A role's or privilege's icon: a plain PNG, one colour each, grey for a privilege not held. */
    Object nobilityImage(ApiRequest r) {
        String name = r.path.substring(NOBILITY_IMAGES.length()).replace(".png", "");
        return AdvertApi.png(name.endsWith("_off") ? 0x999999 : 0xA06020 | (name.hashCode() & 0x3F3F3F));
    }
}
