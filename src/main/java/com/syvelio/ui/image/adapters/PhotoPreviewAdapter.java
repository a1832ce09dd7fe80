/*
 * Pager adapter that holds an activity, a layout inflater and a list of photo paths; as written it
 * reports zero pages and matches no view to any page object.
 */
package com.syvelio.ui.image.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter
{

    public Activity activity;

    public LayoutInflater inflater;
    public ArrayList<String> photoPaths;

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return 0;
    }
}
