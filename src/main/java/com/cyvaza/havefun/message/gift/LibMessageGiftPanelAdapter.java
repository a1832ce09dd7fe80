/*
 * Pager adapter whose pages are the views owned by BaseGiftTab objects, one page per entry in
 * items, with the page title taken from each tab's name. Subclasses fill items. Adding and
 * removing pages only attaches and detaches each tab's existing view, and isViewFromObject relies
 * on instantiateItem returning that view itself.
 */
package com.cyvaza.havefun.message.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.live.chat.gift.BaseGiftTab;

import java.util.ArrayList;

public abstract class LibMessageGiftPanelAdapter extends PagerAdapter {

    /**
     * The list is mutable and getItems returns it directly, so changes made through the getter
     * change the pages this adapter shows.
     */
    public ArrayList<BaseGiftTab> items = new ArrayList<>();

    public ArrayList<BaseGiftTab> getItems() {
        return items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(items.get(position).getView());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTabName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The same view instance is reused each time a page is created, so it may still be
        // attached to a container from before.
        View view = items.get(position).getView();
        if (view == null) {
            return null;
        }
        // addView throws if the view still has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough here because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }
}
