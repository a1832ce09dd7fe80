// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served by Maven Central): an image view
// that reports taps; no pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoTapListener != null && event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Measures the tap against the view's size, where the library uses the displayed
            // image's bounds.
            photoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            return true;
        }
        return photoTapListener != null || super.onTouchEvent(event);
    }
}
