/*
 * Converts chat payloads in JSON form into HWEntityMessage and HWChatUser objects. Each of the
 * four message entry points fills ids, timestamps, type and direction from its own JSON layout.
 * Each then hands the same JSON, or its nested "message" object, to fillMessageContent, which adds
 * the text, source, attachment and extension parts. Direction is decided by comparing the sender
 * uid with the uid held by UserInfoStore, so the logged-in user must be loaded before any parse
 * runs. parseNestedMessage and parseGroupMessage read profile data through parseUserInfo, while
 * convertConversation takes it from a conversation bean supplied by the caller.
 */
package app.chat.parser;

import app.util.JsonUtils;
import app.util.CommonUtils;
import app.util.TimeUtils;

import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;
import java.util.List;

import chat.util.message.ChatMessageUtil;
import userstore.UserInfoStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwMessageParser {

    /**
     * @description 解析会话
     */
    public static HWEntityMessage convertConversation(HWConversationBean hwConversationBean, JSONObject json)throws JSONException {
        // Builds a message from one flat record of a conversation. The peer's nickname and avatar
        // come from hwConversationBean rather than the JSON, so the bean must describe the other
        // party, not the logged-in user. Both timestamps are parsed with the pattern yyyy-MM-dd
        // HH:mm:ss.
        HWEntityMessage message = new HWEntityMessage();

        message.setChatName("HWChat");
        message.setPlatform("hw");
        message.setMsgId(JsonUtils.getString("msgId", json));
        // The remote conversation id is the server's sessionId, kept apart from the local lConvId
        // set below.
        message.setrConvId(JsonUtils.getString("sessionId", json));
        String createTime = JsonUtils.getString("createTime", json);
        String modifyTime = JsonUtils.getString("modifyTime", json);
        message.setCreateTime(TimeUtils.parseToMillis(createTime,"yyyy-MM-dd HH:mm:ss"));
        message.setModifyTime(TimeUtils.parseToMillis(modifyTime,"yyyy-MM-dd HH:mm:ss"));
        message.setMsgType(JsonUtils.getInt("messageType", json));
        String fromUid = JsonUtils.getString("fromUid", json);
        String toUid = JsonUtils.getString("toUid", json);

        if (json.has("flagList")) {
            JSONArray flagListArray = JsonUtils.getJSONArray(json, "flagList");
            // The flag list is replaced only when the array has entries, so an empty "flagList"
            // leaves the list as the new message holds it. parseSimpleMessage clears it whenever
            // the key is present.
            if (flagListArray.length() > 0) {
                message.getFlagList().clear();
                List<String> flagList = new ArrayList<>();
                for (int i = 0; i < flagListArray.length(); i++) {
                    // Each element is cast to String, so a number or JSON null inside the array
                    // throws ClassCastException.
                    flagList.add((String) flagListArray.opt(i));
                }
                message.getFlagList().addAll(flagList);
            }
        }

        if (!CommonUtils.isBlank(fromUid)) {
            // This comparison is case-sensitive, while parseGroupMessage and parseSimpleMessage
            // use equalsIgnoreCase. A uid differing only in case is therefore treated as received
            // here.
            if (fromUid.equals(UserInfoStore.getInstance().loadUserInfo().getUid())) {
                //自己发的消息
                message.setReceived(false);
                // Outgoing messages get status 4 and incoming ones status 5, the same pair the
                // other parsers in this class use.
                message.setMsgStatus(4);
                message.setSenderPushId(fromUid);
                message.setSenderNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                message.setSenderAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                message.setReceiverPushId(toUid);
                message.setReceiverNickname(hwConversationBean.getNickName());
                message.setReceiverAvatar(hwConversationBean.getAvatar());
                // The local conversation key is built from the other party's uid, toUid here and
                // fromUid below. Sent and received messages between the same two users therefore
                // share one conversation key.
                message.setlConvId(ChatMessageUtil.joinKey("HWChat", "hw", toUid)); // 被发送者uid拼接，代表我与xx之间的会话
            } else {
                //收到的消息
                message.setReceived(true);
                message.setMsgStatus(5);
                message.setSenderPushId(fromUid);
                message.setSenderNickname(hwConversationBean.getNickName());
                message.setSenderAvatar(hwConversationBean.getAvatar());
                message.setReceiverPushId(toUid);
                message.setReceiverNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                message.setReceiverAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                message.setlConvId(ChatMessageUtil.joinKey("HWChat", "hw", fromUid)); // 发送者uid拼接，代表xx与我之间的会话
            }
        } else {
            // With a blank sender only the direction flag is set; no profile, status or lConvId is
            // filled.
            message.setReceived(false);
        }
        // Messages from this path are marked read, whereas parseNestedMessage marks its messages
        // unread.
        message.setHasRead(true);
        message.setNeedUpdateConvr(true);
        message.setNeedStore(true);

        // Content is read from the same top-level object, since this layout is flat.
        fillMessageContent(json, message);
        return message;
    }

    /**
     * @description 解析带用户信息的消息
     */
    public static HWEntityMessage parseNestedMessage(JSONObject json)throws JSONException {
        // Expects two siblings: "userInfo" describes the other party and "message" holds the
        // message fields. The profile is parsed first and used for whichever side is not the
        // logged-in user.
        HWChatUser hwChatUser = parseUserInfo(json);
        JSONObject messageJSON = JsonUtils.getJSONObject(json, "message");

        HWEntityMessage hwEntityMessage = new HWEntityMessage();
        hwEntityMessage.setChatName("HWChat");
        hwEntityMessage.setPlatform("hw");
        hwEntityMessage.setUserType(hwChatUser.getUserType());

        hwEntityMessage.setMsgId(JsonUtils.getString("msgId", messageJSON));
        hwEntityMessage.setrConvId(JsonUtils.getString("sessionId", messageJSON));
        String createTime = JsonUtils.getString("createTime", messageJSON);
        String modifyTime = JsonUtils.getString("modifyTime", messageJSON);
        hwEntityMessage.setCreateTime(TimeUtils.parseToMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
        hwEntityMessage.setModifyTime(TimeUtils.parseToMillis(modifyTime, "yyyy-MM-dd HH:mm:ss"));
        hwEntityMessage.setMsgType(JsonUtils.getInt("messageType", messageJSON));
        String fromUid = JsonUtils.getString("fromUid", messageJSON);
        String toUid = JsonUtils.getString("toUid", messageJSON);
        // Unlike convertConversation, these messages start unread and get no flag list.
        hwEntityMessage.setHasRead(false);
        if (!CommonUtils.isBlank(fromUid)) {
            if (fromUid.equals(UserInfoStore.getInstance().loadUserInfo().getUid())) {
                //自己发的消息
                hwEntityMessage.setReceived(false);
                hwEntityMessage.setMsgStatus(4);
                hwEntityMessage.setSenderPushId(fromUid);
                hwEntityMessage.setSenderNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                hwEntityMessage.setSenderAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                hwEntityMessage.setReceiverPushId(toUid);
                hwEntityMessage.setReceiverNickname(hwChatUser.getNickname());
                hwEntityMessage.setReceiverAvatar(hwChatUser.getAvatar());
                hwEntityMessage.setlConvId(ChatMessageUtil.joinKey("HWChat", "hw", toUid));
            } else {
                //收到的消息
                hwEntityMessage.setReceived(true);
                hwEntityMessage.setMsgStatus(5);
                hwEntityMessage.setSenderPushId(fromUid);
                hwEntityMessage.setSenderNickname(hwChatUser.getNickname());
                hwEntityMessage.setSenderAvatar(hwChatUser.getAvatar());
                hwEntityMessage.setReceiverPushId(toUid);
                hwEntityMessage.setReceiverNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                hwEntityMessage.setReceiverAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                hwEntityMessage.setlConvId(ChatMessageUtil.joinKey("HWChat", "hw", fromUid));
            }
        } else {
            hwEntityMessage.setReceived(false);
        }

        hwEntityMessage.setNeedUpdateConvr(true);
        hwEntityMessage.setNeedStore(true);
        // Only the inner "message" object is scanned for content, so content keys placed beside
        // "userInfo" at the top level are ignored.
        fillMessageContent(messageJSON, hwEntityMessage);

        return hwEntityMessage;
    }

    /**
     * @description 解析群消息
     */
    public static HWEntityMessage parseGroupMessage(JSONObject json) throws JSONException {
        // Returns a message only for group posts by someone else. A blank fromUid, or one equal to
        // the logged-in uid ignoring case, yields null, so callers must handle null. ChatName,
        // lConvId and receiver fields are not set here.
        HWEntityMessage message = new HWEntityMessage();
        HWChatUser hwChatUser = parseUserInfo(json);
        JSONObject messageJson = JsonUtils.getJSONObject(json, "message");

        message.setPlatform("hw");
        message.setUserType(hwChatUser.getUserType());

        // The group message's flags come from the sender profile in "userInfo", not from the
        // message object.
        message.getFlagList().clear();
        if (hwChatUser.getFlagList().size() > 0) {
            message.getFlagList().addAll(hwChatUser.getFlagList());
        }

        String time = JsonUtils.getString("createTime", messageJson);
        long createTime = TimeUtils.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
        message.setCreateTime(createTime);

        String msgId = JsonUtils.getString("msgId", messageJson);
        // When the server sends no msgId, the id is derived from the creation time: createTime
        // 1000 gives "group_1000". Two id-less posts with the same millisecond get the same id.
        if (CommonUtils.isBlank(msgId)) {
            msgId = "group_" + createTime;
        }
        message.setMsgId(msgId);
        message.setMsgType(JsonUtils.getInt("messageType", messageJson));
        message.setHasRead(true);

        String fromUid = JsonUtils.getString("fromUid", messageJson);
        if (!CommonUtils.isBlank(fromUid)) {
            if (!fromUid.equalsIgnoreCase(UserInfoStore.getInstance().loadUserInfo().getUid())) {
                // 不是自己发的消息才做处理
                message.setSenderPushId(hwChatUser.getUid());
                message.setSenderAvatar(hwChatUser.getAvatar());
                message.setSenderNickname(hwChatUser.getNickname());
                message.setUserLevel(hwChatUser.getUserLevel());
                message.setInFamily(hwChatUser.isInFamily());
                message.setFamilyLevel(hwChatUser.getFamilyLevel());
                message.setFamilyName(hwChatUser.getFamilyName());
                message.setNobleCode(hwChatUser.getNobleCode());
                message.setNobleImageUrl(hwChatUser.getNobleImageUrl());
                message.setReceived(true);
                message.setMsgStatus(5);
                // Content is filled only on this path, after all sender fields are set.
                fillMessageContent(messageJson, message);
                return message;
            }
        }
        return null;
    }

    /**
     * @description 解析用户信息
     */
    public static HWChatUser parseUserInfo(JSONObject json) {
        // Avatar, sex, utype and userLevel are always read from the nested "userInfo" object. The
        // remaining fields are set only when their keys exist and otherwise keep HWChatUser's
        // defaults.
        JSONObject userInfoJson = JsonUtils.getJSONObject(json, "userInfo");
        HWChatUser hwChatUser = new HWChatUser();
        hwChatUser.setAvatar(JsonUtils.getString("avatar", userInfoJson));
        if (userInfoJson.has("nickname")) {
            hwChatUser.setNickname(JsonUtils.getString("nickname", userInfoJson));
        }
        // Both spellings are accepted. When both are present "nickName" wins because it is read
        // last; likewise "uid" wins over "userID".
        if (userInfoJson.has("nickName")) {
            hwChatUser.setNickname(JsonUtils.getString("nickName", userInfoJson));
        }
        if (userInfoJson.has("userID")) {
            hwChatUser.setUid(JsonUtils.getString("userID", userInfoJson));
        }
        if (userInfoJson.has("uid")) {
            hwChatUser.setUid(JsonUtils.getString("uid", userInfoJson));
        }
        hwChatUser.setSex(JsonUtils.getString("sex", userInfoJson));
        hwChatUser.setUserType(JsonUtils.getInt("utype", userInfoJson));
        hwChatUser.setUserLevel(JsonUtils.getInt("userLevel", userInfoJson));

        if (userInfoJson.has("familyInfo")) {
            JSONObject familyJson = JsonUtils.getJSONObject(userInfoJson, "familyInfo");
            // Any non-zero inFamily counts as membership here, so 2 gives true; parseSimpleMessage
            // accepts only 1.
            hwChatUser.setInFamily(JsonUtils.getInt("inFamily", familyJson) == 0 ? false : true);
            if (hwChatUser.isInFamily()) {
                hwChatUser.setFamilyName(JsonUtils.getString("name", familyJson));
                hwChatUser.setFamilyLevel(JsonUtils.getInt("grade", familyJson));
            } else {
                // Non-members get level 0, and the family name is left unset.
                hwChatUser.setFamilyLevel(0);
            }
        }

        if (userInfoJson.has("nobilitRole")) {
            JSONObject nobilitRoleJson = JsonUtils.getJSONObject(userInfoJson, "nobilitRole");
            hwChatUser.setNobleCode(JsonUtils.getInt("code", nobilitRoleJson));
            hwChatUser.setNobleImageUrl(JsonUtils.getString("imgUrl", nobilitRoleJson));
        }

        if (userInfoJson.has("flagList")) {
            JSONArray flagListArray = JsonUtils.getJSONArray(userInfoJson, "flagList");
            // Here the list is cleared whenever the key exists, so an empty array empties it.
            hwChatUser.getFlagList().clear();
            if (flagListArray.length() > 0) {
                List<String> flagList = new ArrayList<>();
                for (int i = 0; i < flagListArray.length(); i++) {
                    flagList.add((String) flagListArray.opt(i));
                }
                hwChatUser.getFlagList().addAll(flagList);
            }
        }

        return hwChatUser;
    }


    /**
     * @description 解析简单信息
     */
    public static HWEntityMessage parseSimpleMessage(JSONObject json) throws JSONException {
        // Parses a flat message in which the sender's profile fields sit beside the message fields
        // rather than under "userInfo". No conversation ids, receiver fields, chat name or
        // platform are set.
        HWEntityMessage hwMessage = new HWEntityMessage();

        hwMessage.setMsgId(JsonUtils.getString("msgId", json));
        hwMessage.setMsgType(JsonUtils.getInt("messageType", json));
        String time = JsonUtils.getString("createTime", json);
        hwMessage.setCreateTime(TimeUtils.parseToMillis(time, "yyyy-MM-dd HH:mm:ss"));

        String fromUid = JsonUtils.getString("fromUid", json);
        hwMessage.setSenderPushId(fromUid);
        String nickname = JsonUtils.getString("nickName", json);
        hwMessage.setSenderNickname(nickname);
        String avatar = JsonUtils.getString("avatar", json);
        hwMessage.setSenderAvatar(avatar);
        hwMessage.setHasRead(true);

        // User type is fixed at 0 instead of being read from the JSON.
        hwMessage.setUserType(0);
        hwMessage.setUserLevel(JsonUtils.getInt("userLevel", json));

        if (!CommonUtils.isBlank(fromUid)) {
            if (fromUid.equalsIgnoreCase(UserInfoStore.getInstance().loadUserInfo().getUid())) {
                // 自己回复
                hwMessage.setReceived(false);
                hwMessage.setMsgStatus(4);

            } else {
                hwMessage.setReceived(true);
                hwMessage.setMsgStatus(5);

            }
        } else {
            // A blank sender counts as received here, unlike in the other parsers, and no status
            // is set for it.
            hwMessage.setReceived(true);
        }

        if (json.has("familyInfo")) {
            JSONObject familyJson = JsonUtils.getJSONObject(json, "familyInfo");
            // Only exactly 1 means membership, so 2 gives false. Family name and level are read
            // only for members; otherwise they keep their defaults.
            hwMessage.setInFamily(JsonUtils.getInt("inFamily", familyJson) == 1 ? true : false);
            if (hwMessage.isInFamily()) {
                hwMessage.setFamilyName(JsonUtils.getString("name", familyJson));
                hwMessage.setFamilyLevel(JsonUtils.getInt("grade", familyJson));
            }
        }

        if (json.has("nobilitRole")) {
            JSONObject nobilitRoleJson = JsonUtils.getJSONObject(json, "nobilitRole");
            hwMessage.setNobleCode(JsonUtils.getInt("code", nobilitRoleJson));
            hwMessage.setNobleImageUrl(JsonUtils.getString("imgUrl", nobilitRoleJson));
        }

        // 取出标签
        if (json.has("flagList")) {
            JSONArray flagListArray = JsonUtils.getJSONArray(json, "flagList");
            hwMessage.getFlagList().clear();
            if (flagListArray.length() > 0) {
                List<String> flagList = new ArrayList<>();
                for (int i = 0; i < flagListArray.length(); i++) {
                    flagList.add((String) flagListArray.opt(i));
                }
                hwMessage.getFlagList().addAll(flagList);
            }
        }

        fillMessageContent(json, hwMessage);

        return hwMessage;
    }

    /**
     * @description 填充消息内容
     */
    public static void fillMessageContent(JSONObject json, HWEntityMessage message) throws JSONException {
        // Text content is always stored as the string of a JSON array. An array is kept as is and
        // a single object is wrapped, so {"t":"hi"} becomes [{"t":"hi"}]. Readers can therefore
        // parse txtCont as an array.
        if (json.has("content")) { // 文本内容
            if (JsonUtils.isJsonArrayKey(json, "content")) { // 检测是否JSONArray格式
                message.setTxtCont(JsonUtils.getJSONArray(json, "content").toString());
            } else {
                JSONArray contentArray = new JSONArray();
                contentArray.put(JsonUtils.getJSONObject(json, "content"));
                message.setTxtCont(contentArray.toString());
            }
        }
        if (json.has("sourceExt")) {    // 内容来源
            // Only logo and description are copied into a fresh object, so any other keys under
            // sourceExt are dropped.
            JSONObject sourceJson = JsonUtils.getJSONObject(json, "sourceExt");
            String logo = JsonUtils.getString("logo", sourceJson);
            String description = JsonUtils.getString("description", sourceJson);
            JSONObject sourceExt = new JSONObject();
            sourceExt.put("logo", logo);
            sourceExt.put("description", description);
            message.setSourceExt(sourceExt.toString());
        }
        if (json.has("enclosure")) {//附件
            JSONObject enclosureJson = JsonUtils.getJSONObject(json, "enclosure");
            message.setAttUrl(JsonUtils.getString("url", enclosureJson));
            // Attachment status is set to 1 whenever an enclosure is present, whatever the message
            // type.
            message.setAttStatus(1);
            JSONObject attExtJson = new JSONObject();
            // This check depends on msgType being set before this method runs; each caller in this
            // class sets it first.
            if (message.getMsgType() == 3) { //语音，获取拓展字段
                boolean hasPlay = JsonUtils.getBoolean("hasPlay", enclosureJson);
                String duration = JsonUtils.getString("duration", enclosureJson);
                attExtJson.put("hasPlay", hasPlay);
                attExtJson.put("duration", duration);
                // Voice messages get a fixed placeholder string in txtDisguiseCont, and images get
                // a different one below.
                message.setTxtDisguiseCont("[\u8bed\u97f3]");
            } else if (message.getMsgType() == 4) { //图片，获取拓展字段
                int width = JsonUtils.getInt("width", enclosureJson);
                int height = JsonUtils.getInt("height", enclosureJson);
                attExtJson.put("width", width);
                attExtJson.put("height", height);
                message.setTxtDisguiseCont("[\u56fe\u7247]");
            }
            // For types other than 3 and 4, attExt is the empty object "{}" rather than null
            // whenever an enclosure exists.
            message.setAttExt(attExtJson.toString());
        }
        if (json.has("extensionInfo")) {
            JSONObject extension = JsonUtils.getJSONObject(json, "extensionInfo");
            // The whole extension object is stored as a string. Its msgId, if present, is also
            // copied into callMappingMsgId.
            message.setExt(extension.toString());

            // 映射匹配关系
            if (extension.has("msgId")) {
                message.setCallMappingMsgId(JsonUtils.getString("msgId", extension));
            }
        }
    }
}
