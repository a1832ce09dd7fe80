/*
 * Splits the current list of selectable items into pages of eight, each shown as a four-column
 * RecyclerView grid with its own item adapter. The source depends on giftType: PropSelectManager
 * for GIFT and GiftSelectManager for BACKPACK, read both for the page count and for each page's
 * slice. itemAdapters holds the adapters of pages that are currently instantiated, added in
 * instantiateItem and removed in destroyItem, so refreshItemAdapters reaches only live pages.
 * Returning POSITION_NONE makes a data set change on this pager rebuild every page from the
 * managers' current lists.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;

import syvelio.framework.fragment.MageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物分页适配器
 */
public class LibGiftPanelGiftListPagerAdapter extends PagerAdapter {

    public static final String TAG = "LibGiftPanelGiftListPagerAdapter";

    public MageFragment fragment;
    public GiftType giftType;

    /**
     * With four grid columns, eight items fill two rows; getCount and getPageItems both use this
     * value, so the page count and the slices stay in step.
     */
    public int pageSize = 8;

    public ArrayList<LibGiftPanelGiftItemAdapter> itemAdapters = new ArrayList<>();

    public LibGiftPanelGiftListPagerAdapter(MageFragment fragment, GiftType giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    public ArrayList<LibGiftPanelGiftItemAdapter> getItemAdapters(){
        return itemAdapters;
    }

    /**
     * 刷新所有的数据集
     */
    public void refreshItemAdapters() {
        // Notifies the item adapter of every page this pager currently holds.
        for (int i = 0; i < itemAdapters.size(); i++) {
            // This only rebinds the items each page already holds; pages do not pick up a changed
            // manager list until the pager itself is rebuilt.
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (giftType == GiftType.GIFT) {
            // Ceiling division: 17 items give 17 / 8 = 2 plus one page for the remainder, so 3
            // pages; 16 give exactly 2; no items give 0 pages.
            int size = PropSelectManager.getInstance().getItemCount() / pageSize + (PropSelectManager.getInstance().getItemCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + giftType.getLabel() + "  size-->" + size);
            return size;
        } else {
            int size = GiftSelectManager.getInstance().getItemCount() / pageSize + (GiftSelectManager.getInstance().getItemCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + giftType.getLabel() + "  size-->" + size);
            return size;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        //创建数据
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns matches pageSize 8 as two full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));
        LibGiftPanelGiftItemAdapter giftItemAdapter;
        if (GiftType.GIFT == giftType) {
            giftItemAdapter = new LibGiftPanelGiftItemAdapter(this.fragment, this, getPageItems(position, PropSelectManager.getInstance().getItems()), giftType);
        } else {
            giftItemAdapter = new LibGiftPanelGiftItemAdapter(this.fragment, this, getPageItems(position, GiftSelectManager.getInstance().getItems()), giftType);
        }
        recyclerView.setAdapter(giftItemAdapter);
        Log.d(TAG, "instantiateItem  type-->" + giftType.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
        // Registered after the adapter is set so refreshItemAdapters can rebind this page while it
        // exists.
        this.itemAdapters.add(giftItemAdapter);

        //添加View
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The RecyclerView is both the page view and the key object, which isViewFromObject checks
        // by identity.
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * 返回每一个页面的数据
     */
    private List<GiftProp> getPageItems(int position, List<GiftProp> data) {
        // For position 2 with 17 items, start is 16 and end is min(24, 17) = 17, giving one item;
        // the returned subList is a view that the item adapter copies.
        int start = position * pageSize;
        int end = Math.min((position + 1) * pageSize, data.size());
        return data.subList(start, end);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem  position-->"+position+"  type-->" + giftType.getLabel() + "  itemAdapters.size()-->" + itemAdapters.size());
        // Removes this page's adapter by identity so destroyed pages are no longer refreshed.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as changed forces the ViewPager to destroy and recreate all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
