/*
 * Extends ChatUser with the user's display attributes: level, identity type, noble code and badge
 * image, family name, family level and membership flag, and a tag list. Only userType carries the
 * ORMLite @DatabaseField annotation, so it is the only field in this class marked for persistence.
 */
package com.cyvaza.havefun.message.bean;

import app.chat.model.ChatUser;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：给扩展IM用户
 */
public class HWChatUser extends ChatUser {

    // 用户等级
    public int userLevel;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    // 用户身份
    @DatabaseField
    public int userType = -1;

    /**
     * userType starts at -1, unlike the other int fields, which start at 0, so an unset identity
     * can be told apart from type 0.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    // 贵族等级
    public int nobleCode;
    // 贵族标识图片url
    public String nobleImageUrl;
    // 工会名称
    public String familyName;
    // 工会等级
    public int familyLevel;
    //是否有工会
    public boolean isInFamily = false;

    /**
     * The field and its getter share the name isInFamily, while the setter is setInFamily.
     */
    public boolean isInFamily() {
        return isInFamily;
    }

    public void setInFamily(boolean inFamily) {
        isInFamily = inFamily;
    }

    // 用户标签
    public List<String> flagList = new ArrayList<>();
    

    public int getNobleCode() {
        return nobleCode;
    }

    public void setNobleCode(int nobleCode) {
        this.nobleCode = nobleCode;
    }

    public String getNobleImageUrl() {
        return nobleImageUrl;
    }

    public void setNobleImageUrl(String nobleImageUrl) {
        this.nobleImageUrl = nobleImageUrl;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(int familyLevel) {
        this.familyLevel = familyLevel;
    }

    /**
     * Returns the list object itself and there is no setter; callers add tags to it in place, and
     * it starts empty rather than null.
     */
    public List<String> getFlagList() {
        return flagList;
    }


}
