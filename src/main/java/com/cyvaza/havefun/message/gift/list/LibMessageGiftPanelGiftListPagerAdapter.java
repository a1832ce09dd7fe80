/*
 * Splits the gift list of a selection manager into pages of pageSize gifts and shows each page as
 * a four-column RecyclerView grid. giftType picks the list: PropSelectManager for GIFT and
 * GiftSelectManager for any other type. The item adapter of each created page is kept in
 * itemAdapters until that page is destroyed, so notifyAdapters can refresh every live page after a
 * selection change.
 */
package com.cyvaza.havefun.message.gift.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.LibGiftPanelGiftListPagerAdapter;

import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;

import java.util.ArrayList;
import java.util.List;

public class LibMessageGiftPanelGiftListPagerAdapter extends PagerAdapter {

    public static final String TAG = LibGiftPanelGiftListPagerAdapter.class.getSimpleName();



    /**
     * 上下文
     */
    public MageActivity activity;

    /**
     * 礼物的类型
     */
    public GiftType giftType;

    /**
     * 每页有8个礼物
     */
    public int pageSize = 8;


    /**
     * 适配器列表
     */
    public ArrayList<LibMessageGiftPanelGiftItemAdapter> itemAdapters = new ArrayList<>();


    public ArrayList<LibMessageGiftPanelGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    /**
     * Refreshes every page adapter currently instantiated, so a selection change is drawn on all pages.
     */
    public void notifyAdapters(){
        for(int i = 0; i < itemAdapters.size(); i++){
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }

    public LibMessageGiftPanelGiftListPagerAdapter(MageActivity activity, GiftType giftType) {
        this.activity = activity;
        this.giftType = giftType;
    }

    /**
     * 获取页数
     */
    @Override
    public int getCount() {
        if (giftType == GiftType.GIFT) {
            // Rounds the page count up: 17 items with pageSize 8 give 2 + 1 = 3 pages, 16 give
            // exactly 2, and 0 give none.
            int count = PropSelectManager.getInstance().getItemCount() / pageSize + (PropSelectManager.getInstance().getItemCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + giftType.getLabel() + "  size-->" + count);
            return count;
        } else {
            int count = GiftSelectManager.getInstance().getItemCount() / pageSize + (GiftSelectManager.getInstance().getItemCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + giftType.getLabel() + "  size-->" + count);
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so new item counts and contents are picked up.
        return POSITION_NONE;
    }

    /**
     * 实例化各个分页
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        RecyclerView rv = new RecyclerView(activity);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns with pageSize 8 lay each page out as two rows.
        rv.setLayoutManager(new GridLayoutManager(activity, 4));

        LibMessageGiftPanelGiftItemAdapter adapter;
        if (GiftType.GIFT == giftType) {
            adapter = new LibMessageGiftPanelGiftItemAdapter(activity, this, sliceGifts(position, PropSelectManager.getInstance().getItems()), giftType);
        } else {
            adapter = new LibMessageGiftPanelGiftItemAdapter(activity, this, sliceGifts(position, GiftSelectManager.getInstance().getItems()), giftType);
        }
        rv.setAdapter(adapter);

        Log.d(TAG, "instantiateItem  type-->" + giftType.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());

        // Kept here so notifyAdapters reaches this page, and removed again in destroyItem.
        itemAdapters.add(adapter);

        container.addView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rv;
    }

    /**
     * 销毁分页
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        Log.d(TAG, "destroyItem  position-->" + position + "  type-->" + giftType.getLabel() + "  itemAdapters.size()-->" + itemAdapters.size());

        // The object is the RecyclerView returned by instantiateItem, so its adapter is the one
        // added to the list there.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
        container.removeView((View) object);
    }

    /**
     * 对礼物进行切分
     */
    private List<GiftProp> sliceGifts(int position, List<GiftProp> gifts) {

        // Page 2 of 17 items gives from 16 and to 17, so the last page can be short; the result is
        // a view onto the manager's list, which the item adapter copies.
        int to = Math.min((position + 1) * pageSize, gifts.size());
        int from = position * pageSize;

        return gifts.subList(from, to);
    }
}
