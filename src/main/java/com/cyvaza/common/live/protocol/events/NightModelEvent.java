/*
 * Reads the common event fields and a "changeType" integer.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

//夜场变更消息
public class NightModelEvent extends LiveEvent {
    /**
     * Names the changeType values 1 and 2; the constructor stores any integer unchecked.
     */
    public static final int CHANGE_TYPE_ONE = 1;
    public static final int CHANGE_TYPE_TWO = 2;

    public int changeType;

    public NightModelEvent(JSONObject jsonObject){
        super(jsonObject);
        changeType = JsonUtils.getInt("changeType", jsonObject);
    }

}
