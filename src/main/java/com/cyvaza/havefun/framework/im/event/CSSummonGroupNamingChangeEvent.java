/*
 * Reads a title-change message: a status code in every case, and the holder's uid, nickname and
 * avatar only when the message carries a "titleUser" key. Without that key the three strings stay
 * null, so readers must check them before use.
 */
package com.cyvaza.havefun.framework.im.event;

import app.util.JsonUtils;

import com.cyvaza.havefun.framework.im.CSLiveEvent;

import org.json.JSONObject;

/**
  高贵头衔变化
 */
public class CSSummonGroupNamingChangeEvent extends CSLiveEvent {

    public int status;

    /**
     * 头衔数据
     */
    public String uid;

    public String nickname;

    public String avatar;

    public CSSummonGroupNamingChangeEvent(JSONObject jsonObject) {
        super(jsonObject);
        // Status is read before the optional block, so it is set whether or not a holder is
        // present.
        status = JsonUtils.getInt("status", jsonObject);

        // has() tests only that the key exists; its value is then fetched through
        // JsonUtils.getJSONObject and its three keys are read from it.
        if (jsonObject.has("titleUser")) {
            JSONObject titleUser = JsonUtils.getJSONObject(jsonObject, "titleUser");
            uid = JsonUtils.getString("uid", titleUser);
            nickname = JsonUtils.getString("nickname", titleUser);
            avatar = JsonUtils.getString("avatar", titleUser);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
