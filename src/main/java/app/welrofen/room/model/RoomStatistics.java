/*
 * Plain holder of eight long counters and times for a room, each a public field with a matching
 * getter and setter; nothing is derived or validated.
 */
package app.welrofen.room.model;

public class RoomStatistics {

    /**
     * beginTime and endTime carry no unit or ordering check here; every field defaults to 0 until
     * a setter or direct write changes it.
     */
    public long beginTime;
    public long onlineCount;
    public long likeCount;
    public long followCount;
    public long endTime;
    public long fansCount;
    public long giftCount;

    public long shareCount;


    public long getBeginTime() {
        return beginTime;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getGiftCount() {
        return giftCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    /**
     * Setters store values as given, so negative counts or an endTime earlier than beginTime pass
     * through unchanged.
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setGiftCount(long giftCount) {
        this.giftCount = giftCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }
}
