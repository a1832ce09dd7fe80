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

import syvelio.framework.glide.RoundedCornersTransformation;

import com.bumptech.glide.Priority;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * Created lazily on the first getInstance call; the field is public and not final, so it can
     * be replaced from outside.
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
        // A null or empty URL starts no request; the fallback resource is set on the view
        // directly.
        if (!TextUtils.isEmpty(url)) {
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            requestOptions.e(imageId);
            requestOptions.b(imageId);
            d.g.a.d_2.a(fragment).a(url).a(requestOptions).a(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    public void loadBackgroundImage(Context context, String url, int imageId, ImageView imageView) {

        // On an empty URL the resource becomes the view's background, not its image, so an image
        // set earlier stays visible.
        if (!TextUtils.isEmpty(url)) {
            d.g.a.i_2<Drawable> thumbnailRequest = d.g.a.d_2.f(context)
                    .a(Integer.valueOf(imageId));
            d.g.a.d_2.f(context).a(url).b(thumbnailRequest).a(imageView);
        } else {
            imageView.setBackgroundResource(imageId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageNoDiskCache(Context context, String imageUri, int errorImageId, ImageView imageView) {
        // No empty check here, so a null or empty URI is still handed to the request.
        d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
        requestOptions.e(errorImageId);
        requestOptions.b(errorImageId);
        requestOptions.b();
        d.g.a.d_2.f(context).b().a(imageUri).a(requestOptions).a(imageView);
    }

    // 默认加载图片
    public void loadImageDefault(Context context, String imageUri, int defaultImage, ImageView imageView) {
        // Same behaviour as loadImageNoAnimate, including the empty-URL fallback.
        loadImageNoAnimate(context, imageUri, defaultImage, imageView);
    }

    @SuppressLint("CheckResult")
    public Bitmap loadBitmapSync(Context context, String imageUri, int errorImageId) throws ExecutionException, InterruptedException {
        d.g.a.t.a_2 requestOptions = new d.g.a.t.h_2();
        requestOptions.e(errorImageId);
        // Returns the bitmap synchronously; the declared ExecutionException and
        // InterruptedException come from get().
        return (Bitmap) d.g.a.d_2.f(context)
                .b()
                .a(imageUri)
                .a(requestOptions)
                .d(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
    }

    @SuppressLint("CheckResult")
    public void loadImageNoAnimate(Context context, String url, int imageId, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            requestOptions.f();
            requestOptions.e(imageId);
            requestOptions.b(imageId);
            d.g.a.d_2.f(context).a(url).a(requestOptions).a(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    public void loadImageNoCrossFade(Fragment fragment, String url, int drawableId, ImageView imageView) {
        // No empty check; the URL goes to the request even when null or empty.
        d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
        requestOptions.e(drawableId).b(drawableId).d();
        d.g.a.d_2.a(fragment).a(url).a(requestOptions).a(imageView);
    }

    public void loadImageFallback(Context context, String targetUrl, String sourceUrl, ImageView targetView, int defaultResId) {
        loadImageNoAnimate(context, sourceUrl, defaultResId, targetView);
    }

    // 以fragment为生命周期的宿主加载图片
    public void loadFileImageInFragment(Fragment fragment, File imageFile, int imageId, ImageView imageView) {

        d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
        requestOptions.e(imageId);
        requestOptions.b(imageId);

        d.g.a.d_2.a(fragment).a(imageFile).a(requestOptions).a(imageView);
    }

    /**
     * 加载网络图片，设置优先级
     */
    @SuppressLint("CheckResult")
    public void loadImageWithPriority(Context context, String url, int imageId, ImageView imageView, Priority priority) {

        if (!TextUtils.isEmpty(url)) {
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            requestOptions.e(imageId);
            requestOptions.b(imageId);
            // 设置优先级
            requestOptions.a(priority);
            d.g.a.d_2.f(context).a(url)
                    .a(requestOptions)
                    .b(0.1f)
                    .a(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    // 以Activity为生命周期的宿主加载图片
    public void loadFileImageInActivity(Activity activity, File imageFile, int imageId, ImageView imageView) {
        d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
        requestOptions.e(imageId);
        requestOptions.b(imageId);

        d.g.a.d_2.a(activity).a(imageFile).a(requestOptions).a(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadRoundedImage(Context context, String url, int imageId, ImageView imageView, int roundAngle) {
        if (!TextUtils.isEmpty(url)) {
            d.g.a.p.d_2 multiTransformation = new d.g.a.p.d_2<>(
                    new RoundedCornersTransformation(roundAngle, roundAngle)
            );
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            requestOptions.e(imageId);
            requestOptions.b(imageId);
            requestOptions.b();
            requestOptions.b(multiTransformation);
            d.g.a.d_2.f(context).a(url).a(requestOptions).a(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    // 以Activity为生命周期的宿主加载图片
    @SuppressLint("CheckResult")
    public void loadImageInActivity(Activity activity, String url, int imageId, ImageView imageView) {
        // Also falls back to the resource when the activity is finishing, so no request is tied to
        // an activity that is closing.
        if (!TextUtils.isEmpty(url) && !activity.isFinishing()) {
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            requestOptions.f();
            requestOptions.e(imageId);
            requestOptions.b(imageId);

            d.g.a.d_2.a(activity).a(url).a(requestOptions).a(imageView);
        } else {
            imageView.setImageResource(imageId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithSize(Context context, String imageUri, int drawableId, ImageView imageView, int imageSize) {
        d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
        requestOptions.e(drawableId);
        requestOptions.b(drawableId);

        requestOptions.a(imageSize, imageSize);
        requestOptions.b();

        d.g.a.d_2.f(context).a(imageUri).a(requestOptions).a(imageView);
    }

    public void loadImageSimple(Context context, String imageUrl, ImageView imageView) {
        // An empty URL hides the view, and the other branch never makes it visible again, so
        // callers must reset visibility when reusing the view.
        if (!TextUtils.isEmpty(imageUrl)) {
            d.g.a.d_2.f(context).a(imageUrl)
                    .b(0.1f)
                    .a(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 按是否为gif分别加载图片
     */
    public void loadGifOrImage(Context context, String placeholder, String urlPath, ImageView imageView, int errorImageId) {
        if (!TextUtils.isEmpty(urlPath)) {
            // Case-sensitive suffix check: only names ending in "gif" or "GIF" take this branch,
            // so "a.Gif" or "a.gif?x=1" load as plain images.
            if (urlPath.endsWith("gif") || urlPath.endsWith("GIF")) {//gif图加载
                d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
                requestOptions.e(errorImageId).b(errorImageId).a(d.g.a.p.k.h_2.e);
                d.g.a.d_2.f(context).e().a(urlPath).a(requestOptions).a(imageView);
            } else {//普通图片加载
                // The plain branch passes no error image, unlike the gif branch.
                d.g.a.d_2.f(context).a(urlPath).a(imageView);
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
        // On an empty URI the resource is set as background, not image source, as in
        // loadBackgroundImage.
        if (!TextUtils.isEmpty(imageUri)) {
            d.g.a.i_2<Drawable> thumbnailRequest = d.g.a.d_2.f(context)
                    .a(Integer.valueOf(fallbackResId));

            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            // 设置优先级
            requestOptions.a(priority);

            d.g.a.d_2.f(context).a(imageUri).a(requestOptions).b(thumbnailRequest).a(targetView);
        } else {
            // 设置默认背景
            targetView.setBackgroundResource(fallbackResId);
        }
    }

    // 使用Drawable作为占位图加载图片
    @SuppressLint("CheckResult")
    public void loadImageWithPlaceholder(Context context, String url, Drawable drawable, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            d.g.a.t.a_2<d.g.a.t.h_2> requestOptions = new d.g.a.t.h_2();
            // The same Drawable is passed to both options and is also set directly when the URL is
            // empty.
            requestOptions.c(drawable);
            requestOptions.a(drawable);

            // 调整优先级
            requestOptions.a(Priority.HIGH);


            d.g.a.d_2.f(context).a(url).a(requestOptions).a(imageView);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 加载GIF或图片
     */
    public void loadImageOrGif(Context context, String imageUrl, ImageView imageView) {
        // An empty URL does nothing, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {//gif图加载
                d.g.a.d_2.f(context).e().a(imageUrl).b(0.1f).a(imageView);
            } else {//普通图片加载
                d.g.a.d_2.f(context).a(imageUrl).b(0.1f).a(imageView);
            }
        }
    }

    // 作为背景Drawable使用
    public void loadBackgroundDrawable(Context appContext, String url, final View container) {
        // No empty check; once the bitmap arrives it replaces the container's whole background.
        d.g.a.d_2.f(appContext).b().a(url).b(new d.g.a.t.k.n_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, d.g.a.t.l.f_2<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                container.setBackground(drawable);
            }
        });
    }

    // 加载水波纹效果
    public void loadRippleImage(Context context, String wallpaperUrl, int resId, ImageView imageView) {
        // An empty URL does nothing here either.
        if (!TextUtils.isEmpty(wallpaperUrl)) {
            d.g.a.p.d_2 multiTransformation = new d.g.a.p.d_2<>(
                    new c.c.e.b_2(50, 4),
                    new c.c.e.c_2(context.getResources().getColor(com.cyvaza.havefun.framework.R.color.ripple_color)));

            d.g.a.d_2.f(context)
                    .a(wallpaperUrl)
                    .a(new d.g.a.p.m.e.c_2().b(500))
                    .a(d.g.a.t.h_2.c(multiTransformation).f().b(resId))
                    .a(imageView);
        }
    }

    public void loadImageNoCrossFadeActivity(Activity activity, int r, ImageView imageView) {
        // Loads a resource id through the activity host with no isFinishing check, unlike
        // loadImageInActivity.
        d.g.a.d_2.a(activity)
                .a(Integer.valueOf(r))
                .a(imageView);
    }
}
