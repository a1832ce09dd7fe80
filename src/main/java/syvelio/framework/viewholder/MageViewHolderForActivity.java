/*
 * Activity-backed holder base that keeps the activity for resource lookups and image loading. It
 * calls findViews at the end of its constructor, so subclass view lookups happen during
 * construction. For that reason, subclass fields assigned in findViews must not have initializers,
 * because those run afterwards and would overwrite the values.
 */
package syvelio.framework.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import mage.base.res.ResourceUtils;
import app.util.CommonUtils;

import lib.image.loader.ImageLoader;

/**
 * Activity用的ViewHolder
 */
public abstract class MageViewHolderForActivity<T1, T2>
        extends MageBaseViewHolder<T2> {

    /**
     * 栈顶内容页面
     */
    public Activity activity;

    public MageViewHolderForActivity(@NonNull Activity activity, @NonNull View view) {
        super(view);
        this.activity = activity;
        findViews();
    }

    /**
     * 获取栈顶内容页面
     */
    public T1 getActivity() {
        // The cast is unchecked, so a wrong T1 type argument fails only where the caller uses the
        // result.
        return (T1) activity;
    }

    @Override
    public int getColor(@ColorRes int colorId) {
        return ResourceUtils.getColor(activity, colorId);
    }

    @Override
    public String getString(@StringRes int stringId) {
        return ResourceUtils.getString(activity, stringId);
    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String url) {
        // A blank URL returns before any load starts, leaving the image view's current content
        // untouched.
        if (CommonUtils.isBlank(url)) {
            return;
        }

        ImageLoader
                .with(activity)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载本地图片资源
     */
    public void loadImage(@NonNull ImageView imageView, @DrawableRes int defaultDrawableId) {
        ImageLoader
                .with(activity)
                .load(defaultDrawableId)
                .into(imageView);
    }
}
