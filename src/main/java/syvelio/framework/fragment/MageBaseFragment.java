/*
 * Base fragment that implements the shared CommonBehavior helpers, such as toasts, drawables,
 * colors, strings and animations, by delegating to ResourceUtils with the host activity or
 * context. It also gives each instance a tag built in onCreate from its class name and creation
 * time.
 */
package syvelio.framework.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import mage.base.res.ResourceUtils;

import syvelio.framework.activity.behavior.common.CommonBehavior;

public class MageBaseFragment extends Fragment
        implements CommonBehavior {

    // 每个Fragment都有各自的唯一标识
    public String uniqueTag;

    @Override
    public void showToast(String content, @CommonBehavior.ToastType int duration) {
        // Uses the host activity as the toast context, so call it while the fragment is attached.
        Toast.makeText(getActivity(), content, duration).show();
    }

    @Override
    public void showToastById(@StringRes int content, @CommonBehavior.ToastType int duration) {
        // Resolves the text through getContext() and then reuses showToast.
        showToast(ResourceUtils.getString(getContext(), content), duration);
    }

    @Override
    public Drawable getDrawable(@DrawableRes int resId) {
        return ResourceUtils.getDrawable(getActivity(), resId);
    }

    @Override
    public int getColor(@ColorRes int resId) {
        return ResourceUtils.getColor(getActivity(), resId);
    }

    /**
     * 根据资源ID，返回一个颜色值 (页面和控件里常用的名字)
     */
    public int getResColor(@ColorRes int resId) {
        // Plain alias that returns exactly what getColor returns.
        return getColor(resId);
    }

    @Override
    public String getStringById(@StringRes int resId) {
        return ResourceUtils.getString(getActivity(), resId);
    }

    @Override
    public Animation getAnimation(@AnimRes int resId) {
        return ResourceUtils.getAnimation(getActivity(), resId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 构建当前Fragment的唯一标识
        StringBuilder builder = new StringBuilder();
        // Class name joined to the current millisecond. Two instances of one class created in the
        // same millisecond get equal tags.
        builder.append(getClass().getName()).append("-").append(System.currentTimeMillis());
        uniqueTag = builder.toString();
    }

    /**
     * Stays null until onCreate has run.
     */
    public String getUniqueTag() {
        return uniqueTag;
    }
}
