/*
 * Mutable page of chat-list data: a MessageItem list with paging and unread counters, plus token,
 * tip, avatar and banner strings. All fields are public and have plain accessors.
 * InfoCallback.onNobilityLoaded hands one of these to its listener.
 */
package app.lorlavan.message.model;

import java.util.List;

public class ChatListBean {
    public String token;
    /**
     * pageNum, totalCount, unread and offset start at 0 and are set independently. Nothing here
     * derives one from another or checks that offset stays within totalCount.
     */
    public int pageNum;
    public int totalCount;
    /**
     * Stored and returned by reference, so getMessages gives back the exact list passed to
     * setMessages, or null if none was set.
     */
    public List<MessageItem> messages;
    public int unread;
    public int offset;
    public String tip;
    public String avatar;
    public String banner;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUnread() {
        return unread;
    }

    public String getBanner() {
        return banner;
    }

    public String getToken() {
        return token;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getTip() {
        return tip;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getOffset() {
        return offset;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
