/*
 * Lazily created single store of PickedImage entries whose storage and indexing come from
 * ConfigBuilder; it adds a count of the entries still usable.
 */
package app.picker.store;

import app.cache.ConfigBuilder;
import app.picker.item.PickedImage;

public class PickedImageRepository extends ConfigBuilder<PickedImage, PickedImageRepository> {

    public static PickedImageRepository instance = null;

    public static PickedImageRepository getInstance() {
        if (instance == null) {
            instance = new PickedImageRepository();
        }
        return instance;
    }

    // 计算当前有多少个可用的图片
    public int countSelected() {
        // Counts by the visible flag, not selected, so an image after resetFilePath is left out.
        int counter = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isVisible()) {
                counter++;
            }
        }
        return counter;
    }

}
