/*
 * One message entry with title, content, icon and link strings, an int type and an int count.
 */
package app.lorlavan.message.model;

public class MessageItem {
    public String title;
    /**
     * type and count default to 0. No code here maps type values to meanings or bounds count, so
     * both hold whatever the setter receives.
     */
    public int type;
    public String content;
    public int count;
    public String icon;
    public String link;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
