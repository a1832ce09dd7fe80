package lib.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One image request of ImageLoader: options, then into(view) starts it.
 */
public class ImageRequestBuilder {

    private RequestBuilder<Drawable> request;

    ImageRequestBuilder(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public ImageRequestBuilder placeholder(@DrawableRes int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    public ImageRequestBuilder error(@DrawableRes int resourceId) {
        request = request.error(resourceId);
        return this;
    }

    /**
     * The facade's usual options: decoded images kept in the disk cache, no fade-in.
     */
    public ImageRequestBuilder applyDefaultOptions() {
        request = request.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        return this;
    }

    public ImageRequestBuilder build() {
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
