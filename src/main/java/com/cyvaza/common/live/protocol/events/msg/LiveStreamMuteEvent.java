/*
 * Decodes a mic-mute command: the isMute flag is stored as mute, and the target user keeps only
 * the uid from targetUser.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * 禁麦
 */
public class LiveStreamMuteEvent extends LiveEvent {

    public int mute;
    public LiveUser targetUser;

    public LiveStreamMuteEvent(JSONObject obj) {
        super(obj);

        // The JSON key isMute maps to the field mute; setMute and getMute use the field name.
        mute = JsonUtils.getInt("isMute", obj);
        JSONObject jobj = JsonUtils.getJSONObject(obj, "targetUser");
        targetUser = new LiveUser();
        targetUser.setUserId(JsonUtils.getString("uid",jobj));

    }
    public void setTargetUser(LiveUser targetUser) {
        this.targetUser = targetUser;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getMute() {
        return mute;
    }

    public LiveUser getTargetUser() {
        return targetUser;
    }
}
