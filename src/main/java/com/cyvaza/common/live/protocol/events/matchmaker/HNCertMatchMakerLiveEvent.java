/*
 * Same layout as the lovers-certification event but for the matchmaker certification flow, and
 * without a room id: change type, reId, sender and receiver.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

// 婚恋师认证
public class HNCertMatchMakerLiveEvent extends LiveEvent {
    public static int CHANGE_TYPE_1 = 1; // reId=2 类型消息
    public static int CHANGE_TYPE_2 = 2; // reId=1 类型消息
    public static int CHANGE_TYPE_3 = 3; // 邀请返回超时最大等待时长
    public static int CHANGE_TYPE_4 = 4; // 邀请通知超时

    public int changeType;
    public String reId;
    public LiveUser sender = new LiveUser(); //发送者 reId=1
    public LiveUser receiver = new LiveUser(); //被邀请者 reId=2

    public HNCertMatchMakerLiveEvent(JSONObject obj) {
        super(obj);

        changeType = JsonUtils.getInt("changeType", obj);
        reId = JsonUtils.getString("reId", obj);
        // Both users already exist, so parseJson fills them in place; per the field comments, reId
        // tells which of the two the message is about.
        sender.parseJson(JsonUtils.getJSONObject(obj, "sender"));
        receiver.parseJson(JsonUtils.getJSONObject(obj, "receiver"));
    }
}
