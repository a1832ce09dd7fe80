/*
 * Builds a red-packet event from a JSON message: the room id, then the sender as a LiveUser and
 * the envelope as a PropAnimationOrder, each filled from its own nested object.
 */
package com.cyvaza.common.live.protocol.events.redpacket;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.PropAnimationOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketEvent extends LiveEvent {

    public RedPacketEvent(JSONObject json) {
        super(json);
        roomId = JsonUtils.getString("roomId", json);
        try {
            // Sender is parsed before the envelope, so a missing or non-object "sender" throws
            // here and leaves redEnvelope at its empty default.
            sender.parseJson(json.getJSONObject("sender"));
            redEnvelope.fromJson(json.getJSONObject("redEnvelope"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String roomId = "";
    public LiveUser sender = new LiveUser();
    public PropAnimationOrder redEnvelope = new PropAnimationOrder();
}
