package adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.base.adapter.viewtype.ViewTypeHolder;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

/**
 * Creates an adapter bound to an Activity or Fragment and passes the given ViewTypeHolder to its
 * a() method.
 */
public class AdapterFactory
{
    /**
     * Returns a new adapter on every call.
     */
    public static AdapterForActivity createActivityAdapter(@NonNull AppCompatActivity activity, @NonNull ViewTypeHolder viewTypeHolder)
    {
        AdapterForActivity adapter = new AdapterForActivity(activity);
        adapter.a(viewTypeHolder);
        return adapter;
    }

    public static AdapterForFragment createFragmentAdapter(@NonNull Fragment fragment, @NonNull ViewTypeHolder viewTypeHolder)
    {
        AdapterForFragment adapter = new AdapterForFragment(fragment);
        adapter.a(viewTypeHolder);
        return adapter;
    }
}
