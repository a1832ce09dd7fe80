/*
 * Holds one pair of users shown with an entrance: a master and a guest. Each has uid, nickname,
 * avatar and sex copied from the nested JSON object of the same name, plus a pairType number
 * supplied by the caller. The entrance event builds these with pairType 1 for its "cppairs"
 * entries and 2 for its "guestPairs" entries. GuestBean and MasterBean have identical fields and
 * accessors but are separate types, so one cannot be assigned where the other is expected.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class EntrancePairsBean implements Serializable {

    public GuestBean guest;

    public MasterBean master;
    public int pairType;

    /**
     * pairType comes from the caller, not from the JSON; the constructor builds both beans fresh
     * from the "master" and "guest" sub-objects.
     */
    public EntrancePairsBean(JSONObject json, int pairType) {
        this.pairType = pairType;
        master  = new MasterBean();
        // Values are read from the nested object, so the same four keys appear under both "master"
        // and "guest".
        JSONObject things = JsonUtils.getJSONObject(json, "master");
        master.setAvatar(JsonUtils.getString("avatar", things));
        master.setUid(JsonUtils.getString("uid", things));
        master.setNickname(JsonUtils.getString("nickname", things));
        master.setSex(JsonUtils.getString("sex", things));
        guest = new GuestBean();
        JSONObject obj = JsonUtils.getJSONObject(json, "guest");
        guest.setAvatar(JsonUtils.getString("avatar", obj));
        guest.setUid(JsonUtils.getString("uid", obj));
        guest.setNickname(JsonUtils.getString("nickname", obj));
        guest.setSex(JsonUtils.getString("sex", obj));
    }

    /**
     * The setters replace the bean built by the constructor, and nothing links master and guest,
     * so either can be swapped alone.
     */
    public void setMaster(MasterBean master) {
        this.master = master;
    }

    public MasterBean getMaster() {
        return master;
    }

    public int getPairType() {
        return pairType;
    }

    public GuestBean getGuest() {
        return guest;
    }

    public void setGuest(GuestBean guest) {
        this.guest = guest;
    }

    public void setPairType(int pairType) {
        this.pairType = pairType;
    }

    /**
     * Serializable like the outer class; being a static nested class, it holds no reference to an
     * EntrancePairsBean instance.
     */
    public static class GuestBean implements Serializable{
        public String uid;
        public String nickname;
        public String avatar;
        public String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Same four string fields as GuestBean, filled from the "master" object instead.
     */
    public static class MasterBean implements Serializable {
        public String uid;
        public String nickname;
        public String avatar;
        public String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
