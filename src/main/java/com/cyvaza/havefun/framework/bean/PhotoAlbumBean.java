/*
 * Holds one album photo record: a string id, owner uid and photo value, plus two int ordering
 * fields. It is filled either through the setters or by the JSONObject constructor, which reads
 * the same five keys through JsonUtils.
 */
package com.cyvaza.havefun.framework.bean;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is a String or an int, so Java serialization of this class needs no further work.
 */
public class PhotoAlbumBean implements Serializable {

    public String id;
    public String photo;
    public String uid;
    public int indexPhoto;
    public int groupPhoto;

    public   PhotoAlbumBean(){

    }
    public int getGroupPhoto() {
        return groupPhoto;
    }

    public String getId() {
        return id;
    }

    public int getIndexPhoto() {
        return indexPhoto;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUid() {
        return uid;
    }

    public void setGroupPhoto(int groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexPhoto(int indexPhoto) {
        this.indexPhoto = indexPhoto;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Key lookup is case-sensitive, so "indexPhoto" and "groupPhoto" must match the JSON exactly.
     */
    public PhotoAlbumBean(JSONObject jsonObject){

        setId(JsonUtils.getString("id",jsonObject));
        setUid(JsonUtils.getString("uid",jsonObject));
        setPhoto(JsonUtils.getString("photo",jsonObject));
        setIndexPhoto(JsonUtils.getInt("indexPhoto",jsonObject));
        setGroupPhoto(JsonUtils.getInt("groupPhoto",jsonObject));

    }

}
