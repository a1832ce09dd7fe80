/*
 * Keeps one process-wide static list of GalleryPhoto items that every caller shares. getAll
 * returns that live list itself rather than a copy.
 */
package app.imagecache;

import gallery.model.GalleryPhoto;

import java.util.ArrayList;

public class CompressTaskList {

    public static ArrayList<GalleryPhoto> items = new ArrayList<>();

    public static void replaceAll(ArrayList<GalleryPhoto> newData) {
        items.clear();
        items.addAll(newData);
    }

    public static void remove(GalleryPhoto galleryPhoto) {
        items.remove(galleryPhoto);
    }

    public static void add(GalleryPhoto galleryPhoto) {
        items.add(galleryPhoto);
    }

    public static int size() {
        return items.size();
    }

    public static ArrayList<GalleryPhoto> getAll() {
        return items;
    }

    public static void clear() {
        items.clear();
    }

    /**
     * Matches by path rather than by equals, so another instance with the same path counts as
     * present.
     */
    public static boolean contains(GalleryPhoto galleryPhoto) {
        for (GalleryPhoto item : items) {
            if (galleryPhoto.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }
}
