/*
 * Gathers a user's profile: mostly String fields copied from server JSON, plus nested holders for
 * guest, CP, family, voice and noble-role data. Parsing is split by section. parserBaseInfo fills
 * five base fields on this object, MyUserGuestBean and CpInfoBean parse their own JSON through
 * their parser methods, and callers attach the nested beans with the setters. FamilyInfoBean has
 * no parser and is filled only by setters. The photo list is created once and its contents are
 * replaced in place, so a reference taken from the getter stays current.
 */
package com.cyvaza.havefun.framework.bean;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Flags such as isIdCardAuth, isNameAuth, isFollow and isInRoom are Strings, not booleans, so
 * callers compare them as text. Only modifyPersonalInfo and isCompleteForBaseInfo are real
 * booleans.
 */
public class UserInfoBean {
    public String uid;
    public String hwId;
    public String phoneVerified;
    public String welroFenDomainName;
    public String phone;
    public String selfIntroduction;
    public String avatar;
    public String age;
    public String nickname;
    public String constellation;
    public String sex;
    public String cityName;
    public String provinceName;
    public String isIdCardAuth;
    public String isNameAuth;
    /**
     * Starts false on every new instance, and nothing in this class changes it except its setter.
     */
    public boolean modifyPersonalInfo = false;
    public int userStatus;
    /**
     * Created once with the instance and never reassigned by this class; setPhotoAlbumBeanList
     * changes its contents instead of the reference.
     */
    public List<PhotoAlbumBean> photoAlbumBeanList = new ArrayList<>();
    public String birthday;
    /**
     * fansCount and followedCount are Strings, so any arithmetic or sorting needs an explicit
     * parse by the caller. Compared as text, "10" sorts before "9".
     */
    public String fansCount;
    public String followedCount;
    public String isFollow;
    public String isInRoom;
    /**
     * 房间唯一id
     */
    public String inRoomId;

    /**
     * Null until a caller sets it, because no parser in this class creates the nested beans. The
     * same holds for myUserGuestBean, familyInfoBean, voiceBean and nobleRoleBean.
     */
    public CpInfoBean cpInfoBean;

    public int userLevel;

    public String allUserGroupID;

    public String hd;

    public int hw;

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public CpInfoBean getCpInfoBean() {
        return cpInfoBean;
    }

    public void setCpInfoBean(CpInfoBean cpInfoBean) {
        this.cpInfoBean = cpInfoBean;
    }

    public MyUserGuestBean myUserGuestBean;

    public String completePhone;
    /**
     * parserBaseInfo does not touch this field, so it keeps its earlier value (false for a new
     * bean) until setCompleteForBaseInfo is called.
     */
    public    boolean isCompleteForBaseInfo;
    public String officialCertification;

    public String getImSign() {
        return imSign;
    }

    public void setImSign(String imSign) {
        this.imSign = imSign;
    }

    public String imSign;

    public String isDisplayUTicket;

    public FamilyInfoBean familyInfoBean;

    /**
     * The raw familyInfo String is kept beside the separate familyInfoBean. This class never
     * derives one from the other, so they can disagree if only one is set.
     */
    public String familyInfo;

    public String getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(String familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfoBean getFamilyInfoBean() {
        return familyInfoBean;
    }

    public void setFamilyInfoBean(FamilyInfoBean familyInfoBean) {
        this.familyInfoBean = familyInfoBean;
    }

    /**
     * Stored apart from voiceBean with no link between the two, like familyInfo above.
     */
    public String voiceLikeInfo;

    public VoiceBean voiceBean;
    public NobleRoleBean nobleRoleBean;

    public MyUserGuestBean getMyUserGuestBean() {
        return myUserGuestBean;
    }

    public void setMyUserGuestBean(MyUserGuestBean myUserGuestBean) {
        this.myUserGuestBean = myUserGuestBean;
    }

    public void setNobleRoleBean(NobleRoleBean nobleRoleBean) {
        this.nobleRoleBean = nobleRoleBean;
    }

    public void setCompletePhone(String completePhone) {
        this.completePhone = completePhone;
    }

    public String getCompletePhone() {
        return completePhone;
    }

    public boolean isCompleteForBaseInfo() {
        return isCompleteForBaseInfo;
    }

    public void setCompleteForBaseInfo(boolean completeForBaseInfo) {
        isCompleteForBaseInfo = completeForBaseInfo;
    }

    public NobleRoleBean getNobleRoleBean() {
        return nobleRoleBean;
    }

    public VoiceBean getVoiceBean() {
        return voiceBean;
    }

    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;
    }

    public String getVoiceLikeInfo() {
        return voiceLikeInfo;
    }

    public void setVoiceLikeInfo(String voiceLikeInfo) {
        this.voiceLikeInfo = voiceLikeInfo;
    }

    public String getIsInRoom() {
        return isInRoom;
    }

    public void setIsInRoom(String isInRoom) {
        this.isInRoom = isInRoom;
    }

    public String getInRoomId() {
        return inRoomId;
    }

