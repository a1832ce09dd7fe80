/*
 * Maps one user's voice-recording record to an ORMLite table and fills it from server JSON.
 * parserVoiceInfo copies seven server keys onto this object, while id, uid, voiceUrlMd5 and
 * voicePath come only from the setters or the all-fields constructor. Each persisted column name
 * equals its field name.
 */
package com.cyvaza.havefun.framework.bean;

import app.util.JsonUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

/**
 * Rows are stored in the table named "hwVoiceBean", not under the class name.
 */
@DatabaseTable(tableName = "hwVoiceBean")
public class VoiceBean {
    /**
     * generatedId makes ORMLite assign the key when a row is created, so new beans normally leave
     * id at 0.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    public long id;
    @DatabaseField(columnName = "uid")
    public String uid;
    /**
     * 是否有录音
     */
    @DatabaseField(columnName = "hasVoice")
    public int hasVoice;
    /**
     * 音频地址
     */
    @DatabaseField(columnName = "voiceUrl")
    public String voiceUrl;
    /**
     * Like voicePath below, this is never set by parserVoiceInfo; after a parse it keeps its
     * earlier value.
     */
    @DatabaseField(columnName = "voiceUrlMd5")
    public String voiceUrlMd5;
    @DatabaseField(columnName = "voiceScore")
    public String voiceScore;
    @DatabaseField(columnName = "voiceCharmScore")
    public String voiceCharmScore;
    @DatabaseField(columnName = "voiceType")
    public String voiceType;
    @DatabaseField(columnName = "voiceCpType")
    public String voiceCpType;
    @DatabaseField(columnName = "note")
    public String note;

    @DatabaseField(columnName = "voicePath")
    public String voicePath;


    /**
     * ORMLite needs a no-argument constructor to build objects from rows, so this one must stay.
     */
    public VoiceBean(){

    }



    /**
     * Takes every column in declaration order, id first, so a row built by hand must supply all
     * eleven values.
     */
    public VoiceBean(long id,String uid,int hasVoice,String voiceUrl,String voiceUrlMd5,String voiceScore,String voiceCharmScore,String voiceType,String voiceCpType,String note,String voicePath){
        this.id = id;
        this.uid = uid;
        this.hasVoice = hasVoice;
        this.voiceUrl = voiceUrl;
        this.voiceUrlMd5 = voiceUrlMd5;
        this.voiceScore = voiceScore;
        this.voiceCharmScore = voiceCharmScore;
        this.voiceType = voiceType;
        this.voiceCpType = voiceCpType;
        this.note = note;
        this.voicePath = voicePath;

    }


    public int getHasVoice() {
        return hasVoice;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getUid() {
        return uid;
    }

    public String getVoiceCharmScore() {
        return voiceCharmScore;
    }

    public String getVoiceCpType() {
        return voiceCpType;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getVoiceScore() {
        return voiceScore;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceUrlMd5() {
        return voiceUrlMd5;
    }

    /**
     * Overwrites hasVoice, voiceUrl, both scores, both types and note. id, uid, voiceUrlMd5 and
     * voicePath are left alone, so a stored row can be refreshed from a new response without
     * losing its key or local path.
     */
    public void parserVoiceInfo(JSONObject rspData){
        VoiceBean voiceBean = this;

        voiceBean.setHasVoice(JsonUtils.getInt("hasVoice", rspData));
        voiceBean.setVoiceUrl(JsonUtils.getString("voiceUrl", rspData));
        voiceBean.setVoiceScore(JsonUtils.getString("voiceScore", rspData));
        voiceBean.setVoiceCharmScore(JsonUtils.getString("voiceCharmScore", rspData));
        voiceBean.setVoiceType(JsonUtils.getString("voiceType", rspData));
        voiceBean.setVoiceCpType(JsonUtils.getString("voiceCpType", rspData));
        voiceBean.setNote(JsonUtils.getString("note", rspData));

    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceCharmScore(String voiceCharmScore) {
        this.voiceCharmScore = voiceCharmScore;
    }

    public void setVoiceCpType(String voiceCpType) {
        this.voiceCpType = voiceCpType;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public void setVoiceScore(String voiceScore) {
        this.voiceScore = voiceScore;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Besides the constructor, this is the only writer of voiceUrlMd5, so after parserVoiceInfo
     * changes voiceUrl the stored value stays as it was until this is called.
     */
    public void setVoiceUrlMd5(String voiceUrlMd5) {
        this.voiceUrlMd5 = voiceUrlMd5;
    }
}
