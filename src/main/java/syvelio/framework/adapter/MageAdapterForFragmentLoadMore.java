/*
 * Only forwards its constructors to the Fragment-holding adapter. It adds no view-type or
 * load-more logic of its own, so subclasses implement every adapter callback.
 */
package syvelio.framework.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class MageAdapterForFragmentLoadMore<T> extends MageAdapterForFragment<T>
{
    public MageAdapterForFragmentLoadMore(@NonNull Fragment fragment)
    {
        super(fragment);
    }

    public MageAdapterForFragmentLoadMore(@NonNull Fragment fragment, @NonNull ArrayList<T> items)
    {
        super(fragment, items);
    }

}
