/*
 * Decodes a user-blocked-in-room message: change type, a kick reason and the blocked user. Setters
 * let callers replace each field after parsing.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * 直播间用户被拉黑
 */
public class LiveBlackListEvent extends LiveEvent {

    /**
     * Empty reason means no dialog is shown, so a caller should test for the empty string rather
     * than only for null.
     */
    public String reason;		//标识被踢出直播间的原因，如果为""，则不弹框
    public int changeType;
    public LiveUser user;

    public LiveBlackListEvent(JSONObject obj) {
        super(obj);

        changeType = JsonUtils.getInt("changeType", obj);
        reason = JsonUtils.getString("reason", obj);
        // Only uid is copied from the nested user object into a fresh LiveUser; nickname and the
        // other profile fields are not filled here.
        JSONObject jobj = JsonUtils.getJSONObject(obj, "user");
        user = new LiveUser();
        user.setUserId(JsonUtils.getString("uid",jobj));

    }
    public void setUser(LiveUser user) {
        this.user = user;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getReason() {
        return reason;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
