/*
 * Plain holder of five strings for one sticker: text, file, resource id, mapping and path. Each
 * stays null until its setter is called, and nothing is checked or derived.
 */
package app.expression.sticker;

public class StickerItem {

    public String text;

    public String file;

    public String resourceId;

    public String mapping;

    public String path;

    public String getText() {
        return text;
    }

    public String getFile() {
        return file;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getMapping() {
        return mapping;
    }

    public String getPath() {
        return path;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
