/*
 * Decodes a lovers-certification invite message: change type, reId, room id, and the sender and
 * receiver users, each parsed from its own nested JSON object into a LiveUser created at
 * declaration.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

// 婚恋认证信息
public class HNCertLoversLiveEvent extends LiveEvent {
    public static int CHANGE_TYPE_1 = 1; // reId=2 类型消息
    public static int CHANGE_TYPE_2 = 2; // reId=1 类型消息
    public static int CHANGE_TYPE_3 = 3; // 邀请返回超时最大等待时长
    public static int CHANGE_TYPE_4 = 4; // 邀请通知超时

    public int changeType;
    public String reId;
    public String roomId;
    public LiveUser sender = new LiveUser(); //发送者 reId=1
    public LiveUser receiver = new LiveUser(); //被邀请者 reId=2

    public HNCertLoversLiveEvent(JSONObject obj) {
        super(obj);

        changeType = JsonUtils.getInt("changeType", obj);
        reId = JsonUtils.getString("reId", obj);
        roomId = JsonUtils.getString("roomId", obj);
        // The nested objects come through JsonUtils without a try/catch, so whatever it returns
        // for a missing key is handed straight to parseJson.
        sender.parseJson(JsonUtils.getJSONObject(obj, "sender"));
        receiver.parseJson(JsonUtils.getJSONObject(obj, "receiver"));
    }
}
