package app.picker.callback;

import app.picker.item.PickedImage;

import java.util.ArrayList;

/**
 * Result of the kit image picker: the picked images, a cancel, or the permissions refused.
 */
public abstract class PickCallback {

    public void onPicked(ArrayList<PickedImage> images) {
    }

    public void onCancel() {
    }

    public void onDenied(String[] permissions) {
    }
}
