package localapi.handlers;

// Part of the local API server stand-in: chat.
// Private chat: messages are kept per pair of users (one session each); send, history
// (getLastMsgList), enter/exit session (entering marks the other side's messages read), delete
// (hides the session's earlier messages for the deleting user) and syncList (messages after a time,
// with their senders). A sent message is also pushed to the receiver's IM inbox as msgType 3000.
// Square: one square room with its IM group; getMsg, send (pushed to the group as msgType 2000),
// enter/exit, naming info and buying the naming (pushed as 4201).
// IM (the Tencent IM stand-in in com.tencent.imsdk): /tim/* login, groups, send and an inbox poll.
// System account (SYSTEM_UID, utype 1: the app lists its messages as system notices): it welcomes a
// user at their first IM login with a private message (fetched by the sync the login starts).
// Message types: the app sends type 1 text, 2 voice, 4 image; stored messageType is 2, 3, 4.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.ApiStore;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatApi implements ApiHandler {

    public static final String SQUARE_ROOM_UID = "square_1";
    public static final String SQUARE_GROUP_ID = "square_group_1";
    public static final String SYSTEM_UID = "10000";
    static final String WELCOME = "欢迎加入！请遵守社区规范，文明聊天，谨防诈骗。";
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** One private message or square message; json is what the app reads. */
    static class Message {
        long seq;
        long time;
        String from;
        String to;
        String session;
        JSONObject json;
        /** 0 unread, 1 read */
        int status;
    }

    /** One IM inbox entry. */
    static class TimMessage {
        long seq;
        JSONObject json;
    }

    static class Group {
        final String id;
        final Set<String> members = new LinkedHashSet<>();
        boolean deleted;

        Group(String id) {
            this.id = id;
        }
    }

    private final Object lock = new Object();
    private long nextSeq = 1;
    private final Map<String, List<Message>> sessions = new HashMap<>();
    /** uid -> session -> time before which that user deleted the session */
    private final Map<String, Map<String, Long>> deletedBefore = new HashMap<>();
    private final List<Message> square = new ArrayList<>();
    private final Map<String, List<TimMessage>> inbox = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    /** Users logged in to IM (the online users a site-wide broadcast reaches). */
    private final Set<String> online = new LinkedHashSet<>();
    /** Users who have logged in to the IM (a first login is welcomed by the system account). */
    private final Set<String> imUsers = new LinkedHashSet<>();
    private String namingUid;
    private long namingPrice = 100;
    private final long namingIncrement = 10;
    private LocalApiServer server;

    @Override
    public void register(LocalApiServer server) {
        this.server = server;
        server.store().area("im").put("chat", this);
        server.route("/hwuser/api/user/msg/sendMsg", this::sendMsg);
        server.route("/hwuser/api/user/msg/getLastMsgList", this::history);
        server.route("/hwuser/api/user/msg/enterOrExitSession", this::enterOrExit);
        server.route("/hwuser/api/user/msg/deleteChat", this::deleteChat);
        server.route("/hwuser/api/user/msg/syncList", this::syncList);
        server.route("/hwroom/api/square/getMsg", this::squareMessages);
        server.route("/hwroom/api/square/send", this::squareSend);
        server.route("/hwroom/api/square/enter", this::squareEnter);
        server.route("/hwroom/api/square/exit", this::squareExit);
        server.route("/hwuser/api/chat/naming/chat_naming_info", this::namingInfo);
        server.route("/hwuser/api/chat/naming/buy_naming", this::buyNaming);
        server.route("/tim/login", this::timLogin);
        server.route("/tim/logout", request -> {
            synchronized (lock) {
                online.remove(request.param("identifier", ""));
            }
            return code(0, "");
        });
        server.route("/tim/poll", this::timPoll);
        server.route("/tim/send", this::timSend);
        server.route("/tim/group/create", this::timCreate);
        server.route("/tim/group/join", this::timJoin);
        server.route("/tim/group/quit", this::timQuit);
        server.route("/tim/group/delete", this::timDelete);
        // Mute requests go to timOk, which ignores the group and member and always answers code 0,
        // so a "muted" member can still post through /tim/send. In Tencent IM, a muted member
        // cannot speak in the group until the mute ends.
        server.route("/tim/group/mute", this::timOk);
        synchronized (lock) {
            groups.put(SQUARE_GROUP_ID, new Group(SQUARE_GROUP_ID));
        }
        JSONObject system = server.store().user(SYSTEM_UID);
        Envelope.put(system, "nickName", "系统通知");
        Envelope.put(system, "utype", 1);
    }

    static String format(long time) {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(time));
    }

    static long parse(String text) {
        if (text == null || text.isEmpty() || "0".equals(text)) return 0;
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String sessionOf(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    /** The profile fields the chat screens show, from the server's user store. */
    JSONObject userInfo(String uid) {
        JSONObject user = server.store().user(uid);
        String nick = user.optString("nickName", user.optString("nickname", ""));
        JSONObject info = new JSONObject();
        Envelope.put(info, "uid", uid);
        Envelope.put(info, "userID", uid);
        Envelope.put(info, "nickName", nick);
        Envelope.put(info, "nickname", nick);
        Envelope.put(info, "avatar", user.optString("avatar", ""));
        Envelope.put(info, "sex", user.optString("sex", ""));
        Envelope.put(info, "utype", user.optInt("utype", 0));
        Envelope.put(info, "userLevel", user.optInt("userLevel", 1));
        JSONObject family = new JSONObject();
        Envelope.put(family, "inFamily", 0);
        Envelope.put(info, "familyInfo", family);
        Envelope.put(info, "flagList", new JSONArray());
        return info;
    }

    /** messageType from the send type: 1 text -> 2, 2 voice -> 3, 4 image -> 4. */
    static int messageType(String type) {
        if ("1".equals(type)) return 2;
        if ("2".equals(type)) return 3;
        if ("4".equals(type)) return 4;
        return 0;
    }

    /** The key the app's FileUploader encrypts the upload's sid with (CryptoUtils). */
    static final String FILE_KEY = "YOUR_FILE_ENCRYPT_KEY";

    /**
     * An attachment url as the app sends it is the upload's sid (file id) encrypted with FILE_KEY;
     * the message keeps the file's download url. Anything else is kept as it is (null).
     */
    static String fileUrl(String sent) {
        if (sent == null || sent.isEmpty() || sent.startsWith("http")) return null;
        try {
            byte[] key = java.security.MessageDigest.getInstance("MD5").digest(FILE_KEY.getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            String sid = new String(cipher.doFinal(Base64.getUrlDecoder().decode(sent)), StandardCharsets.UTF_8);
            return LocalApiServer.get().host() + "/files/" + sid;
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts content/enclosure on a message JSON as the app's parsers read them. */
    static void fillContent(JSONObject json, int messageType, String content) {
        if (messageType == 2) {
            JSONArray array = new JSONArray();
            JSONObject text = new JSONObject();
            Envelope.put(text, "type", 1);
            Envelope.put(text, "text", content == null ? "" : content);
            Envelope.put(text, "span", 0);
            array.put(text);
            Envelope.put(json, "content", array);
        } else {
            JSONObject enclosure;
            try {
                enclosure = new JSONObject(content == null ? "{}" : content);
            } catch (Exception e) {
                enclosure = new JSONObject();
            }
            String url = fileUrl(enclosure.optString("url"));
            if (url != null) Envelope.put(enclosure, "url", url);
            Envelope.put(json, "enclosure", enclosure);
            Envelope.put(json, "content", new JSONArray());
        }
        Envelope.put(json, "sourceExt", new JSONObject());
        Envelope.put(json, "flagList", new JSONArray());
    }

    // ------------------------------------------------------------------ private chat

    Object sendMsg(ApiRequest request) {
        String uid = request.uid();
        String other = request.param("anotherUid");
        if (other == null || other.isEmpty() || other.equals(uid)) {
            return Envelope.fail(0, "no receiver");
        }
        int type = messageType(request.param("type"));
        if (type == 0) {
            return Envelope.fail(0, "unknown message type");
        }
        Message message;
        synchronized (lock) {
            message = store(uid, other, type, request.param("content"));
            JSONObject push = new JSONObject();
            Envelope.put(push, "msgType", 3000);
            Envelope.put(push, "userInfo", userInfo(uid));
            Envelope.put(push, "message", message.json);
            deliver(other, uid, "C2C", uid, push);
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "trans", request.param("trans", ""));
        Envelope.put(data, "messageID", "m" + message.seq);
        Envelope.put(data, "sessionID", message.session);
        Envelope.put(data, "createTime", format(message.time));
        return Envelope.ok(data);
    }

    /** Keeps a private message in its session (called under lock). */
    Message store(String uid, String other, int type, String content) {
        Message message = new Message();
        message.seq = nextSeq++;
        message.time = System.currentTimeMillis();
        message.from = uid;
        message.to = other;
        message.session = sessionOf(uid, other);
        JSONObject json = new JSONObject();
        Envelope.put(json, "msgId", "m" + message.seq);
        Envelope.put(json, "sessionId", message.session);
        Envelope.put(json, "createTime", format(message.time));
        Envelope.put(json, "modifyTime", format(message.time));
        Envelope.put(json, "messageType", type);
        Envelope.put(json, "fromUid", uid);
        Envelope.put(json, "toUid", other);
        Envelope.put(json, "status", 0);
        fillContent(json, type, content);
        JSONObject ext = new JSONObject();
        Envelope.put(ext, "msgId", "m" + message.seq);
        Envelope.put(json, "extensionInfo", ext);
        message.json = json;
        sessions.computeIfAbsent(message.session, k -> new ArrayList<>()).add(message);
        return message;
    }

    /** Messages of a session the user may still see (not deleted by them), oldest first. */
    List<Message> visible(String uid, String session) {
        List<Message> list = new ArrayList<>();
        long deleted = deletedBefore.getOrDefault(uid, new HashMap<>()).getOrDefault(session, 0L);
        for (Message m : sessions.getOrDefault(session, new ArrayList<>())) {
            if ((uid.equals(m.from) || uid.equals(m.to)) && m.seq > deleted) list.add(m);
        }
        return list;
    }

    JSONObject json(Message m, String viewer) {
        JSONObject json;
        try {
            json = new JSONObject(m.json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Envelope.put(json, "status", viewer.equals(m.to) ? m.status : 1);
        return json;
    }

    Object history(ApiRequest request) {
        String uid = request.uid();
        String session = request.param("sessionID", "");
        long before = parse(request.param("startTime"));
        int size = request.intParam("size", 10);
        JSONArray list = new JSONArray();
        synchronized (lock) {
            List<Message> all = visible(uid, session);
            List<Message> page = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
                if (before == 0 || all.get(i).time < before) page.add(0, all.get(i));
            }
            for (Message m : page) list.put(json(m, uid));
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "msgList", list);
        return Envelope.ok(data);
    }

    Object enterOrExit(ApiRequest request) {
        String uid = request.uid();
        String other = request.param("anotherUid", "");
        if ("0".equals(request.param("enter"))) {
            synchronized (lock) {
                for (Message m : sessions.getOrDefault(sessionOf(uid, other), new ArrayList<>())) {
                    if (uid.equals(m.to)) m.status = 1;
                }
            }
        }
        return Envelope.ok(new JSONObject());
    }

    Object deleteChat(ApiRequest request) {
        String uid = request.uid();
        String other = request.param("anotherUid", "");
        String session = sessionOf(uid, other);
        synchronized (lock) {
            List<Message> list = sessions.getOrDefault(session, new ArrayList<>());
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).seq;
            deletedBefore.computeIfAbsent(uid, k -> new HashMap<>()).put(session, last);
        }
        return Envelope.ok(new JSONObject());
    }

    Object syncList(ApiRequest request) {
        String uid = request.uid();
        long after = parse(request.param("startTime"));
        int size = request.intParam("size", 20);
        Map<String, JSONArray> byPeer = new LinkedHashMap<>();
        synchronized (lock) {
            for (String session : sessions.keySet()) {
                for (Message m : visible(uid, session)) {
                    if (m.time <= after) continue;
                    String peer = uid.equals(m.from) ? m.to : m.from;
                    JSONArray list = byPeer.computeIfAbsent(peer, k -> new JSONArray());
                    if (list.length() < size) list.put(json(m, uid));
                }
            }
        }
        JSONArray users = new JSONArray();
        JSONObject msgList = new JSONObject();
        for (Map.Entry<String, JSONArray> e : byPeer.entrySet()) {
            users.put(userInfo(e.getKey()));
            Envelope.put(msgList, e.getKey(), e.getValue());
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "userInfo", users);
        Envelope.put(data, "msgList", msgList);
        return Envelope.ok(data);
    }

    // ------------------------------------------------------------------ square

    JSONObject squareJson(Message m) {
        JSONObject json;
        try {
            json = new JSONObject(m.json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject info = userInfo(m.from);
        for (String key : new String[]{"nickName", "avatar", "userLevel", "familyInfo"}) {
            Envelope.put(json, key, info.opt(key));
        }
        return json;
    }

    JSONObject namer() {
        JSONObject info = new JSONObject();
        if (namingUid != null) {
            JSONObject user = userInfo(namingUid);
            Envelope.put(info, "uid", namingUid);
            Envelope.put(info, "nickName", user.optString("nickName"));
            Envelope.put(info, "avatar", user.optString("avatar"));
        }
        return info;
    }

    Object squareMessages(ApiRequest request) {
        int size = request.intParam("size", 20);
        long before = parse(request.param("startTime"));
        JSONArray list = new JSONArray();
        synchronized (lock) {
            List<Message> page = new ArrayList<>();
            for (int i = square.size() - 1; i >= 0 && page.size() < size; i--) {
                if (before == 0 || square.get(i).time < before) page.add(0, square.get(i));
            }
            for (Message m : page) list.put(squareJson(m));
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "show", 1);
        JSONObject chatSquare = new JSONObject();
        Envelope.put(chatSquare, "title", "广场");
        Envelope.put(chatSquare, "uid", SQUARE_ROOM_UID);
        Envelope.put(chatSquare, "groupId", SQUARE_GROUP_ID);
        JSONObject nameInfo = new JSONObject();
        Envelope.put(nameInfo, "userInfo", namer());
        Envelope.put(chatSquare, "nameInfo", nameInfo);
        Envelope.put(data, "ChatSquare", chatSquare);
        Envelope.put(data, "msgList", list);
        return Envelope.ok(data);
    }

    Object squareSend(ApiRequest request) {
        String uid = request.uid();
        int type = messageType(request.param("type"));
        if (type == 0) {
            return Envelope.fail(0, "unknown message type");
        }
        Message message = new Message();
        synchronized (lock) {
            message.seq = nextSeq++;
            message.time = System.currentTimeMillis();
            message.from = uid;
            message.to = request.param("roomUid", SQUARE_ROOM_UID);
            JSONObject json = new JSONObject();
            Envelope.put(json, "msgId", "s" + message.seq);
            Envelope.put(json, "messageType", type);
            Envelope.put(json, "createTime", format(message.time));
            Envelope.put(json, "fromUid", uid);
            fillContent(json, type, request.param("content"));
            message.json = json;
            square.add(message);
            JSONObject push = new JSONObject();
            Envelope.put(push, "msgType", 2000);
            Envelope.put(push, "userInfo", userInfo(uid));
            Envelope.put(push, "message", json);
            deliverToGroup(SQUARE_GROUP_ID, uid, push);
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "trans", request.param("trans", ""));
        Envelope.put(data, "msgId", "s" + message.seq);
        Envelope.put(data, "flagList", new JSONArray());
        return Envelope.ok(data);
    }

    Object squareEnter(ApiRequest request) {
        String uid = request.uid();
        JSONArray list = new JSONArray();
        synchronized (lock) {
            for (int i = Math.max(0, square.size() - 20); i < square.size(); i++) list.put(squareJson(square.get(i)));
        }
        JSONObject data = new JSONObject();
        JSONObject me = userInfo(uid);
        JSONObject user = new JSONObject();
        Envelope.put(user, "uid", uid);
        Envelope.put(user, "nickName", me.optString("nickName"));
        Envelope.put(user, "avatar", me.optString("avatar"));
        Envelope.put(data, "userInfo", user);
        Envelope.put(data, "msgList", list);
        return Envelope.ok(data);
    }

    Object squareExit(ApiRequest request) {
        request.uid();
        return Envelope.ok(new JSONObject());
    }

    JSONObject namingData() {
        JSONObject data = new JSONObject();
        Envelope.put(data, "userInfo", namer());
        JSONObject price = new JSONObject();
        Envelope.put(price, "price", namingPrice);
        Envelope.put(price, "incrPrice", namingIncrement);
        Envelope.put(data, "priceInfo", price);
        return data;
    }

    Object namingInfo(ApiRequest request) {
        synchronized (lock) {
            return Envelope.ok(namingData());
        }
    }

    /** Buying takes at least the current price, paid from the balance; the next buyer pays the increment more. */
    Object buyNaming(ApiRequest request) {
        String uid = request.uid();
        long pay;
        try {
            pay = Long.parseLong(request.param("pay_price", "0"));
        } catch (NumberFormatException e) {
            pay = 0;
        }
        synchronized (lock) {
            if (pay < namingPrice) {
                return Envelope.fail(111, "出价低于冠名价格");
            }
            long balance = RoomApi.balance(request.store(), uid); // paid from the diamond balance
            if (pay > balance) return Envelope.fail(-1, "余额不足");
            Envelope.put(request.store().user(uid), "diamond", balance - pay);
            namingUid = uid;
            namingPrice = pay + namingIncrement;
            JSONObject push = new JSONObject();
            Envelope.put(push, "msgType", 4201);
            Envelope.put(push, "status", 1);
            JSONObject user = namer();
            JSONObject titleUser = new JSONObject();
            Envelope.put(titleUser, "uid", uid);
            Envelope.put(titleUser, "nickname", user.optString("nickName"));
            Envelope.put(titleUser, "avatar", user.optString("avatar"));
            Envelope.put(push, "titleUser", titleUser);
            deliverToGroup(SQUARE_GROUP_ID, null, push);
            return Envelope.ok(namingData());
        }
    }

    // ------------------------------------------------------------------ IM stand-in

    /** Queues a custom message for one user (called under lock). */
    void deliver(String to, String sender, String type, String peer, JSONObject payload) {
        JSONObject elem = new JSONObject();
        Envelope.put(elem, "type", "Custom");
        Envelope.put(elem, "data", Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
        queue(to, sender, type, peer, elem);
    }

    void queue(String to, String sender, String type, String peer, JSONObject elem) {
        TimMessage m = new TimMessage();
        m.seq = nextSeq++;
        JSONObject json = new JSONObject();
        Envelope.put(json, "seq", m.seq);
        Envelope.put(json, "uniqueId", m.seq);
        Envelope.put(json, "sender", sender == null ? "admin" : sender);
        Envelope.put(json, "type", type);
        Envelope.put(json, "peer", peer);
        Envelope.put(json, "time", System.currentTimeMillis() / 1000L);
        JSONArray elems = new JSONArray();
        elems.put(elem);
        Envelope.put(json, "elems", elems);
        m.json = json;
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
    }

    /** A server message (a room event) to every member of an IM group. */
    public void sendToGroup(String groupId, JSONObject payload) {
        synchronized (lock) {
            deliverToGroup(groupId, null, payload);
        }
    }

    /** A server message (a site-wide broadcast) to every online user but one, as a system message. */
    public void sendToOnline(String except, JSONObject payload) {
        synchronized (lock) {
            for (String id : online) if (!id.equals(except)) deliver(id, null, "System", "admin", payload);
        }
    }

    void deliverToGroup(String groupId, String sender, JSONObject payload) {
        Group group = groups.get(groupId);
        if (group == null) return;
        for (String member : group.members) {
            if (!member.equals(sender)) deliver(member, sender, "Group", groupId, payload);
        }
    }

    static JSONObject code(int code, String desc) {
        JSONObject json = new JSONObject();
        Envelope.put(json, "code", code);
        Envelope.put(json, "desc", desc);
        return json;
    }

    Object timLogin(ApiRequest request) {
        String id = request.param("identifier", "");
        if (id.isEmpty()) return code(6017, "identifier empty");
        JSONObject ok = code(0, "");
        synchronized (lock) {
            online.add(id);
            // The system account's picture (/avatars/<uid>.png) is set here, not in register(): the
            // server's host is not known yet while the handlers register (its avatar read "null/avatars/...").
            Envelope.put(server.store().user(SYSTEM_UID), "avatar", ApiStore.avatarUrl(SYSTEM_UID));
            if (imUsers.add(id) && !id.equals(SYSTEM_UID)) store(SYSTEM_UID, id, 2, WELCOME);
            List<TimMessage> box = inbox.getOrDefault(id, new ArrayList<>());
            Envelope.put(ok, "seq", box.isEmpty() ? 0 : box.get(box.size() - 1).seq);
        }
        return ok;
    }

    Object timOk(ApiRequest request) {
        return code(0, "");
    }

    Object timPoll(ApiRequest request) {
        String id = request.param("identifier", "");
        long after;
        try {
            after = Long.parseLong(request.param("after", "0"));
        } catch (NumberFormatException e) {
            after = 0;
        }
        JSONArray msgs = new JSONArray();
        synchronized (lock) {
            for (TimMessage m : inbox.getOrDefault(id, new ArrayList<>())) {
                if (m.seq > after) msgs.put(m.json);
            }
        }
        JSONObject ok = code(0, "");
        Envelope.put(ok, "msgs", msgs);
        return ok;
    }

    Object timSend(ApiRequest request) throws Exception {
        String from = request.param("identifier", "");
        String type = request.param("type", "C2C");
        String peer = request.param("peer", "");
        JSONArray elems = new JSONArray(request.param("elems", "[]"));
        synchronized (lock) {
            long id = nextSeq;
            if ("Group".equals(type)) {
                Group group = groups.get(peer);
                if (group == null || group.deleted) return code(10010, "group deleted");
                if (!group.members.contains(from)) return code(10007, "not a member");
                for (String member : group.members) {
                    if (member.equals(from)) continue;
                    for (int i = 0; i < elems.length(); i++) queue(member, from, "Group", peer, elems.getJSONObject(i));
                }
            } else {
                for (int i = 0; i < elems.length(); i++) queue(peer, from, "C2C", from, elems.getJSONObject(i));
            }
            JSONObject ok = code(0, "");
            Envelope.put(ok, "uniqueId", id);
            return ok;
        }
    }

    Object timCreate(ApiRequest request) {
        synchronized (lock) {
            Group group = new Group("g" + nextSeq++);
            group.members.add(request.param("identifier", ""));
            groups.put(group.id, group);
            JSONObject ok = code(0, "");
            Envelope.put(ok, "groupId", group.id);
            return ok;
        }
    }

    /** An unknown group is opened on first join (rooms are created by their owners' servers). */
    Object timJoin(ApiRequest request) {
        String groupId = request.param("groupId", "");
        synchronized (lock) {
            // Tencent IM rejects a join to a group that does not exist, but computeIfAbsent here
            // creates it instead. A mistyped groupId therefore gives a new empty group with this
            // user as its only member, not an error.
            Group group = groups.computeIfAbsent(groupId, Group::new);
            if (group.deleted) return code(10010, "group deleted");
            if (!group.members.add(request.param("identifier", ""))) return code(10013, "already a member");
            return code(0, "");
        }
    }

    Object timQuit(ApiRequest request) {
        synchronized (lock) {
            Group group = groups.get(request.param("groupId", ""));
            if (group == null || !group.members.remove(request.param("identifier", ""))) return code(10007, "not a member");
            return code(0, "");
        }
    }

    Object timDelete(ApiRequest request) {
        String groupId = request.param("groupId", "");
        synchronized (lock) {
            Group group = groups.get(groupId);
            if (group == null || group.deleted) return code(10010, "group deleted");
            group.deleted = true;
            JSONObject elem = new JSONObject();
            Envelope.put(elem, "type", "GroupSystem");
            Envelope.put(elem, "groupId", groupId);
            Envelope.put(elem, "subtype", "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE");
            for (String member : group.members) queue(member, null, "Group", groupId, elem);
            return code(0, "");
        }
    }
}
