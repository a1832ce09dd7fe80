/*
 * Holds one background music entry: its display name, its play url, and a selected flag that
 * starts false.
 */
package live.music.model;

public class BgMusicItem {
    public String name;
    public String url;
    public boolean selected=false;

    public String getName() {
        return name;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }
    /**
     * Builds a debug string of all three fields under a fixed label.
     */
    @Override
    public String toString() {
        return "JYLiveAnchorBackGroundMusicBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", isSelected=" + selected +
                '}';
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrl() {
        return url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
