/*
 * ViewPager adapter whose pages are the BaseLiveTab objects in the public pages list. The count
 * and titles are read straight from that list. Each tab's view is moved into the pager container
 * when the page is created and removed when it is destroyed. The view itself serves as the page
 * key.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.live.panel.base.BaseLiveTab;

import java.util.ArrayList;

/**
 * 礼物区域直播间的viewpager适配器
 */
public abstract class LibGiftPanelAdapter extends PagerAdapter {

    /**
     * 页面中包含的礼物区tab
     */
    public ArrayList<BaseLiveTab> pages = new ArrayList<>();

    public ArrayList<BaseLiveTab> getPages() {
        // Returns the live list rather than a copy, so callers that change it must call
        // notifyDataSetChanged on the adapter.
        return pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page object, which is the view instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A tab with no view yields null here, so no view is added to the container for that
        // position.
        View view = pages.get(position).getView();
        if (view == null) {
            return null;
        }

        // 避免出现view已经有parent的问题
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the tab's view itself as the
        // page object.
        return view == object;
    }
}
