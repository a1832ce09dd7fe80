/*
 * Shows the users a gift can go to as a row of avatars, keeps one of them checked and lets a tap
 * move that check. updateReceivers fills the adapter's own list and checks the first entry.
 * onBindViewHolder draws each avatar with either its nickname or a seat tag, and colours the
 * border and tag by the checked flag stored on each LiveUser. A tap restyles the row at once and
 * sends a local receiver-changed broadcast when the row was unchecked; selectIndex then makes the
 * tapped user the only checked one and redraws every row. getSelectedUsers and clearSelection read
 * and reset those same flags.
 */
package com.cyvaza.havefun.message.gift.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.message.R;

import com.bumptech.glide.Glide;

import live.ui.sdk.LiveUISdk;
import app.ui.theme.GradientStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦位的适配器
 */
public class LibGiftPanelReceiverListItemAdapter extends RecyclerView.Adapter<LibGiftPanelReceiverListItemAdapter.GiftItemHolder> {

    /**
     * 上下文
     */
    public MageActivity activity;

    /**
     * 麦位
     */
    public List<LiveUser> receivers = new ArrayList<>();

    /**
     * 是否有房主
     */
    public boolean hasHost;

    /**
     * 是否显示名字
     */
    public boolean showName = false;

    public LibGiftPanelReceiverListItemAdapter(MageActivity activity) {
        this.activity = activity;
    }

    /**
     * 更新收礼人
     */
    public void updateReceivers(ArrayList<LiveUser> receivers, boolean hasHost, boolean showName) {
        // The users are copied into the adapter's own list, so later changes to the caller's list
        // do not change what is shown until the next update.
        this.receivers.clear();
        this.receivers.addAll(receivers);
        //是否有房主
        this.hasHost = hasHost;
        this.showName = showName;
        //默认选中第一项
        if (this.receivers.size() > 0) {
            // Only the first user is set checked; the others keep whatever checked flag their
            // LiveUser objects already carry, since nothing here clears them.
            this.receivers.get(0).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取收礼人
     */
    public List<LiveUser> getReceivers() {
        // Returns the adapter's own list, not a copy, so changes made through it show up at the
        // next bind.
        return receivers;
    }

    /**
     * 获取选中的用户
     */
    public ArrayList<LiveUser> getSelectedUsers() {

        // The result keeps list order, and comes back empty when nobody is checked or there are no
        // receivers.
        ArrayList<LiveUser> selectedUsers = new ArrayList<>();

        //遍历收礼人，把选中的人加到列表
        if (receivers.size() > 0) {
            for (LiveUser receiveUser : receivers) {
                if (receiveUser.isChecked()) {
                    selectedUsers.add(receiveUser);
                }
            }
        }
        return selectedUsers;
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }

    @Override
    public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_message_gift_panel_receiver_list_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiftItemHolder holder, int position) {

        final LiveUser user = receivers.get(position);
        // The bind-time position is captured for the click handler; it stays correct because every
        // change to the list or to the checks calls notifyDataSetChanged, which rebinds all rows.
        final int finalPos = position;

        // The colour is set again on every bind because holders are reused.
        holder.nameView.setTextColor(ContextCompat.getColor(activity,R.color.live_ui_base_color_333333));

        // With names shown the seat tag is hidden, and without names the nickname is hidden.
        if (showName) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(user.getNickname());
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            if (hasHost) {
                // When there is a host it sits at index 0 and gets the host label; every other
                // seat shows a 1-based number, so seatIndex 2 shows "3".
                if (position == 0) {
                    holder.tagView.setText("房主");
                } else {
                    holder.tagView.setText((user.getSeatIndex() + 1) + "");
                }
            } else {
                holder.tagView.setText((user.getSeatIndex() + 1) + "");
            }
        }

        //头像显示
        if (user != null) {

            Glide.with(activity)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.live_base_ui_default_head_icon)
                    .error(R.drawable.live_base_ui_default_head_icon)
                    .into(holder.headView);

            // The host and the other seats use separate selected and unselected backgrounds for
            // the tag.
            if (user.isChecked()) {
                holder.headView.setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());

                if (hasHost && position == 0) {
                    holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_select_bg));
                } else {
                    holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_select_bg));
                }

            } else {

                holder.headView.setBorderColor(Color.TRANSPARENT);

                if (hasHost && position == 0) {
                    holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_unselect_bg));
                } else {
                    holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_unselect_bg));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This restyles only the tapped row; selectIndex below then unchecks everyone,
                    // checks this row and redraws all rows, so a tap on the checked row leaves it
                    // checked.
                    if (user.isChecked()) {

                        if (hasHost && position == 0) {
                            holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_unselect_bg));
                        } else {
                            holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_unselect_bg));
                        }
                        holder.headView.setBorderColor(Color.TRANSPARENT);

                    } else {

                        if (hasHost && position == 0) {
                            holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_select_bg));
                        } else {
                            holder.tagView.setBackground(activity.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_select_bg));
                        }
                        // Tints the newly set tag background with the app's main colour.
                        GradientStyler.tintDrawable(holder.tagView.getBackground(), LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                        holder.headView.setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());

                        //通知左侧麦位列表和右侧的选中收礼人列表，刷新
                        Intent intent = new Intent();
                        // The broadcast goes out only when the tapped row was unchecked, so a tap
                        // on the checked row sends nothing.
                        intent.setAction("com.cyvaza.common.live.room.gift_receiver_changed");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    //设置当前选中
                    selectIndex(finalPos);
                }
            });
        }
    }


    /**
     * 清除选中
     */
    public void clearSelection() {
        // Only checked users are changed, and an empty list skips the redraw.
        if (receivers.size() > 0) {
            for (LiveUser receiveUser : receivers) {
                if (receiveUser.isChecked()) {
                    receiveUser.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * 设置选中
     *
     * @param index
     */
    private void selectIndex(int index) {
        // Keeps single selection: everyone is unchecked before the given index is checked, and the
        // index must lie within receivers.
        for (LiveUser receiveUser : receivers) {
            receiveUser.setChecked(false);
        }
        receivers.get(index).setChecked(true);
        notifyDataSetChanged();
    }


    public class GiftItemHolder extends RecyclerView.ViewHolder {

        /**
         * 头像和标签
         */
        public CircleImageView headView;
        public TextView tagView;

        /**
         * 昵称
         */
        public TextView nameView;

        public GiftItemHolder(View itemView) {
            super(itemView);
            // The avatar, tag and name views are looked up once per holder, so binds do not search
            // the view tree.
            headView = itemView.findViewById(R.id.live_ui_base_iv_header);
            tagView = itemView.findViewById(R.id.live_ui_base_iv_header_tag);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_name);
        }
    }

}
