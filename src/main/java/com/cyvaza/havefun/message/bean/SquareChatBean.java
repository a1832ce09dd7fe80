/*
 * Holds a square chat's name, room uid and group id. The JSON constructor fills them from the keys
 * "title", "uid" and "groupId".
 */
package com.cyvaza.havefun.message.bean;

import app.util.JsonUtils;

import org.json.JSONObject;

public class SquareChatBean {

    public String squreName;
    public String roomUid;
    public String groupId;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Leaves all three fields null so they can be filled through the setters.
     */
    public SquareChatBean() {

    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getSqureName() {
        return squreName;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public void setSqureName(String squreName) {
        this.squreName = squreName;
    }

    public SquareChatBean(JSONObject data) {
        // The "title" key is stored as squreName.
        setSqureName(JsonUtils.getString("title", data));
        setRoomUid(JsonUtils.getString("uid", data));
        setGroupId(JsonUtils.getString("groupId", data));
    }
}
