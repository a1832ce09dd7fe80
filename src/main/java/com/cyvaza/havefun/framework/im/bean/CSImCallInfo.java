/*
 * Turns one call record from a JSON message into a serializable value object. The JSON constructor
 * reads each key once through JsonUtils and stores it through the matching setter. The empty
 * constructor leaves every field at its default, to be filled by hand. The nested "userInfo"
 * object is handed to CSImUserInfo, so the caller's details live in a second object held by
 * reference.
 */
package com.cyvaza.havefun.framework.im.bean;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CSImCallInfo implements Serializable {
    public String callId;
    public String content;
    public String orderTime;
    public String status;
    public CSImUserInfo userInfo;
    public String income;
    public int free;

    public CSImCallInfo(JSONObject object)
    {
        // The JSON key is "callID" with a capital ID, while the field is callId; renaming either
        // side breaks the mapping.
        setCallId(JsonUtils.getString("callID",object));
        setContent(JsonUtils.getString("content",object));
        setOrderTime(JsonUtils.getString("orderTime",object));
        setStatus(JsonUtils.getString("status",object));
        // Built from the nested "userInfo" object rather than from the top level, unlike
        // CSSummonDiamondChangeEvent, which reads user fields from its own root.
        CSImUserInfo info = new CSImUserInfo(JsonUtils.getJSONObject(object,"userInfo"));
        setUserInfo(info);
        setIncome(JsonUtils.getString("income",object));
        setFree(JsonUtils.getInt("free",object));
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getContent() {
        return content;
    }

    public int getFree() {
        return free;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getStatus() {
        return status;
    }

    public CSImUserInfo getUserInfo() {
        return userInfo;
    }

    public String getCallId() {
        return callId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setUserInfo(CSImUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CSImCallInfo() {}
}
