/*
 * Holds a LiveUser plus three optional detail blocks, for cp, guest and official certification,
 * each guarded by an integer flag. parseFrom fills the blocks from a JSON object and returns the
 * same instance. isCp, isGuest and isOfficial test whether the matching flag equals 1. The other
 * accessors are plain reads and writes of public fields, so values set by hand and values set by
 * parseFrom mix freely.
 */
package app.report.model;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

public class RoomUserDetail {

    public LiveUser user;
    public int cpFlag;
    public String cpNickName;
    public String cpAvatar;
    public String cpUid;
    public int guestFlag;
    public String guestNickName;
    public String guestAvatar;
    public String guestUid;

    /**
     * 官方认证标记，value为1时拥有官方认证标记
     */
    public int officialFlag;

    /**
     * 官方认证图标的访问路径
     */
    public String officialImgUrl;

    /**
     * 官方认证文字
     */
    public String officialText;

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public void setGuestFlag(int guestFlag) {
        this.guestFlag = guestFlag;
    }

    public String getCpNickName() {
        return cpNickName;
    }

    public void setGuestAvatar(String guestAvatar) {
        this.guestAvatar = guestAvatar;
    }

    public void setGuestNickName(String guestNickName) {
        this.guestNickName = guestNickName;
    }

    public String getGuestNickName() {
        return guestNickName;
    }

    public String getGuestUid() {
        return guestUid;
    }

    public int getCpFlag() {
        return cpFlag;
    }

    public int getGuestFlag() {
        return guestFlag;
    }

    public int getOfficialFlag() {
        return officialFlag;
    }

    public LiveUser getUser() {
        return user;
    }

    public String getOfficialImgUrl() {
        return officialImgUrl;
    }

    public String getOfficialText() {
        return officialText;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or a negative flag all read as false.
     */
    public boolean isCp() {
        return getCpFlag() == 1;
    }

    public boolean isGuest() {
        return getGuestFlag() == 1;
    }

    public void setCpFlag(int cpFlag) {
        this.cpFlag = cpFlag;
    }

    public void setCpNickName(String cpNickName) {
        this.cpNickName = cpNickName;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public String getCpUid() {
        return cpUid;
    }

    public String getGuestAvatar() {
        return guestAvatar;
    }

    public void setGuestUid(String guestUid) {
        this.guestUid = guestUid;
    }

    public void setOfficialImgUrl(String officialImgUrl) {
        this.officialImgUrl = officialImgUrl;
    }

    public void setOfficialText(String officialText) {
        this.officialText = officialText;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setOfficialFlag(int officialFlag) {
        this.officialFlag = officialFlag;
    }

    /**
     * Same rule as isCp and isGuest: only an officialFlag of exactly 1 returns true.
     */
    public boolean isOfficial() {
        return getOfficialFlag() == 1;
    }

    /**
     * Reads the userInfo object, then its myUserGuest, cpInfo and officialCertification children;
     * a missing child leaves its fields untouched. Example: userInfo holding cpInfo with has = 1
     * and cpNickName = a sets cpFlag to 1 and cpNickName to a, so isCp() turns true, while guest
     * and official fields keep their earlier values. The user field is not filled here; only
     * setUser writes it.
     */
    public RoomUserDetail parseFrom(JSONObject json) {
        JSONObject userInfo = JsonUtils.getJSONObject(json, "userInfo");

        if (userInfo.has("myUserGuest")) {
            JSONObject myUserGuestJson = JsonUtils.getJSONObject(userInfo, "myUserGuest");

            // If hasGuest is absent the flag is not reset, so a value from an earlier parse or
            // from setGuestFlag still decides the check below.
            if (myUserGuestJson.has("hasGuest")) {
                setGuestFlag(JsonUtils.getInt("hasGuest", myUserGuestJson));
            }

            // Guest name, avatar and uid are copied only when the flag is 1; otherwise they keep
            // whatever they held before.
            if (getGuestFlag() == 1) {

                setGuestNickName(JsonUtils.getString("guestNickName", myUserGuestJson));
                setGuestAvatar(JsonUtils.getString("guestAvatar", myUserGuestJson));
                setGuestUid(JsonUtils.getString("guestUid", myUserGuestJson));
            }
        }

        if (userInfo.has("cpInfo")) {
            JSONObject cpInfoJson = JsonUtils.getJSONObject(userInfo, "cpInfo");

            if (cpInfoJson.has("has")) {
                setCpFlag(JsonUtils.getInt("has", cpInfoJson));
            }

            if (getCpFlag() == 1) {
                setCpNickName(JsonUtils.getString("cpNickName", cpInfoJson));
                setCpAvatar(JsonUtils.getString("cpAvatar", cpInfoJson));
                setCpUid(JsonUtils.getString("cpUid", cpInfoJson));
            }
        }

        if (userInfo.has("officialCertification")) {
            JSONObject officialCertificationInfoJson = JsonUtils.getJSONObject(userInfo, "officialCertification");

            if (officialCertificationInfoJson.has("has")) {
                // Unlike the cp and guest reads, this one supplies 0 as a fallback argument.
                setOfficialFlag(JsonUtils.getInt("has", officialCertificationInfoJson, 0));
            }

            if (getOfficialFlag() == 1) {
                setOfficialImgUrl(JsonUtils.getString("imgUrl", officialCertificationInfoJson));
                setOfficialText(JsonUtils.getString("text", officialCertificationInfoJson));
            }
        }
        // Returning this lets callers write new RoomUserDetail().parseFrom(json) in one
        // expression.
        return this;
    }
}
