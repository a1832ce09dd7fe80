/*
 * Holds a user's profile fields (avatar, id, area, age, nickname, sex and a detail string) read
 * from one JSON object, for use inside call records and events. Every value, age included, is kept
 * as the String that JsonUtils.getString returns, so callers parse numbers themselves. The JSON
 * constructor fills all seven fields through their setters, and the no-argument constructor leaves
 * them null. It is Serializable so that an owning CSImCallInfo can be serialized along with it.
 */
package com.cyvaza.havefun.framework.im.bean;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CSImUserInfo implements Serializable {
    public String avatar;
    public String userId;
    public String area;
    public String age;
    public String nickname;
    public String loveTypeDetails;
    public String sex;

    public CSImUserInfo(JSONObject object)
    {
        setAvatar(JsonUtils.getString("avatar",object));
        // Reads the key "userID" (capital ID) into userId, so the key spelling must match the
        // sender's JSON.
        setUserId(JsonUtils.getString("userID",object));
        setArea(JsonUtils.getString("area",object));
        // Age stays text here; for example, "25" is not converted to a number.
        setAge(JsonUtils.getString("age",object));
        setNickname(JsonUtils.getString("nickname",object));
        setLoveTypeDetails(JsonUtils.getString("loveTypeDetails",object));
        setSex(JsonUtils.getString("sex",object));
    }

    public String getAge() {
        return this.age;
    }

    public String getArea() {
        return this.area;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getLoveTypeDetails() {
        return this.loveTypeDetails;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getSex() {
        return this.sex;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CSImUserInfo() {}
}
