/*
 * Holds five URL strings for a room (pull, push, chat, cover and share) as public fields with
 * getters and setters; none is parsed or checked here.
 */
package app.welrofen.room.model;

/**
 * 描  述：播流地址
 */
public class RoomUrls {

    /**
     * Every field starts null, so a caller reading an unset URL gets null rather than an empty
     * string.
     */
    public String pullUrl;
    public String pushUrl;
    public String chatUrl;
    public String coverUrl;
    public String shareUrl;


    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
