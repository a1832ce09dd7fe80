/*
 * Decodes an incoming-call invite: title and subtitle come from the top level, and the caller's
 * profile comes from sendUserInfo, mapped field by field into a new LiveUser.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * 来电消息
 */
public class LiveQChatInviteEvent extends LiveEvent {
    public String title;
    public int recordTime;	//0非语音通话 大于0属于老版本兼容的语音通话（可取消）
    public String subtitle;
    public LiveUser sender;

    public LiveQChatInviteEvent(JSONObject obj) {
        super(obj);

        title = JsonUtils.getString("title", obj);
        subtitle = JsonUtils.getString("subtitle", obj);
        sender  = new LiveUser();
        JSONObject jsSend = JsonUtils.getJSONObject(obj, "sendUserInfo");
        sender.setUserId(JsonUtils.getString("user_id",jsSend));
        // gender 1 becomes "m"; any other value, such as 2, becomes "f".
        sender.setSex(JsonUtils.getInt("gender",jsSend)==1?"m":"f");
        sender.setNickname(JsonUtils.getString("nickname",jsSend));
        sender.setAge(JsonUtils.getInt("age",jsSend));
        sender.setAvatar(JsonUtils.getString("headPhotoUrl",jsSend));
        // recordTime is taken from sendUserInfo, not from the top-level object.
        recordTime = JsonUtils.getInt("recordTime", jsSend);
    }
}
