package app.picker.crop;

/**
 * Listener the kit image picker keeps for its cropper (ImagePicker.setListener / getListener).
 */
public interface CropListener {
}
