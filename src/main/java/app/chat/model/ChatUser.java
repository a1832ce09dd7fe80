/*
 * Chat user record whose five string fields are ORMLite columns, so it can be stored in a table
 * and also written through Java serialization.
 */
package app.chat.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 聊天用户：会话双方的基本资料
 */
public class ChatUser implements Serializable {

    /**
     * Declared as a plain column with no id flag, so ORMLite does not use uid as the table's key.
     */
    @DatabaseField
    public String uid;

    @DatabaseField
    public String nickname;

    @DatabaseField
    public String avatar;

    @DatabaseField
    public String sex;

    @DatabaseField
    public String platform;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Capital-N variant that returns the same nickname field, so both spellings read one value.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
