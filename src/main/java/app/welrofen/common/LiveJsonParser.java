/*
 * Turns server JSON for a voice chat room into model objects: token info, room info, a user, the
 * seats and a list of users. Each method copies fields key by key through JsonUtils, so every
 * server key must match its string here exactly. parseUser calls parseTokenInfo for a nested token
 * object, and parseUserList calls parseUser for each array element. The nested objects inside a
 * user are read only when their key is present.
 */
package app.welrofen.common;

import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveJsonParser {

    /**
     * 解析语聊房的token
     */
    public static LiveAgoraTokenInfo parseTokenInfo(JSONObject data) {
        LiveAgoraTokenInfo tokenInfo = new LiveAgoraTokenInfo();
        tokenInfo.setUid(JsonUtils.getString("uid", data));
        tokenInfo.setRole(JsonUtils.getString("role", data));
        tokenInfo.setChannelName(JsonUtils.getString("channelName", data));
        // The server key is "token", while the other three keys match their setter names.
        tokenInfo.setAgoraToken(JsonUtils.getString("token", data));
        return tokenInfo;
    }

    /**
     * 解析语聊房信息
     */
    public static WelroFenRoomInfo parseRoomInfo(JSONObject data) {
        WelroFenRoomInfo roomInfo = new WelroFenRoomInfo();
        roomInfo.setRoomId(JsonUtils.getString("roomId", data));
        roomInfo.setCoverUrl(JsonUtils.getString("coverUrl", data));
        roomInfo.setRoomStatus(JsonUtils.getString("roomStatus", data));
        // The key is spelled groupID with a capital D, while the setter is setGroupId; renaming
        // either side breaks the mapping.
        roomInfo.setGroupId(JsonUtils.getString("groupID", data));
        roomInfo.setAudienceCount(JsonUtils.getInt("audienceCount", data));
        roomInfo.setRoomUid(JsonUtils.getString("roomUid", data));
        roomInfo.setRoomShowType(JsonUtils.getString("roomShowType", data));
        roomInfo.setTitle(JsonUtils.getString("title", data));
        roomInfo.setRoomPermissionType(JsonUtils.getString("roomPermissionType", data));
        // Unlike the other integer reads here, roomPlayType passes an extra argument of 1 to
        // JsonUtils.getInt.
        roomInfo.setRoomPlayType(JsonUtils.getInt("roomPlayType", data, 1));
        roomInfo.setLivePlat(JsonUtils.getInt("livePlat", data));
        roomInfo.setNotice(JsonUtils.getString("notice", data));

        return roomInfo;
    }

    /**
     * 解析用户信息
     */
    public static LiveUser parseUser(JSONObject data) {
        LiveUser user = new LiveUser();
        user.setIsReal(JsonUtils.getInt("isReal", data));
        user.setUid(JsonUtils.getString("uid", data));
        user.setRoomId(JsonUtils.getString("roomId", data));
        user.setAddaTime(JsonUtils.getInt("addaTime", data));
        user.setIsMute(JsonUtils.getInt("isMute", data));


        user.setNickName(JsonUtils.getString("nickName", data));
        user.setSex(JsonUtils.getString("sex", data));
        user.setAvatar(JsonUtils.getString("avatar", data));
        user.setAge(JsonUtils.getInt("age", data));


        user.setApplyTime(JsonUtils.getString("applyTime", data));
        // applySeatNo passes -1 as an extra getInt argument. -1 lies outside the seat indexes 0 to
        // 7 that parseSeats produces.
        user.setApplySeatNo(JsonUtils.getInt("applySeatNo", data, -1));
        user.setHasSendMsgRights(JsonUtils.getInt("hasSendMsgRights", data));
        user.setHwId(JsonUtils.getString("hwId", data));
        user.setCity(JsonUtils.getString("city", data));
        user.setUserStatus(JsonUtils.getInt("userStatus", data));
        user.setIsBlacklistUser(JsonUtils.getInt("isBlacklistUser", data));
        user.setSeatNo(JsonUtils.getInt("seatNo", data));
        user.setPoints(JsonUtils.getString("points", data));


        // data must not be null at this point, since has is called on it directly. Of the nested
        // constellation object, only its name is kept.
        if (data.has("constellation")) {
            user.setConstellation(JsonUtils.getString("name", JsonUtils.getJSONObject(data, "constellation")));
        }
        // The fan level comes from the fansCount key.
        user.setFanLevel(JsonUtils.getInt("fansCount", data));
        user.setIsFollow(JsonUtils.getInt("isFollow", data));
        user.setIsBlack(JsonUtils.getInt("isBlack", data));
        user.setIsManager(JsonUtils.getInt("isManager", data));
        user.setHasSendMsgRights(JsonUtils.getInt("hasSendMsgRights", data));
        user.setAnchorTag(JsonUtils.getString("selfIntroduction", data));
        user.setUserLevel(JsonUtils.getInt("userLevel", data));


        if (data.has("tokenInfo")) {
            // The nested token is parsed by parseTokenInfo, so the same key mapping applies as for
            // a standalone token.
            user.setAgoraTokenInfo(parseTokenInfo(JsonUtils.getJSONObject(data, "tokenInfo")));
        }

        if (data.has("familyInfo")) {
            JSONObject familyInfo = JsonUtils.getJSONObject(data, "familyInfo");
            // Of familyInfo, only grade and name are kept.
            user.setFamilyGrade(JsonUtils.getInt("grade", familyInfo));
            user.setFamilyName(JsonUtils.getString("name", familyInfo));
        }

        if (data.has("nobilitRole")) {
            // The key is spelled nobilitRole. From it come the medal image URL, the code and the
            // name.
            JSONObject nobilitRole = JsonUtils.getJSONObject(data, "nobilitRole");
            user.setMedalImgUrl(JsonUtils.getString("imgUrlMedal", nobilitRole));
            user.setNobilityCode(JsonUtils.getString("code", nobilitRole));
            user.setNobilityName(JsonUtils.getString("name", nobilitRole));
        }

        return user;
    }

    /**
     * 解析麦位信息
     */
    public static List<WelroFenSeatInfo> parseSeats(JSONObject data) {
        // Seats come from the fixed keys seat0 to seat7, read in order. The result always has
        // eight entries, and an entry's list index equals the digit in its key. Each entry keeps
        // only uid and status.
        List<WelroFenSeatInfo> seatList = new ArrayList<>();

        JSONObject seat0 = JsonUtils.getJSONObject(data, "seat0");
        WelroFenSeatInfo seatInfo0 = new WelroFenSeatInfo();
        seatInfo0.setUserId(JsonUtils.getString("uid", seat0));
        seatInfo0.setState(JsonUtils.getInt("status", seat0));
        seatList.add(seatInfo0);

        JSONObject seat1 = JsonUtils.getJSONObject(data, "seat1");
        WelroFenSeatInfo seatInfo1 = new WelroFenSeatInfo();
        seatInfo1.setUserId(JsonUtils.getString("uid", seat1));
        seatInfo1.setState(JsonUtils.getInt("status", seat1));
        seatList.add(seatInfo1);

        JSONObject seat2 = JsonUtils.getJSONObject(data, "seat2");
        WelroFenSeatInfo seatInfo2 = new WelroFenSeatInfo();
        seatInfo2.setUserId(JsonUtils.getString("uid", seat2));
        seatInfo2.setState(JsonUtils.getInt("status", seat2));
        seatList.add(seatInfo2);

        JSONObject seat3 = JsonUtils.getJSONObject(data, "seat3");
        WelroFenSeatInfo seatInfo3 = new WelroFenSeatInfo();
        seatInfo3.setUserId(JsonUtils.getString("uid", seat3));
        seatInfo3.setState(JsonUtils.getInt("status", seat3));
        seatList.add(seatInfo3);

        JSONObject seat4 = JsonUtils.getJSONObject(data, "seat4");
        WelroFenSeatInfo seatInfo4 = new WelroFenSeatInfo();
        seatInfo4.setUserId(JsonUtils.getString("uid", seat4));
        seatInfo4.setState(JsonUtils.getInt("status", seat4));
        seatList.add(seatInfo4);

        JSONObject seat5 = JsonUtils.getJSONObject(data, "seat5");
        WelroFenSeatInfo seatInfo5 = new WelroFenSeatInfo();
        seatInfo5.setUserId(JsonUtils.getString("uid", seat5));
        seatInfo5.setState(JsonUtils.getInt("status", seat5));
        seatList.add(seatInfo5);

        JSONObject seat6 = JsonUtils.getJSONObject(data, "seat6");
        WelroFenSeatInfo seatInfo6 = new WelroFenSeatInfo();
        seatInfo6.setUserId(JsonUtils.getString("uid", seat6));
        seatInfo6.setState(JsonUtils.getInt("status", seat6));
        seatList.add(seatInfo6);

        JSONObject seat7 = JsonUtils.getJSONObject(data, "seat7");
        WelroFenSeatInfo seatInfo7 = new WelroFenSeatInfo();
        seatInfo7.setUserId(JsonUtils.getString("uid", seat7));
        seatInfo7.setState(JsonUtils.getInt("status", seat7));
        seatList.add(seatInfo7);

        return seatList;
    }

    public static List<LiveUser> parseUserList(JSONArray array) {
        List<LiveUser> userList = new ArrayList<>();

        // array must not be null, since its length is read first. An empty array returns an empty
        // list at once.
        int dataCount = array.length();
        if (dataCount <= 0) {
            return userList;
        }

        // The try wraps the whole loop, so the first element that is not a JSON object ends
        // parsing and the users read so far are returned. For example, with three elements where
        // the second is a number, the result holds one user.
        try {
            for (int i = 0; i < dataCount; i++) {
                JSONObject json = array.getJSONObject(i);
                userList.add(parseUser(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return userList;
        }

        return userList;
    }
}
