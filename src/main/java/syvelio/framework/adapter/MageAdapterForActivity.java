/*
 * Gives the item-list adapter base an Activity, so subclasses can inflate row layouts with that
 * Activity as the context. The Activity is set at construction and exposed through a public field
 * and a getter. An item list passed in goes to the base constructor, which keeps that same list
 * object rather than a copy.
 */
package syvelio.framework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 持有Activity的自定义Adapter基类
 */

public abstract class MageAdapterForActivity<T> extends MageAdapter<T>
{
    /**
     * 持有的Activity对象
     */
    public Activity activity;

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
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView adds
        // the row itself when it places the holder.
        View view = LayoutInflater.from(activity).inflate(itemLayoutId, parent, false);

        return view;
    }

    /**
     * 方法：获取Adapter内部持有的Activity对象
     *
     * @return activity
     */
    public Activity getActivity()
    {
        return activity;
    }

    /**
     * 构造方法
     *
     * @param activity - Activity
     */
    public MageAdapterForActivity(@NonNull Activity activity)
    {
        this.activity = activity;
    }

    public MageAdapterForActivity(@NonNull Activity activity, @NonNull ArrayList<T> items)
    {
        super(items);
        this.activity = activity;
    }
}
