/*
 * Decodes a link-mic participant change from JSON: the change type (one of CHANGE_TYPE_1 to
 * CHANGE_TYPE_6), the room id and a nested participant object. setRoomId lets a caller overwrite
 * the room id after parsing.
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
public class LinkMicEvent extends LiveEvent {
    /** 用户离开主持人的一度连麦嘉宾*/
    public static final int CHANGE_TYPE_1 = 1;
    /** 用户加入主持人的一度连麦嘉宾*/
    public static final int CHANGE_TYPE_2 = 2;
    /** 用户离开主持人的二度连麦嘉宾*/
    public static final int CHANGE_TYPE_3 = 3;
    /** 用户加入主持人的二度连麦嘉宾*/
    public static final int CHANGE_TYPE_4 = 4;
    /** 用户离开房间*/
    public static final int CHANGE_TYPE_5 = 5;
    /** 用户加入房间*/
    public static final int CHANGE_TYPE_6 = 6;

    public int changeType;
    public String roomId;
    /**
     * Created at declaration, so it is never null even when parsing the participant fails.
     */
    public LiveUser participant = new LiveUser();

    public LinkMicEvent(JSONObject obj){
        super(obj);

        changeType = JsonUtils.getInt("changeType",obj);
        roomId = JsonUtils.getString("roomId",obj);
        try {
            // A missing or non-object participant makes getJSONObject throw; the error is only
            // printed, and the constructor still completes with the other fields set.
            participant.parseJson(obj.getJSONObject("participant"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public int getChangeType(){
        return changeType;
    }

    public String getRoomId(){
        return roomId;
    }

}