    public void setInRoomId(String inRoomId) {
        this.inRoomId = inRoomId;
    }

    public String getAllUserGroupID() {
        return allUserGroupID;
    }

    public void setAllUserGroupID(String allUserGroupID) {
        this.allUserGroupID = allUserGroupID;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public int getHw() {
        return hw;
    }

    public void setHw(int hw) {
        this.hw = hw;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getWelroFenDomainName() {
        return welroFenDomainName;
    }

    public void setWelroFenDomainName(String welroFenDomainName) {
        this.welroFenDomainName = welroFenDomainName;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(String phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    /**
     * Copies only uid, nickname, sex, avatar and age from the response and leaves every other
     * field as it was, so it can refresh a bean that is already filled. The JSON key is "nickName"
     * with a capital N, while the field is nickname.
     */
    public void parserBaseInfo(JSONObject rspData) {
        // bean is just this, so each set call writes straight into the current instance.
        UserInfoBean bean = this;
        bean.setUid(JsonUtils.getString("uid", rspData));
        bean.setNickname(JsonUtils.getString("nickName", rspData));
        bean.setSex(JsonUtils.getString("sex", rspData));
        bean.setAvatar(JsonUtils.getString("avatar", rspData));
        bean.setAge(JsonUtils.getString("age", rspData));
    }

    public boolean isModifyPersonalInfo() {
        return modifyPersonalInfo;
    }

    public void setModifyPersonalInfo(boolean modifyPersonalInfo) {
        this.modifyPersonalInfo = modifyPersonalInfo;
    }

    public String getOfficialCertification() {
        return officialCertification;
    }

    public void setOfficialCertification(String officialCertification) {
        this.officialCertification = officialCertification;
    }

    /**
     * Returns the String field rather than a boolean, despite the "is" prefix; the matching setter
     * is setDisplayUTicket.
     */
    public String isDisplayUTicket() {
        return isDisplayUTicket;
    }

    public void setDisplayUTicket(String displayUTicket) {
        isDisplayUTicket = displayUTicket;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIsIdCardAuth() {
        return isIdCardAuth;
    }

    public void setIsIdCardAuth(String isIdCardAuth) {
        this.isIdCardAuth = isIdCardAuth;
    }

    public String getIsNameAuth() {
        return isNameAuth;
    }

    public void setIsNameAuth(String isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public List<PhotoAlbumBean> getPhotoAlbumBeanList() {
        return photoAlbumBeanList;
    }

    /**
     * Clears and refills the existing list instead of storing the argument, so the caller's
     * elements are copied and later changes to the caller's list do not show here. With the list
     * created at construction, a null argument makes addAll throw a NullPointerException after the
     * list has already been cleared. Passing the list from getPhotoAlbumBeanList clears it before
     * copying, so three photos become zero.
     */
    public void setPhotoAlbumBeanList(List<PhotoAlbumBean> photoAlbumBeanList) {
        this.photoAlbumBeanList.clear();
        this.photoAlbumBeanList.addAll(photoAlbumBeanList);
    }

    /**
     * Prints only the scalar profile fields. The photo list, the nested beans and fields such as
     * imSign, hd, hw, userLevel and familyInfo are left out, so two beans with the same output can
     * still differ.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", hwId='" + hwId + '\'' +
                ", phoneVerified='" + phoneVerified + '\'' +
                ", welroFenDomainName='" + welroFenDomainName + '\'' +
                ", phone='" + phone + '\'' +
                ", selfIntroduction='" + selfIntroduction + '\'' +
                ", avatar='" + avatar + '\'' +
                ", age='" + age + '\'' +
                ", nickname='" + nickname + '\'' +
                ", constellation='" + constellation + '\'' +
                ", sex='" + sex + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", isIdCardAuth='" + isIdCardAuth + '\'' +
                ", isNameAuth='" + isNameAuth + '\'' +
                ", modifyPersonalInfo=" + modifyPersonalInfo +
                ", userStatus=" + userStatus +
                ", birthday='" + birthday + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", followedCount='" + followedCount + '\'' +
                ", isCompleteForBaseInfo=" + isCompleteForBaseInfo +
                '}';
    }

    /**
     * Guest data for the user: hasGuest decides whether the other three fields are read by
     * parserGuestInfo.
     */
    public static class MyUserGuestBean {

        public int hasGuest;
        public String guestAvatar;
        public String guestNickName;

        public String getGuestAvatar() {
            return guestAvatar;
        }

        public String getGuestNickName() {
            return guestNickName;
        }

        public String getGuestUid() {
            return guestUid;
        }

        public int getHasGuest() {
            return hasGuest;
        }

        public void setGuestAvatar(String guestAvatar) {
            this.guestAvatar = guestAvatar;
        }

        public void setGuestNickName(String guestNickName) {
            this.guestNickName = guestNickName;
        }

        public void setGuestUid(String guestUid) {
            this.guestUid = guestUid;
        }

        public void setHasGuest(int hasGuest) {
            this.hasGuest = hasGuest;
        }

        public String guestUid;
        /**
         * Leaves hasGuest at 0, which parserGuestInfo's check treats as no guest, until
         * parserGuestInfo or setHasGuest runs.
         */
        public  MyUserGuestBean(){

        }

        /**
         * Reads hasGuest first and copies the avatar, nickname and uid only when it is exactly 1.
         * Any other value leaves those three fields unchanged, so a reused instance keeps stale
         * details: parsing hasGuest 1 with guestUid "a", then hasGuest 0, leaves guestUid "a".
         */
        public void parserGuestInfo(JSONObject rspData){
            MyUserGuestBean myUserGuestBean = this;

            myUserGuestBean.setHasGuest(JsonUtils.getInt("hasGuest", rspData));
            if (myUserGuestBean.getHasGuest() == 1) {

                myUserGuestBean.setGuestAvatar(JsonUtils.getString("guestAvatar", rspData));
                myUserGuestBean.setGuestNickName(JsonUtils.getString("guestNickName", rspData));
                myUserGuestBean.setGuestUid(JsonUtils.getString("guestUid", rspData));

            }
        }
    }

    /**
     * CP data: the int has, kept next to the cp avatar, nickname, uid and the cpValue string.
     */
    public static class CpInfoBean {

        public int has;
        public String cpAvatar;
        public String cpNickName;
        public String cpUid;
        public String cpValue;

        public String getCpAvatar() {
            return cpAvatar;
        }

        public String getCpNickName() {
            return cpNickName;
        }

        public String getCpUid() {
            return cpUid;
        }

        public String getCpValue() {
            return cpValue;
        }

        public int getHas() {
            return has;
        }

        public void setCpAvatar(String cpAvatar) {
            this.cpAvatar = cpAvatar;
        }

        public void setCpNickName(String cpNickName) {
            this.cpNickName = cpNickName;
        }

        public void setCpUid(String cpUid) {
            this.cpUid = cpUid;
        }

        public void setCpValue(String cpValue) {
            this.cpValue = cpValue;
        }

        public void setHas(int has) {
            this.has = has;
        }

        /**
         * Leaves has at 0 and the strings null until parserCpInfo or the setters fill them.
         */
        public CpInfoBean(){
        }

        /**
         * Unlike parserGuestInfo, copies all five keys without checking has, so every field is
         * overwritten on each call, whatever has holds.
         */
        public void parserCpInfo(JSONObject rspData){
            CpInfoBean bean = this;
            bean.setHas(JsonUtils.getInt("has", rspData));
            bean.setCpAvatar(JsonUtils.getString("cpAvatar", rspData));
            bean.setCpNickName(JsonUtils.getString("cpNickName", rspData));
            bean.setCpUid(JsonUtils.getString("cpUid", rspData));
            bean.setCpValue(JsonUtils.getString("cpValue", rspData));
        }
    }

    /**
     * Family membership data with no parser of its own; every field is filled by setters or direct
     * assignment. userCount sits beside maxUserCount and points beside nextLevelPoints. role,
     * joinWay, inFamily, joinStatus and grade are int codes that this class does not interpret.
     */
    public static class FamilyInfoBean {

        public String familyUid;
        public String familyId;
        public int role;
        public int userCount;
        public String medalUrl;
        public String name;
        public int points;
        public int joinWay;
        public int inFamily;
        public int maxUserCount;
        public int account;
        /**
         * Both uid and familyUid are kept here, and nothing in this class ties one to the other.
         */
        public String uid;
        public int grade;

        public int getJoinStatus() {
            return joinStatus;
        }

        public void setJoinStatus(int joinStatus) {
            this.joinStatus = joinStatus;
        }

        public int joinStatus;

        public int getNextLevelPoints() {
            return nextLevelPoints;
        }

        public void setNextLevelPoints(int nextLevelPoints) {
            this.nextLevelPoints = nextLevelPoints;
        }

        public int nextLevelPoints;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String notice;

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getNotice() {
            return notice;
        }

        public int getGrade() {
            return grade;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getJoinMessage() {
            return joinMessage;
        }

        public void setJoinMessage(String joinMessage) {
            this.joinMessage = joinMessage;
        }

        public String joinMessage;

        public String getFamilyUid() {
            return familyUid;
        }

        public String getFamilyId() {
            return familyId;
        }

        public int getRole() {
            return role;
        }

        public int getUserCount() {
            return userCount;
        }

        public String getMedalUrl() {
            return medalUrl;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }

        public int getJoinWay() {
            return joinWay;
        }

        public int getInFamily() {
            return inFamily;
        }

        public int getMaxUserCount() {
            return maxUserCount;
        }

        public int getAccount() {
            return account;
        }

        public void setFamilyUid(String familyUid) {
            this.familyUid = familyUid;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public void setMedalUrl(String medalUrl) {
            this.medalUrl = medalUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setJoinWay(int joinWay) {
            this.joinWay = joinWay;
        }

        public void setInFamily(int inFamily) {
            this.inFamily = inFamily;
        }

        public void setMaxUserCount(int maxUserCount) {
            this.maxUserCount = maxUserCount;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }
}
