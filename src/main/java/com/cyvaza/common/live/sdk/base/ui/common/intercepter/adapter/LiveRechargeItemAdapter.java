/*
 * Binds one page's slice of recharge products into grid item holders. Each holder gets the same
 * panel, so its clicks reach the panel's selection and dismiss logic. The list is kept as passed
 * and read on every count and bind.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import java.util.List;

/**
 * 作    用：充值面板充值列表单页的适配器
 */
public class LiveRechargeItemAdapter extends MageAdapterForActivity<PayProductBean> {

    // 数据
    private List<PayProductBean> products;

    // 定制性面板
    private LiveRechargePanel panel;

    public LiveRechargeItemAdapter(@NonNull Activity activity, List<PayProductBean> list, LiveRechargePanel panel) {
        super(activity);
        this.products = list;
        this.panel = panel;
    }

    @Override
    public int getItemCount() {
        // Fails if the list passed in is null; the pager always passes a page sublist here.
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, int i) {
        ((LiveRechargeItemViewHolder) ViewHolder).setData(products.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = createItemView(viewGroup, LiveRechargeItemViewHolder.LAYOUT_ID);
        return new LiveRechargeItemViewHolder(getActivity(), itemView, panel);
    }
}
