/*
 * Carries a single text value that is readable and writable directly or through its getter and
 * setter.
 */
package app.welrofen.room.model;

/**
 * 描  述：房间公告信息类
 */
public class RoomNotice {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
