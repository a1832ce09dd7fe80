/*
 * Holds one user row for the relation lists: the inherited profile fields plus a card string, a
 * live flag and optional room info. It is built in one of two ways: from a JSON object by the
 * one-argument constructor, or empty and then filled through setters, as LikeListPresenter does.
 */
package app.relation.bean;

import app.util.JsonUtils;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONObject;

public class RelationUser extends UserInfoBean
{
    public String card;

    /**
     * Filled from ifLive by the JSON constructor and from isInRoom by LikeListPresenter; both end
     * up here.
     */
    public int liveFlag;

    public WelroFenRoomInfo roomInfo;

    public void setCard(String card) {
        this.card = card;
    }

    public WelroFenRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getCard() {
        return card;
    }

    public RelationUser()
    {

    }

    /**
     * json must be non-null, since has is called on it directly. The nested userInfo and roomInfo
     * objects are read only when the key is present and JsonUtils.isJsonObject accepts the value's
     * string form; otherwise those fields keep their defaults.
     */
    public RelationUser(JSONObject json)
    {
        setCard(JsonUtils.getString("card", json));
        setLiveFlag(JsonUtils.getInt("ifLive", json));
        setIsFollow(JsonUtils.getString("isFollow", json));

        if (json.has("userInfo") && JsonUtils.isJsonObject(json.optString("userInfo")))
        {
            JSONObject userObj = JsonUtils.getJSONObject(json, "userInfo");
            setUid(JsonUtils.getString("uid", userObj));
            setHwId(JsonUtils.getString("hwId", userObj));
            setNickname(JsonUtils.getString("nickName", userObj));
            setSex(JsonUtils.getString("sex", userObj));
            setAvatar(JsonUtils.getString("avatar", userObj));
            setAge(JsonUtils.getString("age", userObj));
        }

        if (json.has("roomInfo") && JsonUtils.isJsonObject(json.optString("roomInfo")))
        {
            JSONObject roomObj = JsonUtils.getJSONObject(json, "roomInfo");
            WelroFenRoomInfo roomInfo = new WelroFenRoomInfo();
            // parserData receives both the outer object and the nested room object.
            roomInfo.parserData(json, roomObj);
            setRoomInfo(roomInfo);
        }
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setRoomInfo(WelroFenRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
