/*
 * Parses a kick notice from JSON into a reason, a kick type that matches KICK_TYPE_NORMAL or
 * KICK_TYPE_ADMIN, and the kicked user.
 */
package com.cyvaza.common.live.protocol.events.user;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserKickedOutEvent extends LiveEvent {

    public static final int KICK_TYPE_NORMAL = 1;
    public static final int KICK_TYPE_ADMIN = 11;

    public String reason;
    public int kickType;
    public LiveUser kickedUser = new LiveUser();

    public UserKickedOutEvent(JSONObject json) {
        super(json);

        try {
            reason = JsonUtils.getString("reason", json);
            kickType = JsonUtils.getInt("kickType", json);
            // Runs last, so if "kickedUser" is missing or not an object, the JSONException is
            // printed while reason and kickType are already set.
            kickedUser.parseJson(json.getJSONObject("kickedUser"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
