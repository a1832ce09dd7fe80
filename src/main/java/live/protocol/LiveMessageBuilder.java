/*
 * Converts live-room IM traffic to and from JSON. Builder methods serialize outgoing text, gift,
 * button, change-type and entrance payloads, and parseEvent turns an incoming string into a typed
 * LiveEvent chosen by its msgType. The string builders share userToJson and usersToJsonArray for
 * user data, and each msgType they write is one that parseEvent maps, so a payload built here
 * parses back into a matching class. Other factories create local events that carry only a room
 * id, and buildCPEffectEvent fills an effect event directly. All methods are static with no shared
 * state, and builders print a JSONException and return whatever was built before it.
 */
package live.protocol;

import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.CPEffectEvent;
import com.cyvaza.common.live.protocol.events.EmotionWallEvent;
import com.cyvaza.common.live.protocol.events.FansScoreEvent;
import com.cyvaza.common.live.protocol.events.FateScoreEvent;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.LiveMissionEvent;
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent;
import com.cyvaza.common.live.protocol.events.NightModelEvent;
import com.cyvaza.common.live.protocol.events.TriggerEvent;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenCoupleRoomScoreChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActionChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActivityNoticeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomModelChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomPendantSettingEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenTeamRoomScoreChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatSettingChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.UserIdentityChangeEvent;
import com.cyvaza.common.live.protocol.events.im.RoomEnterEvent;
import com.cyvaza.common.live.protocol.events.im.RoomExitEvent;
import com.cyvaza.common.live.protocol.events.im.UserIMLoginEvent;
import com.cyvaza.common.live.protocol.events.im.UserIMLogoutEvent;
import com.cyvaza.common.live.protocol.events.linkmac.InviteLinkMicQueueEvent;
import com.cyvaza.common.live.protocol.events.linkmac.LinkMicEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.HNCertLoversLiveEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.HNCertMatchMakerLiveEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchSwitchRoomModeEvent;
import com.cyvaza.common.live.protocol.events.msg.WelroFenClearScoreMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveBlackListEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveQChatInviteEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.protocol.events.msg.OfficialMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.SecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.UpdateLiveRoomInfoEvent;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.redpacket.RedPacketEvent;
import com.cyvaza.common.live.protocol.events.secretchat.SecretChatEvent;
import com.cyvaza.common.live.protocol.events.user.AnchorCloseEvent;
import com.cyvaza.common.live.protocol.events.user.ForceOfflineEvent;
import com.cyvaza.common.live.protocol.events.user.UserKickedOutEvent;
import com.cyvaza.common.live.protocol.events.user.UserQuitEvent;
import com.cyvaza.common.live.protocol.events.user.UserServicesChangedEvent;
import com.cyvaza.common.live.protocol.events.user.UserSilenceEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.LiveUserServices;
import live.info.model.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播IM消息的构建与解析
 */
public class LiveMessageBuilder {

