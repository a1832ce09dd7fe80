/*
 * Splits the gift or backpack item list into pages of eight, each page a four-column grid
 * RecyclerView with its own item adapter. For GIFT the items and the count come from
 * PropSelectManager, and for the other type from GiftSelectManager. The item adapters of the pages
 * that exist are kept in itemAdapters, so a selection made on one page can rebind them all.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;

import java.util.ArrayList;
import java.util.List;

public class LiveUICommonGiftListPagerAdapter extends PagerAdapter {
    private static final String TAG = "LiveUICommonGiftListPagerAdapter";
    MageFragment fragment;
    private GiftType type;
    /**
     * With the four-column grid built in instantiateItem, eight items fill two rows per page.
     */
    private int pageSize = 8;
    private ArrayList<LiveUICommonGiftItemAdapter> itemAdapters = new ArrayList<>();

    public LiveUICommonGiftListPagerAdapter(MageFragment fragment, GiftType type) {
        this.fragment = fragment;
        this.type = type;
    }

    public ArrayList<LiveUICommonGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    @Override
    public int getCount() {
        if (this.type == GiftType.GIFT) {
            // Page count is the item count divided by pageSize, rounded up: 17 items give 2 + 1 =
            // 3 pages, 16 give 2, and 0 give 0.
            int size = PropSelectManager.getInstance().getItemCount() / pageSize + (PropSelectManager.getInstance().getItemCount() % pageSize <= 0 ? 0 : 1);
            Log.d(TAG, "getCount  type-->" + this.type.getLabel() + "  size-->" + size);
            return size;
        } else {
            int size = GiftSelectManager.getInstance().getItemCount() / pageSize + (GiftSelectManager.getInstance().getItemCount() % pageSize <= 0 ? 0 : 1);
            Log.d(TAG, "getCount  type-->" + this.type.getLabel() + "  size-->" + size);
            return size;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the RecyclerView itself, so a view matches only
        // when it is that same object.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so each page picks up the current items.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));

        LiveUICommonGiftItemAdapter adapter;
        if (GiftType.GIFT == type) {
            adapter = new LiveUICommonGiftItemAdapter(fragment, this, sublistForPage(position, PropSelectManager.getInstance().getItems()), this.type);
        } else {
            adapter = new LiveUICommonGiftItemAdapter(fragment, this, sublistForPage(position, GiftSelectManager.getInstance().getItems()), this.type);
        }
        recyclerView.setAdapter(adapter);

        Log.d(TAG, "instantiateItem  type-->" + this.type.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
        // An adapter is added on every instantiate, and destroyItem removes it again.
        // notifyItemAdaptersChanged therefore reaches only adapters of pages that are still shown.
        itemAdapters.add(adapter);
        container.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem  position-->" + position + "  type-->" + this.type.getLabel() + "  itemAdapters.size()-->" + itemAdapters.size());
        // Drops this page's item adapter so it no longer gets refresh calls.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
        container.removeView((View) object);
    }

    /**
     * Page 2 of 17 items gives start 16 and end min(24, 17) = 17, so one item. The result is a
     * subList view, which the item adapter copies in its constructor.
     */
    private List<GiftProp> sublistForPage(int position, List<GiftProp> list) {
        int start = position * pageSize;
        int end = Math.min(start + pageSize, list.size());
        return list.subList(start, end);
    }

    /**
     * Rebinds every item adapter still in the list, so selection highlights on all shown pages
     * follow the selection managers.
     */
    public void notifyItemAdaptersChanged() {
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }
}
