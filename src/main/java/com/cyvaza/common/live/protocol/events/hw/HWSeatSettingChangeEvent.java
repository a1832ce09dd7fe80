/*
 * Parses a seat setting change. The seat number comes from the top level, while status and uid are
 * read from the nested seatInfo object.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * Description: 麦位设置变化
 */
public class HWSeatSettingChangeEvent extends LiveEvent {
    /**
     * seatNo
     * 麦位号
     */
    public int seatNo = -1;

    /**
     * status
     * 麦位的状态
     */
    public int status;


    /**
     * uid:对应麦位的uid
     */
    public String uid;

    public HWSeatSettingChangeEvent(JSONObject object) {
        super(object);

        seatNo = JsonUtils.getInt("seatNo", object);
        // The local variable is named status and shadows the field, which is why the next line
        // must write this.status. Renaming either one needs care.
        JSONObject status = JsonUtils.getJSONObject(object, "seatInfo");
        this.status = JsonUtils.getInt("status", status);
        uid = JsonUtils.getString("uid", status);
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
