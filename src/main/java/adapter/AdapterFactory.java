/*
 * Two static builders each create an adapter bound to an Activity or a Fragment and attach the
 * given ViewTypeHolder before returning it. Callers therefore only receive an adapter that already
 * has its holder set. The two methods share no state and can be called in any order.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.core.adapter.source.ViewTypeHolder;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

/**
 * Creates an adapter bound to an Activity or Fragment and passes the given ViewTypeHolder to its
 * setViewTypeHolder() method.
 */
public class AdapterFactory
{
    public static AdapterForActivity createActivityAdapter(@NonNull AppCompatActivity activity, @NonNull ViewTypeHolder viewTypeHolder)
    {
        AdapterForActivity adapter = new AdapterForActivity(activity);
        adapter.setViewTypeHolder(viewTypeHolder);
        return adapter;
    }

    public static AdapterForFragment createFragmentAdapter(@NonNull Fragment fragment, @NonNull ViewTypeHolder viewTypeHolder)
    {
        AdapterForFragment adapter = new AdapterForFragment(fragment);
        adapter.setViewTypeHolder(viewTypeHolder);
        return adapter;
    }
}
