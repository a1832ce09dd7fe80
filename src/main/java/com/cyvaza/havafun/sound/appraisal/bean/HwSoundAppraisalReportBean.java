/*
 * Serializable holder for one voice appraisal report, with nested user, family and noble-rank
 * info. Several setters write one field under two response names. The getters expose fields under
 * the names the display side reads: score through getWealth, charmScore through getLikeNumber and
 * the noble code through getNobleInfo. getVoiceId falls back to id. The user and noble objects
 * start out non-null, but their setters can replace them with null.
 */
package com.cyvaza.havafun.sound.appraisal.bean;

import java.io.Serializable;

/**
 * 声音鉴定报告: filled by AppraisalUploader (after an upload) and AppraisalReportLoader (own/other
 * report), read by the report view, the result card and the voice-card tab.
 */
public class HwSoundAppraisalReportBean implements Serializable {

    private int id;
    private int voiceId;
    private String voiceUrl;
    /** score / voiceScore of the responses: the same value under two names */
    private String score;
    /** charmScore / voiceCharmScore */
    private String charmScore;
    private String originalUid;
    private String voiceType;
    private String voiceCpType;
    private String note;
    private int hasVoice;
    private String backgroundUrl;
    private FamilyInfo familyInfo;
    /**
     * Starts as an empty NobilitRole with code 0, meaning no rank, so getNobleInfo is non-null
     * until setNobilitRole(null) is called.
     */
    private NobilitRole nobilitRole = new NobilitRole();
    /**
     * Starts as an empty UserInfo, so getUserInfo and getLevelInfo are non-null until
     * setUserInfo(null) is called.
     */
    private UserInfo userInfo = new UserInfo();

    public void setId(int id) {
        this.id = id;
    }

    public int getVoiceId() {
        // Either field can carry the voice id, and voiceId wins when it is non-zero. For example,
        // id 42 with voiceId 0 gives 42, while voiceId 7 gives 7.
        return voiceId != 0 ? voiceId : id;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Writes the same field as setScore, so whichever setter runs last wins.
     */
    public void setVoiceScore(String voiceScore) {
        this.score = voiceScore;
    }

    /** 评分 */
    public String getWealth() {
        return score;
    }

    public void setCharmScore(String charmScore) {
        this.charmScore = charmScore;
    }

    public void setVoiceCharmScore(String voiceCharmScore) {
        // Writes the same field as setCharmScore, so whichever setter runs last wins.
        this.charmScore = voiceCharmScore;
    }

    /** 魅力值 */
    public String getLikeNumber() {
        return charmScore;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public void setVoiceCpType(String voiceCpType) {
        this.voiceCpType = voiceCpType;
    }

    /** 情侣音色 */
    public String getVoiceTone() {
        return voiceCpType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** 测评文案 */
    public String getDescription() {
        // A null note becomes an empty string, so callers can use the text directly.
        return note == null ? "" : note;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    /** 1: the user has a voice on record */
    public int getStatus() {
        return hasVoice;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getCardBackground() {
        return backgroundUrl;
    }

    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public void setNobilitRole(NobilitRole nobilitRole) {
        this.nobilitRole = nobilitRole;
    }

    public NobilitRole getNobleInfo() {
        return nobilitRole;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The user's level is held in userInfo (userLevel). */
    public UserInfo getLevelInfo() {
        // Returns the same object as getUserInfo, so the level and profile reads always come from
        // one instance.
        return userInfo;
    }

    public static class UserInfo implements Serializable {
        private String nickName;
        private String avatar;
        /**
         * Defaults to an empty string, so getGender returns "" rather than null until it is set.
         */
        private String sex = "";
        private int age;
        private int userLevel;
        private int charmLevel;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getGender() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public int getLevel() {
            return userLevel;
        }

        public int getCharmLevel() {
            return charmLevel;
        }
    }

    public static class FamilyInfo implements Serializable {
        private int inFamily;
        private int grade;
        private String name;

        public void setInFamily(int inFamily) {
            this.inFamily = inFamily;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** 爵位: code 0 = none */
    public static class NobilitRole implements Serializable {
        private int code;

        public void setCode(int code) {
            this.code = code;
        }

        public int getStatus() {
            // Any positive code gives status 1; zero or a negative code gives 0. For example, code
            // 3 gives status 1 and level 3.
            return code > 0 ? 1 : 0;
        }

        public int getLevel() {
            return code;
        }
    }
}
