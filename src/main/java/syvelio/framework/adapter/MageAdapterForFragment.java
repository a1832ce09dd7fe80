/*
 * Gives the item-list adapter base a Fragment, so subclasses can inflate row layouts from the
 * Fragment's context. The Fragment is set at construction and exposed as a public field and a
 * getter. An item list passed in is stored by the base as the same list object.
 */
package syvelio.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * 持有Fragment的自定义Adapter基类
 */

public abstract class MageAdapterForFragment<T> extends MageAdapter<T>
{
    /**
     * 持有的Fragment对象
     */
    public Fragment fragment;

    /**
     * Method: override the inflater method.
     *
     * @param parent       - ViewGroup
     * @param itemLayoutId - int
     * @return View
     */
    @Override
    public View createItemView(@NonNull ViewGroup parent, @LayoutRes int itemLayoutId)
    {
        // fragment.getContext() is null until the Fragment is attached, so rows should only be
        // created while it is attached. attachToRoot false leaves adding the row to RecyclerView.
        return LayoutInflater.from(fragment.getContext()).inflate(itemLayoutId, parent, false);
    }

    /**
     * 方法：获取Adapter内部持有的Fragment对象
     *
     * @return Fragment
     */
    public Fragment getFragment()
    {
        return fragment;
    }

    /**
     * 构造方法
     *
     * @param fragment - Fragment
     */
    public MageAdapterForFragment(@NonNull Fragment fragment)
    {
        this.fragment = fragment;
    }

    public MageAdapterForFragment(@NonNull Fragment fragment, @NonNull ArrayList<T> items)
    {
        super(items);
        this.fragment = fragment;
    }
}
