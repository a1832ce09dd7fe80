/*
 * Builds an IM event from JSON. The LiveEvent base parses the common fields, such as msgType, and
 * then every related user is collected into users in a fixed order: giftSUser, entrant, user, then
 * each object in the users array. getUsers and getUserList return that same list.
 */
package com.cyvaza.havefun.framework.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * IM 自定义消息事件的基类：msgType 与事件相关的用户（送礼人、进场用户或 users 列表）
 */
public class CSLiveEvent extends LiveEvent implements Serializable {

    /* 事件相关的用户；页面用它过滤本人的事件 */
    public ArrayList<LiveUser> users = new ArrayList<>();

    public CSLiveEvent(JSONObject jsonObject) {
        super(jsonObject);
        addUser(jsonObject.optJSONObject("giftSUser"));
        addUser(jsonObject.optJSONObject("entrant"));
        addUser(jsonObject.optJSONObject("user"));
        JSONArray array = jsonObject.optJSONArray("users");
        // Because the null check sits in the loop condition, a missing users array adds nothing.
        for (int i = 0; array != null && i < array.length(); i++) {
            addUser(array.optJSONObject(i));
        }
    }

    private void addUser(JSONObject userJson) {
        // Absent keys and array entries that are not objects come back as null and are skipped.
        if (userJson == null) {
            return;
        }
        LiveUser user = new LiveUser();
        user.parseJson(userJson);
        users.add(user);
    }

    public int getEventType() {
        return msgType;
    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }

    public ArrayList<LiveUser> getUserList() {
        return users;
    }
}
