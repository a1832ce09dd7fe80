/*
 * Splits the prop list held by PropManager into ViewPager pages of itemsPerPage items. Each page
 * is a 4-column grid RecyclerView backed by its own item adapter. The adapters of live pages are
 * kept in itemAdapters so that a selection change in any cell can rebind every visible grid
 * through notifyAllAdapters. getItemPosition returns POSITION_NONE, so a pager-level
 * notifyDataSetChanged rebuilds every page from the current prop list.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import live.props.manager.PropManager;
import live.props.model.PropItem;

import java.util.ArrayList;
import java.util.List;

public class LiveUICommonExpressListPagerAdapter extends PagerAdapter{

    public static final String TAG = "LiveUICommonExpressListPagerAdapter";

    public MageFragment fragment;

    /**
     * 用于保存每一个子列表的适配器，刷新时直接刷新这里这些适配器即可
     */
    public ArrayList<LiveUICommonExpressItemAdapter> itemAdapters = new ArrayList<>();

    /**
     * With the 4-column grid, 8 items per page give two rows per page.
     */
    public int itemsPerPage = 8;

    public LiveUICommonExpressListPagerAdapter(MageFragment fragment){
        this.fragment = fragment;
    }

    public ArrayList<LiveUICommonExpressItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    /**
     * 将所有子适配器通知刷新
     */
    public void notifyAllAdapters() {
        // Calls notifyDataSetChanged on every live grid so each cell re-runs bind and picks up the
        // new selection and pulse state.
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem  position-->" + position
            + "  itemAdapters.size()-->" + itemAdapters.size());
        container.removeView((View) object);
        // The object here is the RecyclerView returned by instantiateItem, so its adapter is the
        // one added to itemAdapters there.
        itemAdapters.remove(((RecyclerView) object).getAdapter());

    }

    @Override
    public int getCount() {
        // This is ceiling division. For example, 17 items give 17 / 8 = 2 plus 1 for the
        // remainder, so 3 pages. 16 items give 2 pages, and 0 items give no pages.
        return PropManager.getInstance().getItemCount() / itemsPerPage  + (PropManager.getInstance().getItemCount() % itemsPerPage > 0 ? 1 : 0);
    }

    /**
     * 为ViewPager的每一个子页卡提供一个RecyclerView
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // 创建RecyclerView
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        // 根据当前位置，获取当前页的数据
        List<PropItem> userListPage = getPageItems(position, PropManager.getInstance().getItems());

        // 创建RecyclerView的Adapter
        LiveUICommonExpressItemAdapter adapter = new LiveUICommonExpressItemAdapter(fragment,this, userListPage);
        recyclerView.setAdapter(adapter);

        Log.d(TAG, "  position-->" + position
            + "  itemAdapters.size->" + itemAdapters.size());
        // destroyItem removes adapters from this list, so notifyAllAdapters only reaches
        // adapters whose pages are still alive.
        itemAdapters.add(adapter);

        // 将RecyclerView添加到容器中
        container.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return recyclerView;
    }

    /**
     * 根据当前子页卡位置，分割最终传递给该页卡子列表器的数据
     */
    private List<PropItem> getPageItems(int position, List<PropItem> data) {
        // For example, position 2 with 17 items gives start 16 and end min(24, 17) = 17, so that
        // page holds one item. subList returns a view of the PropManager list, which the item
        // adapter copies into its own list.
        int start = position * itemsPerPage;
        int end = Math.min((position + 1) * itemsPerPage, data.size());
        return data.subList(start, end);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and recreate all pages on a data
        // change, so page counts and contents follow the current item list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the RecyclerView itself.
        return view == object;
    }

}
