/*
 * Holds one family's details along with its owner's profile. It is filled either through setters
 * after the no-argument constructor, or from a JSON response item. The JSON constructor reads two
 * optional nested objects and copies their keys onto fields through the setters, leaving any
 * absent section at its defaults. Key names differ from field names in places, so renaming a field
 * or key means updating that mapping.
 */
package app.lorlavan.message.model;

import app.util.JsonUtils;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONObject;

public class FamilyBean {
    public String account;
    public String familyId;
    public String ownerUid;
    public String familyName;
    public String notice;
    public int userCount;
    public int grade;
    public String medalUrl;
    /**
     * Starts false and is never read from JSON, so only setEnabled changes it.
     */
    public boolean enabled = false;

    public UserInfoBean userInfo;

    /**
     * Leaves every field at its default (null, 0, false) for callers that fill it through setters.
     */
    public FamilyBean() {}

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getNotice() {
        return notice;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getGrade() {
        return grade;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAccount() {
        return account;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    // Reads the optional "userInfo" and "familyInfo" objects of the response item
    public FamilyBean(JSONObject outer) {
        // Checked with has, so a missing userInfo section leaves userInfo null; a null outer
        // throws NullPointerException here.
        if (outer.has("userInfo")) {
            JSONObject info = JsonUtils.getJSONObject(outer, "userInfo");
            this.userInfo = new UserInfoBean();
            userInfo.setUid(JsonUtils.getString("uid", info));
            userInfo.setSex(JsonUtils.getString("sex", info));
            // The JSON key is nickName but the setter is setNickname, and age is read as a string
            // rather than an int.
            userInfo.setNickname(JsonUtils.getString("nickName", info));
            userInfo.setAvatar(JsonUtils.getString("avatar", info));
            userInfo.setAge(JsonUtils.getString("age", info));

            setUserInfo(userInfo);
        }

        if (outer.has("familyInfo")) {
            JSONObject family = JsonUtils.getJSONObject(outer, "familyInfo");
            setAccount(JsonUtils.getString("account", family));
            // JSON keys id, uid and name map to familyId, ownerUid and familyName. For example,
            // {"familyInfo":{"id":"7","name":"x"}} yields familyId "7", familyName "x" and a null
            // userInfo.
            setFamilyId(JsonUtils.getString("id", family));
            setOwnerUid(JsonUtils.getString("uid", family));
            setFamilyName(JsonUtils.getString("name", family));
            setNotice(JsonUtils.getString("notice", family));
            setUserCount(JsonUtils.getInt("userCount", family));
            setGrade(JsonUtils.getInt("grade", family));
            setMedalUrl(JsonUtils.getString("medalUrl", family));
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
