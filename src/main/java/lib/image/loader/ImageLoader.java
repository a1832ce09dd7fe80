/*
 * Wraps a Glide RequestManager chosen by the host passed to with(), and each load overload hands
 * Glide's request for that source to a new ImageRequestBuilder. An Activity or Fragment host ties
 * the request to that host's lifecycle by Glide's usual rules. Each with() call creates a new
 * wrapper; nothing is cached here.
 */
package lib.image.loader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Facade over Glide: ImageLoader.with(host).load(source) gives an ImageRequestBuilder whose
 * request follows the host's lifecycle.
 */
public class ImageLoader {

    private final RequestManager requestManager;

    /**
     * Private so instances come only from the with() factories.
     */
    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * Glide looks up the view's enclosing Fragment or Activity for the lifecycle, falling back to
     * the application context.
     */
    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public ImageRequestBuilder load(String url) {
        return new ImageRequestBuilder(requestManager.load(url));
    }

    public ImageRequestBuilder load(Uri uri) {
        return new ImageRequestBuilder(requestManager.load(uri));
    }

    public ImageRequestBuilder load(File file) {
        return new ImageRequestBuilder(requestManager.load(file));
    }

    /**
     * Boxed Integer: an int argument autoboxes to this overload, and the value goes to Glide
     * unchanged.
     */
    public ImageRequestBuilder load(Integer resourceId) {
        return new ImageRequestBuilder(requestManager.load(resourceId));
    }
}
