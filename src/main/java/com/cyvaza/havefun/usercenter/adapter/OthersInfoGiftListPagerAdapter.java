/*
 * Splits a gift list into pages of pageSize items, and shows each page as its own RecyclerView
 * laid out in a four-column grid. Each page gets a fresh OthersInfoGiftItemAdapter over that
 * page's slice. setData replaces the whole list, and getItemPosition then forces every page to be
 * rebuilt from the new data.
 */
package com.cyvaza.havefun.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.lorlavan.message.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class OthersInfoGiftListPagerAdapter extends PagerAdapter {

    /**
     * Eight items in four columns gives two rows per page.
     */
    public int pageSize = 8; // 每页显示8个Item

    public static final String TAG = "OthersInfoGiftListPagerAdapter";

    public List<AccountInfo> giftList = new ArrayList<>();

    public OthersInfoGiftListPagerAdapter(Context context, List<AccountInfo> giftList) {
        this.context = context;
        this.giftList.clear();
        this.giftList.addAll(giftList);
    }

    public Context context;

    /**
     * Returns the items for one page as a subList view. For 13 gifts, page 1 gives start 8 and end
     * min(16, 13) = 13, which is 5 items.
     */
    private List<AccountInfo> getPageItems(int position, List<AccountInfo> giftList) {
        int start = position * pageSize;
        int end = Math.min((position + 1) * pageSize, giftList.size());
        return giftList.subList(start, end);
    }

    @Override
    public int getCount() {
        // Ceiling division: 13 gifts give 1 + 1 = 2 pages, 16 give exactly 2, and an empty list
        // gives 0.
        return giftList.size() / pageSize + (giftList.size() % pageSize > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 创建RecyclerView作为页面内容
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns per page.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // 根据当前页码获取对应的Item列表
        List<AccountInfo> currentList = getPageItems(position, giftList);

        OthersInfoGiftItemAdapter adapter = new OthersInfoGiftItemAdapter(context, currentList);
        recyclerView.setAdapter(adapter);

        // 添加RecyclerView到容器中
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    //刷新数据
    public void setData(List<AccountInfo> giftList) {
        // Clears and refills the adapter's own list instead of storing the caller's, so the caller
        // can go on changing its list freely.
        this.giftList.clear();
        this.giftList.addAll(giftList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged; without it, pages left over from old data would stay on screen
        // after setData.
        return POSITION_NONE;
    }
}
