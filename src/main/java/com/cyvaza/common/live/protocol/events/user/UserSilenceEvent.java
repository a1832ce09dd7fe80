/*
 * Parses a mute or unmute notice into a change type, a reason and the affected user.
 */
package com.cyvaza.common.live.protocol.events.user;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSilenceEvent extends LiveEvent {

    /**
     * The plain values are 1 and 2, and the admin variants add 10 to them, giving 11 and 12.
     */
    public static final int CHANGE_TYPE_SILENCE = 1;    //禁言
    public static final int CHANGE_TYPE_UNSILENCE = 2;  //取消禁言
    public static final int CHANGE_TYPE_ADMIN_SILENCE = 11;
    public static final int CHANGE_TYPE_ADMIN_UNSILENCE = 12;

    public int changeType;
    public LiveUser user = new LiveUser();
    public String reason;

    public UserSilenceEvent(JSONObject json) {
        super(json);
        try {
            changeType = JsonUtils.getInt("changeType", json);
            reason = JsonUtils.getString("reason", json);
            // Parsed last, so a missing "user" object leaves changeType and reason filled and user
            // at its defaults.
            user.parseJson(json.getJSONObject("user"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
