/*
 * Shows one recharge product as a tile with name, price and an optional tag, styled by the bean's
 * selected flag. A tap either selects the product on the panel or jumps out of the panel. Views
 * are looked up once in findViews, and loadData repaints them from the current bean.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import app.live.broadcast.ThrottledClickListener;
import live.ui.sdk.LiveUISdk;

/**
 * 作    用：充值面板充值列表单页的Holder
 */
public class LiveRechargeItemViewHolder extends MageViewHolderForActivity<Activity, PayProductBean> implements View.OnClickListener {
    // XML布局
    public static final int LAYOUT_ID = R.layout.live_ui_base_live_room_panel_recharge_item;

    // UI：列表项
    private TextView tvName, tvPrice, tvTag;

    // 定制性面板
    private LiveRechargePanel panel;

    public LiveRechargeItemViewHolder(@NonNull Activity activity, @NonNull View itemView, LiveRechargePanel panel) {
        super(activity, itemView);
        this.panel = panel;
    }

    @Override
    public void findViews() {
        tvName = (TextView) findViewById(R.id.live_ui_base_tv_name);
        tvPrice = (TextView) findViewById(R.id.live_ui_base_tv_price);
        tvTag = (TextView) findViewById(R.id.live_ui_base_tv_tag);
        // The whole tile is the touch target; clicks pass through ThrottledClickListener before
        // reaching onClick below.
        getItemView().setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void loadData() {
        tvName.setText(getData().getName());
        tvPrice.setText(getData().getPrice());

        // INVISIBLE rather than GONE keeps the tag's space, so tiles with and without a tag share
        // one layout.
        if (CommonUtils.isBlank(getData().getTag())) {
            tvTag.setVisibility(View.INVISIBLE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(getData().getTag());
        }

        // The panel sets this flag and this code only reads it, so a change shows only after the
        // page is rebound.
        if (getData().isSelected()) {
            tvName.setTextColor(Color.WHITE);
            tvPrice.setTextColor(Color.WHITE);
            getItemView().setBackgroundResource(R.drawable.live_ui_base_shape_recharge_selected_bg);
        } else {
            tvName.setTextColor(getColor(R.color.live_ui_base_color_AF7E55));
            tvPrice.setTextColor(getColor(R.color.live_ui_base_color_5D85DB));
            getItemView().setBackgroundResource(R.drawable.live_ui_base_shape_recharge_bg);
        }
    }

    @Override
    public void onClick(View view) {
        // Selectable products stay in the panel and show their pay types; others open their jump
        // URL and close the panel, which also unregisters its balance receiver.
        if (getData().isSelectable()) {
            panel.selectProduct(getAdapterPosition(), getData());
        } else {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getActivity(), getData().getJumpUrl());
            panel.dismiss();
        }
    }

}
