/*
 * Receives the photo list whenever it changes and when selection finishes, or an error message.
 */
package gallery.upload;

import gallery.model.GalleryPhoto;

import java.util.List;

public interface PhotoSelectCallback {

    void onPhotosChanged(List<GalleryPhoto> photos);

    void onPhotosSelected(List<GalleryPhoto> photos);

    void onError(String message);
}
