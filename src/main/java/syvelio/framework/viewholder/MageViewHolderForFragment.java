/*
 * Fragment-backed counterpart of the activity holder. It keeps the fragment and calls findViews
 * from its constructor. Colours and strings are resolved through the fragment's context, and
 * images through a loader tied to the fragment.
 */
package syvelio.framework.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import mage.base.res.ResourceUtils;

import lib.image.loader.ImageLoader;

/**
 * Fragment用的ViewHolder
 */
public abstract class MageViewHolderForFragment<T1, T2>
        extends MageBaseViewHolder<T2> {

    /**
     * 所在的Fragment类
     */
    public Fragment fragment;

    public MageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View view) {
        super(view);
        this.fragment = fragment;
        findViews();
    }


    @Override
    public int getColor(@ColorRes int colorId) {
        // Fragment.getContext() returns null while the fragment is detached, so these lookups
        // should only run while it is attached.
        return ResourceUtils.getColor(fragment.getContext(), colorId);
    }


    /**
     * 获取当前页面栈顶的Fragment对象
     */
    public T1 getFragment(){
        // The cast to the caller's T1 is unchecked, as in the activity holder.
        return (T1)fragment;
    }

    @Override
    public String getString(@StringRes int stringId) {
        return ResourceUtils.getString(fragment.getContext(), stringId);
    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String url) {
        // Unlike the activity version, a blank URL is not filtered out; it goes to the loader as
        // given, with default options applied.
        ImageLoader
                .with(fragment)
                .load(url)
                .applyDefaultOptions()
                .into(imageView);
    }

    /**
     * 在网络图片加载不成功时，用默认的本地图片上去
     */
    public void loadImage(@NonNull ImageView imageView,
                          @NonNull String imageUrl,
                          @DrawableRes int defaultDrawableId) {
        // The drawable is used only as the error image, shown when loading the URL fails.
        ImageLoader
                .with(fragment)
                .load(imageUrl)
                .applyDefaultOptions()
                .error(defaultDrawableId)
                .into(imageView);
    }

}
