/*
 * Parses a notice that a user gained or lost a service. changeType is CHANGE_TYPE_ADD or
 * CHANGE_TYPE_REMOVE, and serviceId is a string such as one of the SERVICE_ constants; the user
 * and a diamond count come with it.
 */
package com.cyvaza.common.live.protocol.events.user;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServicesChangedEvent extends LiveEvent {

    public static final int CHANGE_TYPE_ADD = 1;
    public static final int CHANGE_TYPE_REMOVE = 2;

    /**
     * serviceId is not checked against these constants, so any string from the JSON is stored as
     * is.
     */
    public static final String SERVICE_S12 = "s12";      //五人连麦
    public static final String SERVICE_S22 = "s22";      //付费
    public static final String SERVICE_S6 = "s6";
    public static final String SERVICE_S7 = "s7";
    public static final String SERVICE_S9 = "s9";
    public static final String SERVICE_S8 = "s8";       //密聊
    public static final String SERVICE_S10 = "s10";     //上麦
    public static final String SERVICE_A1S10 = "a1s10";

    public int changeType;
    public String serviceId;
    public LiveUser user = new LiveUser();
    public int diamondCount;

    public UserServicesChangedEvent(JSONObject json) {
        super(json);
        try {
            changeType = JsonUtils.getInt("changeType", json);
            serviceId = JsonUtils.getString("serviceId", json);
            // If "user" is missing or not an object, the catch fires here: changeType and
            // serviceId are kept and diamondCount stays 0.
            user.parseJson(json.getJSONObject("user"));
            diamondCount = JsonUtils.getInt("diamondCount", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
     }
}
