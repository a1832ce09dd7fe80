/*
 * Receives a pick's outcome: selected path, upload result, saved URL, error or cancellation.
 */
package gallery.upload;

public interface PhotoUploadCallback {

    void onPhotoSelected(String path);

    void onUploaded(String message);

    void onUrlSaved(String message);

    void onError(String message);

    void onCancel();
}