    /**
     * Serializes a chat message with msgType 1000, which parseEvent turns back into a
     * UserMsgEvent. The sender must be non-null because userToJson calls its getters directly.
     * Only JSONException is caught, so after one the fields put so far are still returned as a
     * string, never null.
     */
    public static String buildTextMessage(String content, String roomID, LiveUser sender, String fromApp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", 1000);
            jsonObject.put("fromApp", fromApp);
            jsonObject.put("content", content);
            jsonObject.put("roomID", roomID);
            jsonObject.put("sender", userToJson(sender));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A local event for which no JSON arrives: a fresh UserIMLogoutEvent with only the room id
     * set. buildForceOfflineEvent, buildAnchorCloseEvent and buildUserLoginEvent follow the same
     * pattern with their own classes.
     */
    public static LiveEvent buildUserLogoutEvent(String roomId) {
        LiveEvent liveEvent = new UserIMLogoutEvent();
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }

    public static LiveEvent buildForceOfflineEvent(String roomId) {
        LiveEvent liveEvent = new ForceOfflineEvent();
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }

    /**
     * Parses one incoming IM payload, which must be a JSON object string. If it cannot be parsed,
     * or anything in the try block throws JSONException, the stack trace is printed and null is
     * returned. Otherwise the result is never null: a msgType with no case, such as 1026, returns
     * the plain LiveEvent created below, with nothing read from the JSON.
     */
    public static LiveEvent parseEvent(String message) {
        // Starting from a base instance is what makes an unmatched type return an empty event
        // instead of null.
        LiveEvent event = new LiveEvent();
        try {
            JSONObject json = new JSONObject(message);

            // Cases match by exact value, so their order below has no effect; 3003 and 4300 match
            // like any other code. Each case passes the whole JSON object to the event class,
            // which reads its own fields.
            switch (JsonUtils.getInt("msgType", json)) {
                case 1000:
                    // Strings from buildTextMessage carry 1000 and so parse into this class.
                    event = new UserMsgEvent(json);
                    break;

                case 1001:
                    // buildEntranceEvent builds this same class directly from JSON it writes with
                    // 1001, without going through a string.
                    event = new UserEntranceEvent(json);
                    break;

                case 1002:
                    event = new LiveSystemEvent(json);
                    break;

                case 1003:
                    event = new SecretaryMsgEvent(json);
                    break;

                case 1004:
                    // Both buildGiftMessage and buildGiftBroadcast write 1004, so their output
                    // parses here.
                    event = new GiftEvent(json);
                    break;

                case 1005:
                    event = new OfficialMsgEvent(json);
                    break;

                case 1006:
                    event = new SecretChatEvent(json);
                    break;

                case 1007:
                    event = new NightModelEvent(json);
                    break;

                // 分数变更
                case 1008:
                    event = new FateScoreEvent(json);
                    break;

                // 连麦事件
                case 1009:
                    event = new LinkMicEvent(json);
                    break;
                case 1010:
                    event = new UserQuitEvent(json);
                    break;

                case 1011:
                    event = new UserKickedOutEvent(json);
                    break;

                case 1012:
                    event = new UserSilenceEvent(json);
                    break;

                case 1013:
                    event = new UserServicesChangedEvent(json);
                    break;

                case 1014:
                    event = new InviteLinkMicQueueEvent(json);
                    break;

                case 1015:
                    event = new RedPacketEvent(json);
                    break;

                case 1016:
                    event = new EmotionWallEvent(json);
                    break;

                case 1017:
                    event = new CommonForAllPageEvent(json);
                    break;

                case 1018:
                    event = new LiveMissionEvent(json);
                    break;
                case 1019:
                    event = new JYLiveMatchCommonLayerEvent(json);
                    break;
                case 1020:
                    // buildChangeTypeMessage writes 1020 and lands here.
                    event = new JYLiveMatchSwitchRoomModeEvent(json);
                    break;
                case 1021:
                    event = new HNCertMatchMakerLiveEvent(json);
                    break;
                case 1022:
                    event = new HNCertLoversLiveEvent(json);
                    break;
                case 1023:
                    event = new LiveQChatInviteEvent(json);
                    break;
                // 粉丝分变化
                case 1024:
                    event = new FansScoreEvent(json);
                    break;
                case 1025:
                    event = new CommonBroadcastEvent(json);
                    break;
                case 1028:
                    event = new LiveBlackListEvent(json);
                    break;
                case 1029:
                    event = new UpdateLiveRoomInfoEvent(json);
                    break;
                case 1030:
                    event = new LiveStreamMuteEvent(json);
                    break;
                case 1031:
                    event = new LiveRoomOverEvent(json);
                    break;
                case 1032:
                    event =new HWSeatExpressionEvent(json);
                    break;

                //直播座位设置改变
                case 4001:
                    event = new HWSeatSettingChangeEvent(json);
                    break;
                //身份变更通知
                case 4002:
                    event = new UserIdentityChangeEvent(json);
                    break;
                //助手消息
                case 4003:
                    // buildActionButtonMessage writes 4003, so its button messages parse into this
                    // class.
                    event = new HWSecretaryMsgEvent(json);
                    break;
                //清除分数
                case 4004:
                    event = new WelroFenClearScoreMsgEvent(json);
                    break;

                //直播间活动通知
                case 4006:
                    event = new WelroFenRoomActivityNoticeEvent(json);
                    break;
                //直播间功能设置改变
                case 4007:
                    event = new WelroFenRoomActionChangeEvent(json);
                    break;
                //直播间挂件设置
                case 4008:
                    event = new WelroFenRoomPendantSettingEvent(json);
                    break;

                //直播间模式改变
                case 4301:
                    event = new WelroFenRoomModelChangeEvent(json);
                    break;

                //CP房间分数变化
                case 4302:
                    event = new WelroFenCoupleRoomScoreChangeEvent(json);
                    break;

                //战队房间分数变化
                case 4311:
                    event = new WelroFenTeamRoomScoreChangeEvent(json);
                    break;

                //广播服务变化
                case 4300:
                    event = new HWBroadcastServiceChangeEvent(json);
                    break;

                case 3003:
                    event = new TriggerEvent(json);
                    break;
                default:

                    break;
            }
            // Reached for both matched and unmatched types; the default branch leaves event as the
            // base instance.
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static LiveEvent buildAnchorCloseEvent(String roomId) {
        LiveEvent liveEvent = new AnchorCloseEvent();
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }


    /**
     * The two room parameters go to different places: roomID goes to the RoomExitEvent constructor
     * and roomId goes through setRoomId. buildRoomEnterEvent splits them the same way.
     */
    public static LiveEvent buildRoomExitEvent(String roomID, String roomId) {
        LiveEvent liveEvent = new RoomExitEvent(roomID);
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }

    /**
     * Builds a gift message under msgType 1004. The roomID argument is stored under the fromApp
     * key, and mCount is written as rpCounts. giftInfo and fromLiveUser must be non-null because
     * their methods are called directly. toLiveUsers may be null or empty, which gives an empty
     * giftRUser array.
     */
    public static String buildGiftMessage(GiftInfo giftInfo, int mCount, LiveUser fromLiveUser, ArrayList<LiveUser> toLiveUsers, String roomID, boolean isWhole) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1004);
            // 添加fromApp
            json.put("fromApp", roomID);

            json.put("rpCounts", mCount);
            json.put("gift", giftInfo.toJson());
            json.put("giftSUser", userToJson(fromLiveUser));
            json.put("giftRUser", usersToJsonArray(toLiveUsers));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds the broadcast form of a gift under msgType 1004. It takes giftInfo.num for both
     * rpCounts and num, and adds start, whole and serverTS from giftInfo. toLiveUsers must be
     * non-null because size() is called before any null check. Both the normal path and the catch
     * return the JSON built so far.
     */
    public static String buildGiftBroadcast(GiftInfo giftInfo, LiveUser fromLiveUser, ArrayList<LiveUser> toLiveUsers, String roomID) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1004);
            // Print rich text is attached only for zero or one recipient. With one recipient it
            // names that user. With an empty list buildGiftRichText returns an empty string, so
            // print is present but empty. With two or more recipients the key is left out.
            if (toLiveUsers.size() <= 1) {
                json.put("print", buildGiftRichText(giftInfo, fromLiveUser, toLiveUsers));
            }
            // 添加fromApp
            json.put("fromApp", roomID);

            json.put("rpCounts", giftInfo.num);
            json.put("start", giftInfo.start);
            json.put("num", giftInfo.num);
            json.put("whole", giftInfo.wholeFlag);
            json.put("serverTS", giftInfo.serverTimestamp);
            json.put("gift", giftInfo.toJson());
            json.put("giftSUser", userToJson(fromLiveUser));
            json.put("giftRUser", usersToJsonArray(toLiveUsers));

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }

    }

    /**
     * Returns a JSON array of text segments read in order: sender, the word for giving, first
     * recipient, gift name, and an optional count. Each segment has type 1, text and color, and
     * the user segments also carry a jump with go plus a link holding that user's uid. A null
     * argument or an empty recipient list returns an empty string instead of an array. Only the
     * first recipient appears, however many are passed.
     */
    public static String buildGiftRichText(GiftInfo giftInfo, LiveUser fromLiveUser, ArrayList<LiveUser> toLiveUsers) {
        JSONArray json = new JSONArray();
        if (giftInfo == null || fromLiveUser == null || toLiveUsers == null || toLiveUsers.isEmpty()) {
            return "";
        }
        try {
            //赠送人
            JSONObject sendUser = new JSONObject();
            sendUser.put("type", 1);
            sendUser.put("text", fromLiveUser.getNickName());
            // Sex "m" picks one color and any other value picks the other, null included, since
            // TextUtils.equals accepts nulls. The receiver segment below uses the same rule.
            if (TextUtils.equals("m", fromLiveUser.getSex())) {
                sendUser.put("color", "#638FF8");
            } else {
                sendUser.put("color", "#FF7733");
            }
            JSONObject jump1 = new JSONObject();
            jump1.put("go", "live_1102");
            JSONObject link1 = new JSONObject();
            link1.put("uid", fromLiveUser.getUid());
            jump1.put("link", link1);
            sendUser.put("jump", jump1);

            json.put(sendUser);
            //送
            JSONObject giftName = new JSONObject();
            giftName.put("type", 1);
            giftName.put("text", "送");
            giftName.put("color", "#FFFFFF");
            json.put(giftName);
            //被送人
            JSONObject receiverUser = new JSONObject();
            receiverUser.put("type", 1);
            receiverUser.put("text", toLiveUsers.get(0).getNickName());
            if (TextUtils.equals("m", toLiveUsers.get(0).getSex())) {
                receiverUser.put("color", "#638FF8");
            } else {
                receiverUser.put("color", "#FF7733");
            }
            JSONObject jump2 = new JSONObject();
            jump2.put("go", "live_1102");
            JSONObject link2 = new JSONObject();
            link2.put("uid", toLiveUsers.get(0).getUid());
            jump2.put("link", link2);

            receiverUser.put("jump", jump2);
            json.put(receiverUser);


            //礼物名称
            JSONObject giftName1 = new JSONObject();
            giftName1.put("type", 1);
            giftName1.put("text", giftInfo.giftName);
            giftName1.put("color", "#FFFFFF");

            json.put(giftName1);
            //礼物数量
            if (giftInfo.num > 1) {
                JSONObject num = new JSONObject();
                num.put("type", 1);
                num.put("text", "*" + giftInfo.num);
                num.put("color", "#FBE99C");
                json.put(num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the array holds only the segments added before it, and it is still
        // returned as a string.
        return json.toString();
    }

    /**
     * 构建带按钮的消息
     *
     * @param message     消息体文案
     * @param buttonText  按钮文案
     * @param jumpGo      跳转标识
     * @param clickHint   点击类型
     * @param eventId     事件ID
     * @return 消息JSON字符串
     */
    public static String buildActionButtonMessage(String message, String buttonText, String jumpGo, int clickHint, String eventId) {
        // Builds one white text segment under content and one button under btn, whose jump carries
        // jumpGo and clickHint. It uses msgType 4003, which parseEvent maps to
        // HWSecretaryMsgEvent. Unlike the other string builders it writes no fromApp.
        JSONObject json = new JSONObject();
        try {
            JSONArray content = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("type", 1);
            object.put("text", message);
            object.put("color", "#ffffff");
            content.put(object);

            JSONArray buttons = new JSONArray();
            JSONObject btnObject = new JSONObject();
            btnObject.put("type", 1);
            btnObject.put("text", buttonText);
            btnObject.put("color", "#ffffff");

            JSONObject jumpObject = new JSONObject();
            jumpObject.put("go", jumpGo);
            jumpObject.put("clickHint", clickHint);
            btnObject.put("jump", jumpObject);

            buttons.put(btnObject);

            json.put("msgType", 4003);
            json.put("eventId",eventId);
            json.put("content", content);
            json.put("btn", buttons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 构建直播间变更通知消息
     * @param changeType 变更类型
     * @param roomId     写入fromApp的值
     * @return 消息JSON字符串
     */
    public static String buildChangeTypeMessage(int changeType,String roomId) {
        // msgType 1020 parses back as JYLiveMatchSwitchRoomModeEvent in parseEvent. A
        // JSONException still returns the partial object as a string.
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1020);
            // 添加fromApp
            json.put("fromApp", roomId);
            json.put("changeType", changeType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Serializes one user as uid, nickName, avatar and sex, plus a services array of serviceId and
     * serviceIcon pairs. The services key is written only when getServices() is non-null, and an
     * empty list still gives an empty array. The user must be non-null. A JSONException returns
     * the object with only the fields put before it.
     */
    public static JSONObject userToJson(LiveUser user) {
        //   {"uid":XX,"nickName":XXX,"avatar":XXX,"sex":XXX}
        JSONObject json = new JSONObject();
        try {

            json.put("uid", user.getUid());
            json.put("nickName", user.getNickName());
            json.put("avatar", user.getAvatar());
            json.put("sex", user.getSex());
            if (user.getServices() != null) {
                // 服务列表
                JSONArray services = new JSONArray();
                for (LiveUserServices service : user.getServices()) {
                    JSONObject serviceJson = new JSONObject();
                    serviceJson.put("serviceId", service.getServiceId());
                    serviceJson.put("serviceIcon", service.getServiceIcon());
                    services.put(serviceJson);
                }
                json.put("services", services);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * Applies the same field mapping as userToJson to each user, written inline. A null or empty
     * list returns an empty array, and output order follows list order. Each user has its own try
     * block and is appended only at its end, so a JSONException drops just that user and the loop
     * moves on to the next.
     */
    public static JSONArray usersToJsonArray(ArrayList<LiveUser> users) {
        JSONArray jsonArray = new JSONArray();
        if (null != users && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                LiveUser user = users.get(i);
                JSONObject json = new JSONObject();
                try {

                    json.put("uid", user.getUid());
                    json.put("nickName", user.getNickName());
                    json.put("avatar", user.getAvatar());
                    json.put("sex", user.getSex());
                    if (user.getServices() != null) {
                        // 服务列表
                        JSONArray services = new JSONArray();
                        for (LiveUserServices service : user.getServices()) {
                            JSONObject serviceJson = new JSONObject();
                            serviceJson.put("serviceId", service.getServiceId());
                            serviceJson.put("serviceIcon", service.getServiceIcon());
                            services.put(serviceJson);
                        }
                        json.put("services", services);
                    }
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return jsonArray;

    }


    /**
     * Builds a msgType 1001 entrance payload with an empty effect and the user as entrant, and
     * stores roomID under fromApp as the other builders do. It then wraps the JSON directly in
     * UserEntranceEvent, the class parseEvent uses for 1001. After a JSONException the event is
     * still built from the partial JSON.
     */
    public static LiveEvent buildEntranceEvent(LiveUser liveUser, String roomID) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1001);
            // 添加fromApp
            json.put("fromApp", roomID);

            // effect is written as an empty string rather than left out of the payload.
            json.put("effect", "");
            json.put("entrant", userToJson(liveUser));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UserEntranceEvent(json);
    }

    /**
     * A local login event carrying only the room id; it is the counterpart of
     * buildUserLogoutEvent.
     */
    public static LiveEvent buildUserLoginEvent(String roomId) {

        LiveEvent liveEvent = new UserIMLoginEvent();
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }

    public static LiveEvent buildRoomEnterEvent(String roomID, String roomId) {
        LiveEvent liveEvent = new RoomEnterEvent(roomID);
        liveEvent.setRoomId(roomId);
        return liveEvent;
    }

    /**
     * Creates a CP effect event with no JSON step, setting msgType 430001 directly. Avatars that
     * CommonUtils.isBlank rejects are replaced with a fixed default image, so both masks always
     * get a value. Names are set only when non-blank. Otherwise their setters are not called and
     * the event keeps whatever it held after construction.
     */
    public static LiveEvent buildCPEffectEvent(String id,String leftAvatar,String rightAvatar,String leftName,String rightName) {
        final String defaultAuatiar = "https://static.example/server/app/def.png";
        leftAvatar = CommonUtils.isBlank(leftAvatar) ? defaultAuatiar : leftAvatar;
        rightAvatar = CommonUtils.isBlank(rightAvatar) ? defaultAuatiar : rightAvatar;
        CPEffectEvent cpEffectEvent = new CPEffectEvent();
        cpEffectEvent.setMsgType(430001);
        cpEffectEvent.setPrimaryMask(leftAvatar);
        cpEffectEvent.setSecondaryMask(rightAvatar);
        if (!CommonUtils.isBlank(leftName)) {
            cpEffectEvent.setPrimaryMaskName(leftName);
        }
        if (!CommonUtils.isBlank(rightName)) {
            cpEffectEvent.setSecondaryMaskName(rightName);
        }
        cpEffectEvent.setEffectId(id);
        return cpEffectEvent;
    }

}
