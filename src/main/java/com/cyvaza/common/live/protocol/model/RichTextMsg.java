/*
 * Describes one segment of a rich chat message, filled from a JSONObject whose keys match the
 * field names. TYPE_TEXT (1) and TYPE_IMAGE (2) name the two type values.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * description: 富消息model
 */
public class RichTextMsg implements Serializable {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public int type;
    public String imageName;
    public String text;
    public String color;
    /**
     * Starts at 0, but the JSON constructor overwrites it with whatever JsonUtils.getInt returns
     * for "underline".
     */
    public int underline = 0;
    public String click;

    public RichTextMsg() {
    }

    public RichTextMsg(JSONObject richMsg) {
        this.type = JsonUtils.getInt("type", richMsg);
        this.imageName = JsonUtils.getString("imageName", richMsg);
        this.text = JsonUtils.getString("text", richMsg);
        this.color = JsonUtils.getString("color", richMsg);
        this.underline = JsonUtils.getInt("underline", richMsg);
        this.click = JsonUtils.getString("click", richMsg);
    }
}
