/*
 * Process-wide list of the images the user has chosen, held in one static ArrayList that every
 * method reads or changes. The camera flow in ImagePicker clears it, adds to it and passes it to
 * the callback.
 */
package app.picker.store;

import app.picker.item.PickedImage;

import java.util.ArrayList;

/**
 * 选择的图片
 */
public class SelectedImages {

    public static ArrayList<PickedImage> items = new ArrayList<>();

    public static void clear() {
        items.clear();
    }

    public static void removeImage(PickedImage image) {
        items.remove(image);
    }

    public static void addImage(PickedImage image) {
        items.add(image);
    }

    /**
     * Matches by name, not filePath; the camera flow stores the absolute path in name.
     */
    public static boolean containsPath(PickedImage image) {
        for (PickedImage item : items) {
            if (image.getName().equals(item.getName())) {
                return true;
            }
        }
        return false;
    }

    public static int count() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and can make their own.
     */
    public static ArrayList<PickedImage> getItems() {
        return items;
    }

}
