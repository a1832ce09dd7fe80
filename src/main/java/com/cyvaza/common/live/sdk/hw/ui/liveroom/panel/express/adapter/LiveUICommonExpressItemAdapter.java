/*
 * Displays one page of emoji props in a grid, with each cell showing the prop's name and its icon
 * loaded through Glide. Each holder compares its prop with the selection held by PropManager. The
 * matching cell is marked selected and its icon pulses. A click stores the prop as the selection
 * if it is not already selected, then asks the owning pager adapter to rebind every live page so
 * the highlight moves. Every click, including one on the already selected prop, then sends a use
 * request through PropApi.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.hw.ui.R;
import live.props.api.PropApi;
import live.props.manager.PropManager;
import live.props.model.PropItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: LiveUICommonExpressItemAdapter<br>
 * Description: 表情适配器<br>
 */
public class LiveUICommonExpressItemAdapter extends RecyclerView.Adapter<LiveUICommonExpressItemAdapter.ExpressItemHolder> {
    /**
     * Fragment
     */
    public MageFragment fragment;

    public LiveUICommonExpressListPagerAdapter pagerAdapter;

    /**
     * Item列表
     */
    public List<PropItem> items = new ArrayList<>();

    /**
     * 构造方法
     */
    public LiveUICommonExpressItemAdapter(MageFragment parentFragment, LiveUICommonExpressListPagerAdapter pagerAdapter, List<PropItem> origin) {
        fragment = parentFragment;
        this.pagerAdapter = pagerAdapter;
        // The adapter keeps its own ArrayList holding the page's props, so its count stays fixed
        // even if the source list later changes.
        items.clear();
        items.addAll(origin);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 让view闪动起来。
     *
     * @param view 需要闪动的view
     */
    private void startPulseAnimation(View view) {
        // The icon scales from 1x to 1.2x around its own center (pivot 0.5, 0.5). REVERSE with
        // INFINITE makes it grow for one second and shrink for the next, looping until
        // clearAnimation is called.
        ScaleAnimation pulseAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(1000);  // 1秒
        pulseAnimation.setRepeatMode(Animation.REVERSE);  // 往返重复
        pulseAnimation.setRepeatCount(Animation.INFINITE);  // 无限重复
        view.startAnimation(pulseAnimation);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpressItemHolder holder, int position) {
        PropItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public ExpressItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.hw_live_ui_item_express, parent, false);
        return new ExpressItemHolder(contentView);
    }

    public class ExpressItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Item ImageView
         */
        public ImageView icon;

        /**
         * Item TextView
         */
        public TextView nameView;

        /**
         * 表情
         */
        public PropItem expressItem;

        /**
         * 构造方法
         */
        public ExpressItemHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
        }

        /**
         * 绑定对象
         *
         * @param expressItem 表情
         */
        public void bind(PropItem expressItem) {
            this.expressItem = expressItem;
            nameView.setText(expressItem.getPropName());

            // Passing the fragment to Glide ties the image request to that fragment's lifecycle.
            Glide.with(fragment).load(expressItem.getPropIconUrl()).into(icon);
            // The color, selected flag and animation are all reset on every bind because holders
            // are recycled between cells.
            nameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
            PropItem selectedProp = PropManager.getInstance().getSelectedProp();
            // A cell is selected only when a selection exists and its prop id equals this cell's
            // id; the item view's selected state then drives its background.
            boolean selected = selectedProp != null && selectedProp.getPropId() == expressItem.getPropId();
            itemView.setSelected(selected);
            // The else branch is needed because a recycled holder that pulsed for the old
            // selection would otherwise keep pulsing.
            if (selected) {
                startPulseAnimation(icon);
            } else {
                icon.clearAnimation();
            }
        }

        @Override
        public void onClick(View v) {
            // Writing the selection and refreshing all pages happens only when the clicked prop
            // differs from the current one, or when nothing is selected yet. A repeat click on the
            // selected prop skips the refresh.
            PropItem selectedProp = PropManager.getInstance().getSelectedProp();
            if (selectedProp != null) {
                if (selectedProp.getPropId() != expressItem.getPropId()) {
                    PropManager.getInstance().selectProp(expressItem);
                    pagerAdapter.notifyAllAdapters();

                }
            } else {
                PropManager.getInstance().selectProp(expressItem);
                pagerAdapter.notifyAllAdapters();
            }

            // Runs on every click, after the selection step, so a repeat click on the selected
            // prop still uses it again.
            PropApi propApi = new PropApi();
            propApi.usePropEmoji(fragment, expressItem.getPropId());

        }
    }
}
