/*
 * Parses a seat expression event. It keeps the raw JSON text, the room id, the sending user, the
 * list of receiving users and the prop badge, each built from the matching key of the incoming
 * object. expression and filePath are not filled by the constructor and are set only through their
 * setters. The remaining getters and setters just expose the public fields.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import live.level.model.LiveBadgeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWSeatExpressionEvent extends LiveEvent {

    /**
     * roomId
     * 房间id
     */
    public String roomId;

    /**
     * from
     * 发送者
     */
    public LiveUser fromUser;

    /**
     * to
     * 接收者
     */
    public ArrayList<LiveUser> toUsers = new ArrayList<LiveUser>();

    /**
     * prop
     * 道具
     */
    public LiveBadgeInfo prop;

    public String expression;

    /**
     * 原始数据的JSON格式
     */
    public String rawJson;

    /**
     * 表情 SVGA 下载后的本地文件路径
     */
    public String filePath;

    public HWSeatExpressionEvent(JSONObject object) {
        super(object);
        // Taken before any parsing, so rawJson holds the whole incoming object as text, including
        // keys this class does not parse.
        rawJson = object.toString();

        roomId = JsonUtils.getString("roomId", object);

        JSONObject fromJo = JsonUtils.getJSONObject(object, "from");
        // fromUser is always a new LiveUser, whatever the from object holds; parseJson then fills
        // it.
        fromUser = new LiveUser();
        fromUser.parseJson(fromJo);

        // The try wraps the whole loop, so a JSONException on one element stops all further
        // parsing. For example, with three entries where the second is not an object, toUsers
        // keeps only the first.
        try {
            JSONArray toArray = JsonUtils.getJSONArray(object, "to");
            for (int i = 0; i < toArray.length(); i++) {
                LiveUser to = new LiveUser();
                to.parseJson(toArray.getJSONObject(i));
                toUsers.add(to);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject propJo = JsonUtils.getJSONObject(object, "prop");
        // prop is always a new LiveBadgeInfo, built from whatever getJSONObject returned for the
        // prop key.
        prop = new LiveBadgeInfo(propJo);
    }

    public void setFromUser(LiveUser fromUser) {
        this.fromUser = fromUser;
    }

    public void setToUsers(ArrayList<LiveUser> toUsers) {
        this.toUsers = toUsers;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public LiveUser getFromUser() {
        return fromUser;
    }

    public String getRawJson() {
        return rawJson;
    }

    public LiveBadgeInfo getProp() {
        return prop;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<LiveUser> getToUsers() {
        return toUsers;
    }

    public void setProp(LiveBadgeInfo prop) {
        this.prop = prop;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
