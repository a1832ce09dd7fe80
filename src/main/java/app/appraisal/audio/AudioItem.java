/*
 * Holds a clip path and its card index; index stays -1 until set.
 */
package app.appraisal.audio;

public class AudioItem {

    public String path;
    public int index = -1;

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
