package app.report.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * Holder for a seat's user plus display nickname, avatar URL and remark. The setters do no checks,
 * and nothing keeps nickname in step with user.
 */
public class SeatMember {

    public LiveUser user;
    public String nickname;
    public String avatarUrl;
    public String remark;

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public LiveUser getUser() {
        return user;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The rank pages' name for the user. */
    public LiveUser getUserInfo() {
        return user;
    }

    /** The points of a rank entry, which the rank loaders carry in avatarUrl. */
    public String getIntegral() {
        return avatarUrl;
    }
}
