/*
 * Fills one page of the gift panel grid: each cell shows a gift's icon, tag image and name, plus
 * either a price or, for backpack items, a count or a remaining time. Selection is kept outside
 * the adapter, in PropSelectManager for the GIFT type and in GiftSelectManager for any other type.
 * A tap asks the matching manager to select the gift and then has the pager adapter redraw every
 * page, so the cell that was selected before loses its frame. The selected cell gets a background
 * and an endless pulse, and each tap sends a local gift-item-changed broadcast carrying the bag
 * type and use status.
 */
package com.cyvaza.havefun.message.gift.list;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.havefun.message.R;

import com.bumptech.glide.Glide;

import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.ui.theme.GradientStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物Item的适配器
 */
public class LibMessageGiftPanelGiftItemAdapter extends RecyclerView.Adapter<LibMessageGiftPanelGiftItemAdapter.GiftItemHolder> {

    /**
     * 上下文
     */
    public MageActivity activity;

    /**
     * 列表数据
     */
    public List<GiftProp> gifts = new ArrayList<>();

    /**
     * 礼物分页的适配器
     */
    public LibMessageGiftPanelGiftListPagerAdapter pagerAdapter;

    /**
     * 礼物的类型
     */
    public GiftType giftType;

    public LibMessageGiftPanelGiftItemAdapter(MageActivity activity, LibMessageGiftPanelGiftListPagerAdapter pagerAdapter, List<GiftProp> gifts, GiftType giftType) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
        // The given slice is copied into the adapter's own list; the pager passes in a subList
        // view of the manager's items.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        //礼物类型
        this.giftType = giftType;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_message_gift_panel_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftItemHolder holder, int position) {

        //数据绑定
        holder.bindGift(gifts.get(position));
    }

    /**
     * 礼物的view的holder
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * 详细数据
         */
        public GiftProp gift;

        /**
         * 礼物主布局
         */
        public RelativeLayout container;

        /**
         * 礼物
         */
        public ImageView giftImage;

        /**
         * 标签
         */
        public ImageView tagImage;

        /**
         * 礼物的名字
         */
        public TextView nameView;

        /**
         * 礼物的金额
         */
        public TextView priceView;

        /**
         * 闹钟
         */
        public ImageView clockImage;


        public GiftItemHolder(View itemView) {
            super(itemView);

            // The holder itself handles taps and acts on whichever gift was last bound to it.
            itemView.setOnClickListener(this);

            giftImage = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceView = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagImage = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = itemView.findViewById(R.id.live_ui_base_cl_gift);
            clockImage = itemView.findViewById(R.id.live_ui_base_iv_clock);

        }

        public void bindGift(GiftProp gift) {
            //数据模型
            this.gift = gift;

            //名字
            nameView.setText(gift.getPropName());
            Glide.with(activity).load(gift.getPropIconUrl()).into(giftImage);
            Glide.with(activity).load(gift.getPropTag()).into(tagImage);

            priceView.setVisibility(View.VISIBLE);
            // GIFT cells show the diamond price; every other type shows backpack data.
            if (GiftType.GIFT == giftType) {
                //显示价格
                priceView.setText(String.format(activity.getString(R.string.live_ui_hn_live_room_diamond_price), gift.getPropPrice() + ""));
                clockImage.setVisibility(View.GONE);
            } else {
                // bagType 0 shows a count such as "3个" with the clock; other bag types show the
                // remaining time, and hide both the price and the clock once that time is 0 or
                // less.
                if (gift.getBagType() == 0) {
                    //取数量
                    priceView.setText(gift.getCount() + "个");
                    clockImage.setVisibility(View.VISIBLE);
                } else {
                    if (gift.getRemainTime() <= 0) {
                        clockImage.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                    } else {
                        clockImage.setVisibility(View.VISIBLE);
                        priceView.setVisibility(View.VISIBLE);
                        //取时间
                        String remainTimeStr = formatDuration(gift.getRemainTime());
                        priceView.setText(remainTimeStr);
                    }
                }
            }

            //选中的边框
            if (gift.isSelected()) {
                //布局需要显示边框
                container.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_selected_bg));
                //礼物播放动画
                startPulseAnimation(giftImage);
            } else {
                //布局不显示边框
                container.setBackground(null);
                // Stops any pulse left on this recycled holder from a selected gift bound earlier.
                giftImage.clearAnimation();
            }

            GradientStyler.applyStrokeColor(container, activity, false, Color.WHITE);

            nameView.setTextColor(ContextCompat.getColor(activity, R.color.live_ui_base_color_333333));
        }

        @Override
        public void onClick(View v) {

            // If the tapped gift has the same id as the current selection (ignoring case), nothing
            // is reselected or redrawn, but the broadcast still goes out; for GIFT it always
            // carries 0 and 0.
            if (giftType == GiftType.GIFT) {

                //获取选中的礼物
                GiftProp selectedGift = PropSelectManager.getInstance().getSelectedGift();
                // When nothing is selected yet, the tapped gift is selected directly.
                if (selectedGift != null) {
                    //再次点击时，不能选中同一个，比较id
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        //选中
                        PropSelectManager.getInstance().selectGift(gift);
                        pagerAdapter.notifyAdapters();
                    }
                } else {
                    //选中
                    PropSelectManager.getInstance().selectGift(gift);
                    pagerAdapter.notifyAdapters();
                }
                //广播
                broadcastChange(0, 0);
            } else {
                //获取选中的礼物
                GiftProp selectedGift = GiftSelectManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    //再次点击时，不能选中同一个
                    //比较id
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        //选中
                        GiftSelectManager.getInstance().selectGift(gift);
                        // Backpack selection calls both selectGift and selectByGift on the
                        // manager, in that order.
                        GiftSelectManager.getInstance().selectByGift(gift);
                        pagerAdapter.notifyAdapters();
                    }
                } else {
                    //选中
                    GiftSelectManager.getInstance().selectGift(gift);
                    GiftSelectManager.getInstance().selectByGift(gift);
                    pagerAdapter.notifyAdapters();
                }
                //广播
                broadcastChange(gift.getBagType(), gift.getUseStatus());
            }
        }
    }


    /**
     * 广播
     */
    private void broadcastChange(int bagType, int useState) {
        // Sent through LocalBroadcastManager, so only receivers in this app process that
        // registered for this action get it.
        Intent intent = new Intent();
        intent.setAction("com.cyvaza.common.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useState);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * 设置动画
     */
    private void startPulseAnimation(View view) {

        //动画效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //动画的时间
        scaleAnimation.setDuration(1000);
        //动画效果的模式
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //重复播放的次数
        scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        // Scales the view from 1x to 1.2x about its centre over one second and back again,
        // repeating without end until clearAnimation is called.
        view.startAnimation(scaleAnimation);
    }


    /**
     * 时间转字符串
     *
     * @param duration
     * @return
     */
    public static String formatDuration(long duration) {
        // duration is in milliseconds and each unit is cut down to a whole number: 90,000,000
        // gives "1天", 5,400,000 gives "1小时", and anything under 60,000 gives "0分钟".
        long days = duration / (24 * 3600 * 1000);
        long hours = duration / (3600 * 1000);
        long minutes = duration / (60 * 1000);

        // Only the largest whole unit is returned, so 1 day and 23 hours shows as "1天".
        if (days >= 1) {
            return "" + days + "天";
        } else if (hours >= 1) {
            return "" + hours + "小时";
        }
        return minutes + "分钟";
    }

}
