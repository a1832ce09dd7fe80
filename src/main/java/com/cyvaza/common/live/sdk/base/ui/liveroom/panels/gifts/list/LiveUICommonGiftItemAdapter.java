/*
 * Renders one page of gift or backpack items and turns a tap into a selection change. During bind,
 * the selected highlight is read from each GiftProp. Taps go to PropSelectManager for gifts or to
 * GiftSelectManager for backpack items. After a tap the owning pager adapter rebinds every live
 * page, so the highlight can move across pages, and a local broadcast reports the tap. The type
 * given at construction decides both how the price line is filled and which manager handles taps.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.common.live.R;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import app.ui.theme.GradientStyler;

import java.util.ArrayList;
import java.util.List;

public class LiveUICommonGiftItemAdapter extends RecyclerView.Adapter<LiveUICommonGiftItemAdapter.GiftItemHolder> {
    /**
     * The adapter's own copy of the page's items, filled once in the constructor, so it does not
     * follow later changes to the caller's list.
     */
    List<GiftProp> gifts = new ArrayList<>();
    MageFragment fragment;
    /**
     * Used after a tap to refresh all pages that are shown, not only this one.
     */
    LiveUICommonGiftListPagerAdapter pagerAdapter;
    /**
     * Decides how the price line is shown and which selection manager a tap goes to.
     */
    private GiftType type;

    public LiveUICommonGiftItemAdapter(MageFragment fragment, LiveUICommonGiftListPagerAdapter pagerAdapter, List<GiftProp> gifts, GiftType type) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.type = type;
    }

    public GiftItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_item_gift, parent, false);
        return new GiftItemHolder(itemView);
    }

    public void bindHolder(GiftItemHolder holder, int position) {
        GiftProp gift = gifts.get(position);
        holder.bind(gift);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView giftImage;
        private ImageView clockImage;
        private TextView nameText;
        private TextView priceText;
        private ImageView tagImage;
        private GiftProp gift;
        private RelativeLayout container;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            giftImage = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameText = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceText = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagImage = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = itemView.findViewById(R.id.live_ui_base_cl_gift);
            clockImage = itemView.findViewById(R.id.live_ui_base_iv_clock);
        }

        public void bind(GiftProp gift) {
            this.gift = gift;
            nameText.setText(gift.getPropName());
            Glide.with(fragment).load(gift.getPropIconUrl()).into(giftImage);
            Glide.with(fragment).load(gift.getPropTag()).into(tagImage);
            if (GiftType.GIFT == type) {
                // Gifts show their price, inserted into the localized diamond-price format string.
                priceText.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_price), "" + gift.getPropPrice()));
                clockImage.setVisibility(View.GONE);
            } else {
                // Backpack items with bagType 0 show a count. Any other bagType shows the clock
                // icon and the remaining time from formatRemainTime.
                if (0 == gift.getBagType()) {//永久
                    priceText.setText(gift.getCount() + "个");
                    clockImage.setVisibility(View.GONE);
                } else {//限时
                    clockImage.setVisibility(View.VISIBLE);
                    priceText.setText(formatRemainTime(gift.getRemainTime()));
                }
            }
            // The background and the pulse are both set or cleared on every bind, because the
            // holder may have shown a different item before.
            if (gift.isSelected()) {
                container.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_gift_selected_bg));
                startBlinkAnimation(giftImage);
            } else {
                container.setBackground(null);
                giftImage.clearAnimation();
            }
            // A white stroke is applied to the container after its background has been chosen
            // above.
            GradientStyler.applyStrokeColor(container, fragment.getContext(), false, Color.WHITE);
            nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
        }

        @Override
        public void onClick(View v) {
            if (type == (GiftType.GIFT)) {
                GiftProp selectedGift = PropSelectManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    // The item is reselected only when nothing is selected yet or the tapped id
                    // differs, compared ignoring case. Tapping the current selection changes
                    // nothing, but the broadcast is still sent.
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        PropSelectManager.getInstance().selectGift(gift);
                        pagerAdapter.notifyItemAdaptersChanged();
                    }
                } else {
                    PropSelectManager.getInstance().selectGift(gift);
                    pagerAdapter.notifyItemAdaptersChanged();
                }
                // Gift taps always report 0 for both extras.
                sendItemChangedBroadcast(0, 0);
            } else {
                GiftProp selectedGift = GiftSelectManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        GiftSelectManager.getInstance().selectGift(gift);
                        // For backpack items, both selectGift and selectByGift are called before
                        // the pages refresh.
                        GiftSelectManager.getInstance().selectByGift(gift);
                        pagerAdapter.notifyItemAdaptersChanged();
                    }
                } else {
                    GiftSelectManager.getInstance().selectGift(gift);
                    GiftSelectManager.getInstance().selectByGift(gift);
                    pagerAdapter.notifyItemAdaptersChanged();
                }
                // Backpack taps pass the item's bag type and use status to the receivers of the
                // broadcast.
                int bagType = gift.getBagType();
                int useStatus = gift.getUseStatus();
                sendItemChangedBroadcast(bagType, useStatus);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process get it;
     * the action string and the extra names must match the receiver's.
     */
    private void sendItemChangedBroadcast(int bagType, int useStatus) {
        Intent intent = new Intent();
        intent.setAction("com.cyvaza.common.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useStatus);
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }

    /**
     * Grows the view to 120% around its center over one second, shrinks it back, and repeats until
     * bind calls clearAnimation.
     */
    private void startBlinkAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Picks the largest unit that is at least 1, truncating. 90,000,000 ms gives day 1, so the day
     * unit. 5,400,000 ms gives day 0 and hour 1, so 1 hour. 119,999 ms gives 1 minute, and
     * anything under 60,000 ms shows 0 minutes.
     */
    public static String formatRemainTime(long millisecond) {
        long day = millisecond / 1000 / 60 / 60 / 24;
        long hour = millisecond / 1000 / 60 / 60;
        long min = millisecond / 1000 / 60;
        if (day >= 1) {
            return day + "天";
        } else if (hour >= 1) {
            return hour + "小时";
        } else {
            return min + "分钟";
        }
    }
}
