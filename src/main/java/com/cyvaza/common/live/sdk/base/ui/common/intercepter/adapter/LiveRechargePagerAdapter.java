/*
 * Splits the full product list into pages of six and builds each page on demand as a three-column
 * RecyclerView over that page's slice. The panel sets the list through setProducts and then calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, every page is then torn
 * down and rebuilt, which is how selection changes get repainted.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.util.DensityUtils;

import syvelio.framework.view.decoration.PxDecoration;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 作    用：充值面板充值列表分页适配器
 */
public class LiveRechargePagerAdapter extends PagerAdapter {
    // 界面参数
    private Activity activity;

    // 数据
    private List<PayProductBean> products = new ArrayList<>();
    // 每页个数
    private int pageSize = 6;

    // 定制性面板
    private LiveRechargePanel panel;

    public LiveRechargePagerAdapter(Activity activity, LiveRechargePanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /**
     * Example: with 8 products, page 1 gives subList(6, 8), and the min keeps the last page from
     * running past the end. The result is a view of the list, so the panel and the pages share the
     * same beans.
     */
    private List<PayProductBean> getPageProducts(int position, List<PayProductBean> list) {
        int index1 = position * pageSize;
        int index2 = Math.min((position + 1) * pageSize, list.size());
        return list.subList(index1, index2);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling division: 12 products give 2 pages, 13 give 3, and an empty list gives 0.
        return (products.size() / pageSize + (products.size() % pageSize > 0 ? 1 : 0));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(true);
        // Three columns over six items per page give two rows per page.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new PxDecoration(0, DensityUtils.dp2px(activity, 10.0F), 0, DensityUtils.dp2px(activity, 10.0F)));
        recyclerView.setAdapter(new LiveRechargeItemAdapter(activity, getPageProducts(position, products), panel));
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager discard and re-create every page on notifyDataSetChanged instead of
        // keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the RecyclerView itself, so an identity check is
        // enough.
        return view == object;
    }

    public void setProducts(List<PayProductBean> products) {
        // Replaces only the list reference; nothing is redrawn until notifyDataSetChanged is
        // called.
        this.products = products;
    }

}
