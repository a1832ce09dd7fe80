/*
 * Wraps Glide for the app's image views. Each method picks a lifecycle host (Context, Activity or
 * Fragment) and builds RequestOptions for placeholder, error image, priority, size or
 * transformations. It then starts an asynchronous load into the view. Many URL loaders test for an
 * empty URL and set the fallback image or background themselves without calling Glide. Others hide
 * the view, do nothing, or pass the URL on unchecked. One method blocks for a Bitmap, another
 * paints the result as a view background, and a lazily created shared instance is the entry point.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call without locking. The class holds no other state, so
     * every instance behaves alike.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // 以fragment为生命周期的宿主加载图片
    public void loadFragmentImage(Fragment fragment, String url, int imageId, ImageView imageView) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so the request is
        // paused or cleared along with the fragment.
        if (!TextUtils.isEmpty(url)) {
            // A RequestOptions made with new is mutable, so these calls change it even though
            // their return values are dropped. The same holds in the other methods, which is why
            // the CheckResult lint is suppressed there.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(imageId);
            requestOptions.error(imageId);
            Glide.with(fragment).load(url).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    public void loadBackgroundImage(Context context, String url, int imageId, ImageView imageView) {

        if (!TextUtils.isEmpty(url)) {
            // The resource image is loaded as a thumbnail request and shown until the URL image
            // arrives. An empty URL sets the resource as the view's background instead of its
            // image.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                    .load(Integer.valueOf(imageId));
            Glide.with(context).load(url).thumbnail(thumbnailRequest).into(imageView);
        } else {
            imageView.setBackgroundResource(imageId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageNoDiskCache(Context context, String imageUri, int errorImageId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(errorImageId);
        requestOptions.error(errorImageId);
        requestOptions.centerCrop();
        // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache. This method also
        // makes no empty-URL check.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asBitmap().load(imageUri).apply(requestOptions).into(imageView);
    }

    // 默认加载图片
    public void loadImageDefault(Context context, String imageUri, int defaultImage, ImageView imageView) {
        // Delegates to loadImageNoAnimate, so it gets no fade and the same empty-URL fallback.
        loadImageNoAnimate(context, imageUri, defaultImage, imageView);
    }

    @SuppressLint("CheckResult")
    public Bitmap loadBitmapSync(Context context, String imageUri, int errorImageId) throws ExecutionException, InterruptedException {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(errorImageId);
        // Integer.MIN_VALUE for both sides is Glide's original-size value, so the bitmap keeps its
        // full dimensions. get() blocks until the load ends and wraps failures in
        // ExecutionException, so call it off the main thread.
        return Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(requestOptions)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
    }

    @SuppressLint("CheckResult")
    public void loadImageNoAnimate(Context context, String url, int imageId, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions();
            // dontAnimate skips the transition when the loaded image replaces the placeholder.
            requestOptions.dontAnimate();
            requestOptions.placeholder(imageId);
            requestOptions.error(imageId);
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    public void loadImageNoCrossFade(Fragment fragment, String url, int drawableId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // dontTransform drops any scaling transformation, so Glide neither crops nor fits the
        // image. The URL is not checked for emptiness.
        requestOptions.placeholder(drawableId).error(drawableId).dontTransform();
        Glide.with(fragment).load(url).apply(requestOptions).into(imageView);
    }

    public void loadImageFallback(Context context, String targetUrl, String sourceUrl, ImageView targetView, int defaultResId) {
        // Delegates with sourceUrl, so defaultResId covers an empty URL.
        loadImageNoAnimate(context, sourceUrl, defaultResId, targetView);
    }

    // 以fragment为生命周期的宿主加载图片
    public void loadFileImageInFragment(Fragment fragment, File imageFile, int imageId, ImageView imageView) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(imageId);
        requestOptions.error(imageId);

        // The placeholder shows until the file decodes, and the same image is used on failure.
        Glide.with(fragment).load(imageFile).apply(requestOptions).into(imageView);
    }

    /**
     * 加载网络图片，设置优先级
     */
    @SuppressLint("CheckResult")
    public void loadImageWithPriority(Context context, String url, int imageId, ImageView imageView, Priority priority) {

        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(imageId);
            requestOptions.error(imageId);
            // 设置优先级
            requestOptions.priority(priority);
            // thumbnail(0.1f) first shows a copy at one tenth of the target size, then swaps in
            // the full image. priority orders this request against others waiting in Glide.
            Glide.with(context).load(url)
                    .apply(requestOptions)
                    .thumbnail(0.1f)
                    .into(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    // 以Activity为生命周期的宿主加载图片
    public void loadFileImageInActivity(Activity activity, File imageFile, int imageId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(imageId);
        requestOptions.error(imageId);

        Glide.with(activity).load(imageFile).apply(requestOptions).into(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadRoundedImage(Context context, String url, int imageId, ImageView imageView, int roundAngle) {
        if (!TextUtils.isEmpty(url)) {
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                    new RoundedCornersTransformation(roundAngle, 0)
            );
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(imageId);
            requestOptions.error(imageId);
            requestOptions.centerCrop();
            requestOptions.transform(multiTransformation);
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    // 以Activity为生命周期的宿主加载图片
    @SuppressLint("CheckResult")
    public void loadImageInActivity(Activity activity, String url, int imageId, ImageView imageView) {
        // A finishing activity gets the resource image directly instead of a new Glide request
        // tied to it.
        if (!TextUtils.isEmpty(url) && !activity.isFinishing()) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.dontAnimate();
            requestOptions.placeholder(imageId);
            requestOptions.error(imageId);

            Glide.with(activity).load(url).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithSize(Context context, String imageUri, int drawableId, ImageView imageView, int imageSize) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(drawableId);
        requestOptions.error(drawableId);

        // override fixes the decode size to imageSize by imageSize pixels, and centerCrop fills
        // that square by cutting the longer side.
        requestOptions.override(imageSize, imageSize);
        requestOptions.centerCrop();

        Glide.with(context).load(imageUri).apply(requestOptions).into(imageView);
    }

    public void loadImageSimple(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl)
                    .thumbnail(0.1f)
                    .into(imageView);
        } else {
            // An empty URL hides the view, and nothing here makes it visible again on a later call
            // with a URL.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 按是否为gif分别加载图片
     */
    public void loadGifOrImage(Context context, String placeholder, String urlPath, ImageView imageView, int errorImageId) {
        if (!TextUtils.isEmpty(urlPath)) {
            // Only an all-lowercase or all-uppercase gif ending picks the GIF path. E.g. a URL
            // ending .Gif loads as a normal image, with no placeholder or error image.
            if (urlPath.endsWith("gif") || urlPath.endsWith("GIF")) {//gif图加载
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(errorImageId).error(errorImageId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(context).asGif().load(urlPath).apply(requestOptions).into(imageView);
            } else {//普通图片加载
                Glide.with(context).load(urlPath).into(imageView);
            }
        } else {
            imageView.setImageResource(errorImageId);
        }
    }

    /**
     * 加载网络图片，设置优先级
     */
    @SuppressLint("CheckResult")
    public void loadPrioritizedImage(Context context, String imageUri, int fallbackResId, ImageView targetView, Priority priority) {
        if (!TextUtils.isEmpty(imageUri)) {
            // The fallback resource doubles as a thumbnail shown until the URL image arrives.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                    .load(Integer.valueOf(fallbackResId));

            RequestOptions requestOptions = new RequestOptions();
            // 设置优先级
            requestOptions.priority(priority);

            Glide.with(context).load(imageUri).apply(requestOptions).thumbnail(thumbnailRequest).into(targetView);
        } else {
            // 设置默认背景
            targetView.setBackgroundResource(fallbackResId);
        }
    }

    // 使用Drawable作为占位图加载图片
    @SuppressLint("CheckResult")
    public void loadImageWithPlaceholder(Context context, String url, Drawable drawable, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(drawable);
            requestOptions.error(drawable);

            // 调整优先级
            requestOptions.priority(Priority.HIGH);


            // The same drawable serves as both placeholder and error image, and HIGH priority
            // moves this request ahead of normal ones.
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 加载GIF或图片
     */
    public void loadImageOrGif(Context context, String imageUrl, ImageView imageView) {
        // An empty URL leaves the view unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {//gif图加载
                Glide.with(context).asGif().load(imageUrl).thumbnail(0.1f).into(imageView);
            } else {//普通图片加载
                Glide.with(context).load(imageUrl).thumbnail(0.1f).into(imageView);
            }
        }
    }

    // 作为背景Drawable使用
    public void loadBackgroundDrawable(Context appContext, String url, final View container) {
        // SimpleTarget is not bound to a view, so the bitmap is applied as the container's
        // background when it is ready. No empty-URL check is made.
        Glide.with(appContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                container.setBackground(drawable);
            }
        });
    }

    // 加载水波纹效果
    public void loadRippleImage(Context context, String wallpaperUrl, int resId, ImageView imageView) {
        if (!TextUtils.isEmpty(wallpaperUrl)) {
            // BlurTransformation(50, 4) blurs with radius 50 after downsampling by 4, and then the
            // ripple_color tint is laid over the blurred image. MultiTransformation applies its
            // parts in the listed order.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                    new BlurTransformation(50, 4),
                    new ColorFilterTransformation(context.getResources().getColor(com.cyvaza.havefun.framework.R.color.ripple_color)));

            // The cross-fade lasts 500 ms. resId is only the error image, and an empty URL leaves
            // the view untouched.
            Glide.with(context)
                    .load(wallpaperUrl)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .apply(RequestOptions.bitmapTransform(multiTransformation).dontAnimate().error(resId))
                    .into(imageView);
        }
    }

    public void loadImageNoCrossFadeActivity(Activity activity, int r, ImageView imageView) {
        // Loads a local resource by id through Glide, with the activity as lifecycle host.
        Glide.with(activity)
                .load(Integer.valueOf(r))
                .into(imageView);
    }
}
