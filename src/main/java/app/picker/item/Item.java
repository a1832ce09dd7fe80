/*
 * Plain mutable record of one item: a numeric id, title, url, local path, progress starting at 0,
 * and position. Each value is a public field and also has a getter and setter, so both routes
 * change the same state; ItemRepository.findById looks items up by id.
 */
package app.picker.item;

public class Item {

    public int id;
    public String title;
    public String url;
    public String path;
    /**
     * Stays 0 until setProgress is called; nothing here bounds its range.
     */
    public int progress = 0;
    public int position;

    public String getPath() {
        return path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
