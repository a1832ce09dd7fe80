package com.syvelio.ui.chatkit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Each page view is also its own key object, so isViewFromObject compares by identity.
 */
public class ChatSimplePageAdapter extends PagerAdapter {

    public ArrayList<View> pages;

    public ChatSimplePageAdapter(ArrayList<View> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the given page view itself, since the position may no longer match the list
        // after it shrinks or changes order.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
