/*
 * Turns a JSON object into a noble-role record. The JSONObject constructor copies the scalar keys
 * through JsonUtils and builds one AuthsBean per entry of the "auths" array, and each AuthsBean
 * copies its own keys the same way. The no-argument constructors leave every field at its Java
 * default, so callers can fill them with setters instead. All fields are public, so setters and
 * direct assignment change the same state.
 */
package com.cyvaza.havefun.framework.bean;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleRoleBean {

    public String junZhuName;
    public String imgUrl;
    public int code;
    public int lingZhuEx;
    public String lingZhuName;
    public int junZhuEx;
    public String name;
    public int nobilitEx;
    /**
     * Stays null when the source JSON has no "auths" key, but becomes a list, possibly empty,
     * whenever the key exists, so readers must handle both null and empty.
     */
    public List<AuthsBean> auths;

    public NobleRoleBean() {
    }

    public List<AuthsBean> getAuths() {
        return auths;
    }

    public int getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJunZhuEx() {
        return junZhuEx;
    }

    public String getJunZhuName() {
        return junZhuName;
    }

    public int getLingZhuEx() {
        return lingZhuEx;
    }

    public String getLingZhuName() {
        return lingZhuName;
    }

    public String getName() {
        return name;
    }

    public int getNobilitEx() {
        return nobilitEx;
    }

    public void setAuths(List<AuthsBean> auths) {
        this.auths = auths;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJunZhuEx(int junZhuEx) {
        this.junZhuEx = junZhuEx;
    }

    public void setJunZhuName(String junZhuName) {
        this.junZhuName = junZhuName;
    }

    public void setLingZhuEx(int lingZhuEx) {
        this.lingZhuEx = lingZhuEx;
    }

    public void setLingZhuName(String lingZhuName) {
        this.lingZhuName = lingZhuName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNobilitEx(int nobilitEx) {
        this.nobilitEx = nobilitEx;
    }

    /**
     * Key names must match the JSON exactly, including the spelling "nobilitEx". For a missing
     * scalar key the field gets whatever JsonUtils returns, since no default is applied here.
     */
    public NobleRoleBean(JSONObject jsonObject) {
        setJunZhuName(JsonUtils.getString("junZhuName", jsonObject));
        setImgUrl(JsonUtils.getString("imgUrl", jsonObject));
        setCode(JsonUtils.getInt("code", jsonObject));
        setLingZhuEx(JsonUtils.getInt("lingZhuEx", jsonObject));
        setLingZhuName(JsonUtils.getString("lingZhuName", jsonObject));
        setJunZhuEx(JsonUtils.getInt("junZhuEx", jsonObject));
        setName(JsonUtils.getString("name", jsonObject));
        setNobilitEx(JsonUtils.getInt("nobilitEx", jsonObject));
        // has() is checked first, so a response without "auths" leaves the field null instead of
        // setting an empty list.
        if (jsonObject.has("auths")) {
            List<AuthsBean> authsBeanList = new ArrayList<>();
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "auths");
            if (jsonArray.length() > 0) {
                // Entries are parsed in array order. For example, an array of three where index 1
                // is a plain string produces two AuthsBeans, one for index 0 and one for index 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1;
                    try {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        authsBeanList.add(new AuthsBean(jsonObject1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            setAuths(authsBeanList);
        }

    }

    /**
     * One privilege entry of a role, with separate image links for its enabled and disabled states
     * plus the int hashAuth, all read from one element of the "auths" array.
     */
    public static class AuthsBean {

        public String note;
        public int code;
        public String name;
        public String imgUrlDisable;
        public int hashAuth;
        public String imgUrlEnable;

        public int getCode() {
            return code;
        }

        public int getHashAuth() {
            return hashAuth;
        }

        public String getImgUrlDisable() {
            return imgUrlDisable;
        }

        public String getImgUrlEnable() {
            return imgUrlEnable;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setHashAuth(int hashAuth) {
            this.hashAuth = hashAuth;
        }

        public void setImgUrlDisable(String imgUrlDisable) {
            this.imgUrlDisable = imgUrlDisable;
        }

        public void setImgUrlEnable(String imgUrlEnable) {
            this.imgUrlEnable = imgUrlEnable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }
        /**
         * Reads six keys whose spelling must match the JSON exactly. Nothing here checks that any
         * key is present; the values are whatever JsonUtils returns.
         */
        public AuthsBean(JSONObject jsonObject) {

            setNote(JsonUtils.getString("note", jsonObject));
            setCode(JsonUtils.getInt("code", jsonObject));
            setName(JsonUtils.getString("name", jsonObject));
            setImgUrlDisable(JsonUtils.getString("imgUrlDisable",jsonObject));
            setHashAuth(JsonUtils.getInt("hashAuth",jsonObject));
            setImgUrlEnable(JsonUtils.getString("imgUrlEnable",jsonObject));
        }

        public AuthsBean() {
        }
    }
}
