/*
 * Parses a user identity change in a room. isManager and roomId come from the top level, and the
 * user details come from the nested user object.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * 用户身份变化
 */
public class UserIdentityChangeEvent extends LiveEvent {

    /**
     * user
     * 身份变化的用户
     */
    public LiveUser user = new LiveUser();

    /**
     * 是否为管理员
     */
    public int isManager;

    /**
     * 房间id
     */
    public String roomId;

    public UserIdentityChangeEvent(JSONObject object) {
        super(object);

        isManager = JsonUtils.getInt("isManager", object);

        // user is created by its field initializer, which runs after super(object) and before this
        // body. parseJson is therefore called on an existing LiveUser.
        user.parseJson(JsonUtils.getJSONObject(object, "user"));

        roomId = JsonUtils.getString("roomId", object);
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIsManager() {
        return isManager;
    }

    public String getRoomId() {
        return roomId;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
