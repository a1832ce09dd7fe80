/*
 * Decodes a link-mic queue change from JSON. The change type says whether the applicant is added
 * or removed, and the nested user object fills the LiveUser created at declaration.
 */
package com.cyvaza.common.live.protocol.events.linkmac;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间连麦相关消息
 */
public class InviteLinkMicQueueEvent extends LiveEvent {
    /**添加申请人到申请列表*/
    public static final int CHANGE_TYPE_1 = 1;
    /**将申请人从申请列表去除*/
    public static final int CHANGE_TYPE_2 = 2;

    public int changeType;
    public LiveUser user = new LiveUser();

    public InviteLinkMicQueueEvent(JSONObject obj) {
        super(obj);

        changeType = JsonUtils.getInt("changeType",obj);
        try {
            // getJSONObject throws when user is absent or not an object; the error is only
            // printed, and user stays the blank LiveUser instead of becoming null.
            user.parseJson(obj.getJSONObject("user"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
