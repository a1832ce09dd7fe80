/*
 * Base for live-room events, holding the message type, the source app, the users to exclude and a
 * room id. Subclasses built from server JSON call the JSONObject constructor to fill the first
 * three, while events made in code use the int constructor or the empty one plus setters. All
 * fields are public and mutable, and the getters return the stored objects themselves.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveEvent implements Serializable {

    /**
     * Integer codes for msgType. Subclasses pass them to the int constructor or setMsgType, as
     * SubscriberQueueChangedEvent does with MSG_TYPE_3002, LiveMissionEvent with MSG_TYPE_1018 and
     * ScreenUpdataEvent with MSG_TYPE_3006.
     */
    public static final int MSG_TYPE_3000 = 3000;
    public static final int MSG_TYPE_3009 = 3009;

    public static final int MSG_TYPE_3010 = 3010;

    public static final int MSG_TYPE_3011 = 3011;

    public static final int MSG_TYPE_3001 = 3001;

    /**
     * 观众队列变化
     */
    public static final int MSG_TYPE_3002 = 3002;

    public static final int MSG_TYPE_3003 = 3003;

    public static final int MSG_TYPE_3004 = 3004;

    public static final int MSG_TYPE_3005 = 3005;

    public static final int MSG_TYPE_1031 = 1031;

    public static final int MSG_TYPE_1032 = 1032;

    public static final int MSG_TYPE_1000 = 1000;

    public static final int MSG_TYPE_1001 = 1001;

    public static final int MSG_TYPE_1002 = 1002;

    public static final int MSG_TYPE_1003 = 1003;

    public static final int MSG_TYPE_1004 = 1004;

    public static final int MSG_TYPE_1005 = 1005;
    public static final int MSG_TYPE_1006 = 1006;

    public static final int MSG_TYPE_1007 = 1007;

    public static final int MSG_TYPE_1008 = 1008;

    public static final int MSG_TYPE_1009 = 1009;

    public static final int MSG_TYPE_1010 = 1010;

    public static final int MSG_TYPE_1011 = 1011;

    public static final int MSG_TYPE_1012 = 1012;

    public static final int MSG_TYPE_4001 = 4001;

    public static final int MSG_TYPE_4002 = 4002;

    public static final int MSG_TYPE_4003 = 4003;

    public static final int MSG_TYPE_4004 = 4004;

    public static final int MSG_TYPE_4006 = 4006;

    public static final int MSG_TYPE_4007 = 4007;

    public static final int MSG_TYPE_4008 = 4008;

    public static final int MSG_TYPE_1013 = 1013;

    public static final int MSG_TYPE_1014 = 1014;

    public static final int MSG_TYPE_1015 = 1015;

    public static final int MSG_TYPE_1016 = 1016;

    public static final int MSG_TYPE_1017 = 1017;

    public static final int MSG_TYPE_1018 = 1018;

    public static final int MSG_TYPE_1019 = 1019;

    public static final int MSG_TYPE_1020 = 1020;

    public static final int MSG_TYPE_4300 = 4300;

    public static final int MSG_TYPE_1021 = 1021;

    public static final int MSG_TYPE_4301 = 4301;

    public static final int MSG_TYPE_1022 = 1022;

    public static final int MSG_TYPE_4302 = 4302;

    public static final int MSG_TYPE_1023 = 1023;
    public static final int MSG_TYPE_1024 = 1024;
    public static final int MSG_TYPE_1025 = 1025;
    public static final int MSG_TYPE_1028 = 1028;
    public static final int MSG_TYPE_1029 = 1029;
    public static final int MSG_TYPE_1030 = 1030;
    public static final int MSG_TYPE_430001 = 430001;

    public static final int MSG_TYPE_4311 = 4311;


    public static final int MSG_TYPE_3006 = 3006;

    public static final int MSG_TYPE_3007 = 3007;

    public static final int MSG_TYPE_3008 = 3008;


    /**
     * 消息来源
     */
    public String fromApp;

    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 忽略该事件的人群
     */
    public ArrayList<LiveUser> excludeUsers = new ArrayList<>();

    /**
     * Leaves msgType at 0 and fromApp and roomId null; excludeUsers is still an empty list from
     * its initializer.
     */
    public LiveEvent() {

    }

    /**
     * Used by subclasses that bypass the JSON constructor, such as EmotionWallEvent and
     * LiveMissionEvent, to stamp their type.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromApp() {
        return fromApp;
    }

    public int getMsgType() {
        return msgType;
    }

    public ArrayList<LiveUser> getExcludeUsers() {
        return excludeUsers;
    }

    /**
     * Reads "msgType" and "fromApp" through JsonUtils, then builds one LiveUser per "excludeUsers"
     * entry carrying only its "uid"; the other user fields keep LiveUser's defaults.
     */
    public LiveEvent(JSONObject jsonObject) {
        msgType = JsonUtils.getInt("msgType", jsonObject);
        fromApp = JsonUtils.getString("fromApp", jsonObject);
        try {
            JSONArray array = JsonUtils.getJSONArray(jsonObject, "excludeUsers");
            // A JSONException ends the loop rather than skipping the entry: with three entries and
            // a non-object second one, only the first is kept.
            for (int i = 0; i < array.length(); i++) {
                LiveUser excludeUser = new LiveUser();
                String uid = JsonUtils.getString("uid", array.getJSONObject(i));
                excludeUser.setUserId(uid);
                excludeUsers.add(excludeUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the caller's list itself instead of a copy, so changes through either reference are
     * seen by both.
     */
    public void setExcludeUsers(ArrayList<LiveUser> excludeUsers) {
        this.excludeUsers = excludeUsers;
    }

    /**
     * Room the event belongs to; set on events built locally (LiveMessageBuilder).
     */
    public String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    /**
     * Reads no JSON: only msgType is set, leaving fromApp and roomId null and excludeUsers empty.
     */
    public LiveEvent(int msgType) {
        this.msgType = msgType;
    }

}
