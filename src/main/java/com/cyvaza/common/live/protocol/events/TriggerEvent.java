/*
 * Reads the common event fields, a "triggerEventType" integer, and a showPanel flag that comes
 * from the "isShowPanel" key, whose name differs from the field's.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

public class TriggerEvent extends LiveEvent{


    /**
     * 触发事件类型
     */
    public int triggerEventType;

    public boolean showPanel;

    public TriggerEvent(JSONObject jsonObject) {
        super(jsonObject);
        triggerEventType = JsonUtils.getInt("triggerEventType",jsonObject);
        showPanel = JsonUtils.getBoolean("isShowPanel",jsonObject);
    }
}
