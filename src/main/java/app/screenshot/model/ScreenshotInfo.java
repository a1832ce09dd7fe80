/*
 * Plain holder for a detected screenshot's file path, time taken and pixel width and height. Each
 * setter returns the same instance so values can be chained, as ScreenShotMonitor does when
 * reporting a match.
 */
package app.screenshot.model;

public class ScreenshotInfo {

    public String path;

    public int width;

    /**
     * Time the image was taken, from the MediaStore DATE_TAKEN column.
     */
    public long dateTaken;

    public int height;

    public ScreenshotInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public ScreenshotInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getHeight() {
        return height;
    }

    public ScreenshotInfo setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
        return this;
    }

    public ScreenshotInfo setHeight(int height) {
        this.height = height;
        return this;
    }
}
