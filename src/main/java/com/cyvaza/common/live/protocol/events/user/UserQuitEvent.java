/*
 * Parses a viewer-exit message into the leaving user and the room's viewer count.
 */
package com.cyvaza.common.live.protocol.events.user;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuitEvent extends LiveEvent {

    public LiveUser exiter = new LiveUser();
    public int viewerCount;

    public UserQuitEvent(JSONObject json) {
        super(json);

        try {
            // Read before viewerCount, so a missing "exiter" object throws and viewerCount stays
            // 0.
            exiter.parseJson(json.getJSONObject("exiter"));
            viewerCount = JsonUtils.getInt("viewerCount", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
