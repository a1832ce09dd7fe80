/*
 * Serializable holder for the text, image, link and color of one introduction entry, plus an int
 * type. Every accessor reads or writes its public field directly with no validation, so callers
 * can also use the fields without the accessors.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;

public class LibPayIntroductionBean implements Serializable {
    /**
     * These two mode constants do not limit setType, which stores any int it is given.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    public String title;
    public String subtitle;
    public String image;
    public String button;
    public String link;
    public String note;
    /**
     * Stored as a raw string with no parsing or format check here, so any consumer that parses it
     * has to handle malformed values itself.
     */
    public String color;
    public String detail;

    public int type;

    public String getColor() {
        return color;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getButton() {
        return button;
    }

    public String getLink() {
        return link;
    }


    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setType(int type) {
        this.type = type;
    }
}
