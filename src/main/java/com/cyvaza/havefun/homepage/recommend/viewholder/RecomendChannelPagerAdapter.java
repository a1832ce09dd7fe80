/*
 * Feeds a fragment pager from a list of parameter bundles, and makes it recreate its pages on each
 * data change.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.bundle.ParamBundle;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;

import java.util.ArrayList;

public class RecomendChannelPagerAdapter extends ABTFragmentPagerAdapter {

    public RecomendChannelPagerAdapter(Context ac, FragmentManager fm, ArrayList<ParamBundle> fragments) {
        super(ac, fm, fragments);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as gone, so notifyDataSetChanged destroys and rebuilds all fragments
        // rather than keeping them.
        return POSITION_NONE;
    }

}
