package app.cache.entry;

/**
 * One named cache directory from a *cache.xml asset: type 1 SDCard, 2 SDCardCache, 3 SandBoxCache,
 * 4 SandBoxFile; dir is relative to the type's base path, path the absolute one once created.
 */
public class CacheEntry {

    public int type;
    public String name;
    public String author;
    public String feature;
    public String desc;
    public String dir;
    public String path;

    public CacheEntry(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return name + " (" + type + ") -> " + path;
    }
}
