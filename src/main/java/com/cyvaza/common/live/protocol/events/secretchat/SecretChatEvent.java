/*
 * Carries a secret-chat state change read from JSON: whether it opened or closed, matching the two
 * CHANGE_TYPE constants, plus a duration.
 */
package com.cyvaza.common.live.protocol.events.secretchat;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

public class SecretChatEvent extends LiveEvent {

    public static final int CHANGE_TYPE_OPEN = 1;
    public static final int CHANGE_TYPE_CLOSE = 2;

    public int changeType;

    public int duration = -1;

    public SecretChatEvent(JSONObject json) {
        super(json);
        changeType = JsonUtils.getInt("changeType", json);
        // The -1 initializer is always replaced here by whatever JsonUtils.getInt returns for
        // "duration".
        duration = JsonUtils.getInt("duration", json);
    }
}
