/*
 * Pager adapter that builds each page's Fragment on demand from a ParamBundle. It instantiates the
 * Fragment by class name and copies the bundle's parameters into its arguments. A null page list
 * counts as zero pages.
 */
package syvelio.app.base.template.pager.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bundle.ParamBundle;

import java.util.ArrayList;

/**
 * 分页模板的适配器：每页是一个 ParamBundle (Fragment 类名 + 参数)
 */
public class ABTFragmentPagerAdapter extends FragmentPagerAdapter
{
    public Context context;

    public ArrayList<ParamBundle> pages;

    public ABTFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<ParamBundle> pages)
    {
        super(fm);
        this.context = context;
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        ParamBundle page = pages.get(position);
        // Throws if the named class cannot be found or created. FragmentPagerAdapter keeps created
        // fragments in the FragmentManager and calls getItem only for positions it has not built
        // yet.
        Fragment fragment = Fragment.instantiate(context, page.getName());
        Bundle args = new Bundle();
        page.writeTo(args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return pages == null ? 0 : pages.size();
    }
}
