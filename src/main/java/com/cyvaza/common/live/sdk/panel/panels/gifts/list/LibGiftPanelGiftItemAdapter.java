/*
 * Shows one page of gift or backpack items as grid cells and turns a tap into a selection. The
 * pager adapter creates one instance per page, handing over that page's slice of items and itself,
 * so a click can ask the pager to rebind every live page. bind draws each cell from its GiftProp:
 * a diamond price for gifts, a count or remaining time for backpack items, and a highlighted
 * background with a pulsing icon for the selected item. Every tap also sends a local broadcast
 * carrying a bag type and use status to receivers in the same app process.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.image.loader.ImageLoader;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.ui.theme.GradientStyler;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一页礼物面板的适配器
 */
public class LibGiftPanelGiftItemAdapter extends RecyclerView.Adapter<LibGiftPanelGiftItemAdapter.GiftItemHolder> {

    /**
     * 上下文
     */
    public MageFragment fragment;

    /**
     * 适配器
     */
    public LibGiftPanelGiftListPagerAdapter pagerAdapter;

    /**
     * 数据源
     */
    public List<GiftProp> items = new ArrayList<>();

    /**
     * 礼物type
     */
    public GiftType giftType;

    /**
     * The page's elements are copied into this adapter's own list instead of keeping the sublist
     * view the pager passes in, so the page keeps its items after that view is discarded.
     */
    public LibGiftPanelGiftItemAdapter(MageFragment fragment, LibGiftPanelGiftListPagerAdapter pagerAdapter, List<GiftProp> items, GiftType giftType) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        this.items.clear();
        this.items.addAll(items);
        this.giftType = giftType;
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the cell itself.
        return new GiftItemHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.lib_gift_panel_item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 礼物ViewHolder
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The item from the last bind, which onClick selects; it is replaced on every bind because
         * holders are recycled across positions.
         */
        public GiftProp item;

        public RelativeLayout container;

        public ImageView icon;

        public TextView nameView;

        public TextView priceView;

        public ImageView tagView;

        public ImageView clockView;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            // The holder is the click listener for the whole cell, not just the icon.
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceView = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagView = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = itemView.findViewById(R.id.live_ui_base_cl_gift);
            clockView = itemView.findViewById(R.id.live_ui_base_iv_clock);
        }

        public void bind(GiftProp item) {

            //保存数据
            this.item = item;

            //名称
            nameView.setText(item.getPropName());

            //礼物图片
            ImageLoader.with(fragment).load(item.getPropIconUrl()).into(icon);

            //礼物的标签
            ImageLoader.with(fragment).load(item.getPropTag()).into(tagView);

            //礼物
            priceView.setVisibility(View.VISIBLE);
            // The price view was made visible first because a recycled holder may have hidden it
            // in the expired backpack branch; gift cells show the formatted diamond price and
            // never the clock.
            if (GiftType.GIFT == giftType) {
                priceView.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_price), "" + item.getPropPrice()));
                //隐藏时钟
                clockView.setVisibility(View.GONE);
            } else {
                // Backpack items with bag type 0 show a stock count, e.g. a count of 3 shows as
                // "3个", with the clock shown.
                if (item.getBagType() == 0) {
                    priceView.setText(item.getCount() + "个");
                    clockView.setVisibility(View.VISIBLE);
                } else {

                    // Other bag types are timed: a zero or negative remaining time hides both
                    // price and clock, so formatDuration only receives positive values from here,
                    // e.g. 7,200,000 ms shows as two hours.
                    if (item.getRemainTime() <= 0) {
                        clockView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                    } else {
                        clockView.setVisibility(View.VISIBLE);
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(formatDuration(item.getRemainTime()));
                    }
                }
            }

            //判断是否选中了礼物
            if (item.isSelected()) {

                //选中状态的背景
                container.setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_selected_bg));

                //礼物图标呼吸灯
                startPulse(icon);

            } else {
                // Unselected cells must drop the background and stop the animation, otherwise a
                // recycled holder that last showed the selected item would keep highlighting and
                // pulsing.
                container.setBackground(null);
                icon.clearAnimation();
            }

            // Stroke styling and the name colour are reapplied on every bind whatever the
            // selection state.
            GradientStyler.applyStrokeColor(container, fragment.getContext(), false, -1);
            nameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));

        }

        /**
         * Gift cells select through PropSelectManager; backpack cells go through GiftSelectManager
         * and also call selectByGift. The pages are rebound only when nothing was selected or the
         * selected prop id differs, compared case-insensitively; tapping the already selected item
         * skips the refresh but still broadcasts.
         */
        @Override
        public void onClick(View v) {

            //礼物
            if (giftType == GiftType.GIFT) {


                // The existing selection's prop id is compared, so a different object with the
                // same id counts as already selected.
                GiftProp selectedGift = PropSelectManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    if (!selectedGift.getPropId().equalsIgnoreCase(item.getPropId())) {
                        PropSelectManager.getInstance().selectGift(item);
                        pagerAdapter.refreshItemAdapters();
                    }
                } else {
                    PropSelectManager.getInstance().selectGift(item);
                    pagerAdapter.refreshItemAdapters();
                }

                //发送礼物变化广播
                notifyGiftItemChanged(0, 0);

            } else {

                // Same flow as the gift branch, but against the backpack selection manager.
                GiftProp selectedGift = GiftSelectManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    if (!selectedGift.getPropId().equalsIgnoreCase(item.getPropId())) {
                        GiftSelectManager.getInstance().selectGift(item);
                        GiftSelectManager.getInstance().selectByGift(item);
                        pagerAdapter.refreshItemAdapters();
                    }
                } else {
                    GiftSelectManager.getInstance().selectGift(item);
                    GiftSelectManager.getInstance().selectByGift(item);
                    pagerAdapter.refreshItemAdapters();
                }

                //发送礼物变化广播
                notifyGiftItemChanged(item.getBagType(), item.getUseStatus());
            }
        }
    }

    /**
     * 礼物发生变化，发送本地广播
     */
    private void notifyGiftItemChanged(int bagType, int useStatus) {
        // Gift taps always send bag type 0 and use status 0; backpack taps send the tapped item's
        // own values. LocalBroadcastManager delivers only inside this app's process.
        Intent intent = new Intent();
        intent.setAction("com.cyvaza.common.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useStatus);
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }

    /**
     * 开启呼吸灯
     */
    private void startPulse(View view) {
        // Scales from 1.0 to 1.2 about the view's centre for 1000 ms, then reverses forever, so
        // one full pulse takes two seconds until bind calls clearAnimation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * 格式化剩余时间
     */
    public static String formatDuration(long millisecond) {
        // Only the largest whole unit is returned, truncated by integer division: 90,000,000 ms
        // gives one day, 5,400,000 ms gives one hour, and 59,999 ms gives zero minutes. The day
        // divisor, 86,400,000, still fits in an int before widening.
        long day = millisecond / (1000 * 60 * 60 * 24);
        long hour = millisecond / (1000 * 60 * 60);
        long minute = millisecond / (1000 * 60);
        if (day >= 1) {
            return "" + day + "天";
        } else if (hour >= 1) {
            return "" + hour + "小时";
        } else {
            return "" + minute + "分钟";
        }
    }
}
