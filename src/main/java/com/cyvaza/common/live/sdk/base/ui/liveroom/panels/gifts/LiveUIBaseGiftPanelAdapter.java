package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import app.live.panel.base.BaseLiveTab;

import java.util.ArrayList;

/**
 * 礼物面板相关的Adapter
 */
public abstract class LiveUIBaseGiftPanelAdapter extends LibGiftPanelAdapter {

    // 容器 (the pages list of LibGiftPanelAdapter, which the room's tab and data binders read)
    protected ArrayList<BaseLiveTab> items = pages;

    /**
     * 得到有多少页面
     */
    @Override
    public int getCount() {
        // Page count follows items, so notifyDataSetChanged is needed after changing the list
        // returned by getItems.
        return items.size();
    }


    /**
     * 生成指定位置的页面
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = items.get(position).getView();
        if (view == null) {
            return null;
        }
        // A view can have only one parent, so it is detached before adding. Only this view is
        // removed from the old parent.
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }
        container.addView(view);
        return view;
    }


    /**
     * 移除当前页面
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page object, which is the view instantiateItem added to the container.
        container.removeView((View) object);
    }


    /**
     * 判断view是否与该对象相同
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches.
        return view == object;
    }

    /**
     * 页面标题
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }


    public ArrayList<BaseLiveTab> getItems() {
        return items;
    }

}
