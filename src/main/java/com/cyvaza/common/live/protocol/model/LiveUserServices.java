/*
 * Holds one chat-room dress-up service entry (an id, icon, description and integer type), filled
 * either through the setters or in one pass from a JSONObject. The fields are public and also
 * exposed through getters and setters. The class is Serializable, so it can go wherever Java
 * serialization is used.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * description: 聊天室装扮
 */
public class LiveUserServices implements Serializable {

    /**
     * 装扮服务id
     */
    public String serviceId;
    /**
     * 装扮服务图标
     */
    public String serviceIcon;
    /**
     * 描述
     */
    public String desc;

    /**
     * 类型
     */
    public int type;

    /**
     * A fixed tag constant that nothing in this class reads.
     */
    public static final String SOURCE_TAG = "GFTJ";

    /**
     * Leaves the strings null and type at 0 for callers that fill the object through setters.
     */
    public LiveUserServices() {
    }

    public String getDesc() {
        return desc;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads the keys "serviceId", "serviceIcon", "desc" and "type" from jo through JsonUtils; a
     * missing key is handled however JsonUtils handles it.
     */
    public LiveUserServices(JSONObject jo) {
        this.serviceId = JsonUtils.getString("serviceId", jo);
        this.serviceIcon = JsonUtils.getString("serviceIcon", jo);
        this.desc = JsonUtils.getString("desc", jo);
        this.type = JsonUtils.getInt("type", jo);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
