/*
 * RecyclerView adapter for the gift panel's row of receiver avatars, allowing one selected
 * receiver at a time. updateReceivers copies the list, sets the display flags and checks the first
 * user. Binding draws each row from the user's checked flag, the host mode and the position. A
 * click updates that row's visuals at once and then calls selectIndex, which moves the single
 * check to the clicked user and rebinds every row. getSelectedReceivers reads the checked flags
 * back out for sending.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.panel.R;

import app.ui.theme.GradientStyler;
import live.ui.sdk.LiveUISdk;
import lib.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表收礼人栏目的适配器
 */
public class LibGiftPanelReceiverListItemAdapter extends RecyclerView.Adapter<LibGiftPanelReceiverListItemAdapter.GiftItemHolder> {

    /**
     * Supplies the context for inflating rows, the resources for the tag drawables and the scope
     * passed to ImageLoader.
     */
    public MageFragment fragment;

    /**
     * Holds the same LiveUser objects the caller passed in, so the checked flags set here are also
     * visible through the caller's references.
     */
    public List<LiveUser> receivers = new ArrayList<>();

    /**
     * When true, position 0 is treated as the room owner and gets the owner label and drawables.
     */
    public boolean hostMode;

    /**
     * When true, rows show the nickname and hide the seat or owner tag.
     */
    public boolean showName = false;

    public LibGiftPanelReceiverListItemAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.lib_gift_panel_receiver_list_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    /**
     * Replaces the list and flags in one step and checks the first user, so after any non-empty
     * update at least one receiver is selected. Flags already set on the incoming users are kept.
     * With an empty list nothing is checked.
     */
    public void updateReceivers(ArrayList<LiveUser> receivers, boolean hostMode, boolean showName) {
        this.receivers.clear();
        this.receivers.addAll(receivers);
        this.hostMode = hostMode;
        this.showName = showName;
        if (this.receivers.size() > 0) {
            this.receivers.get(0).setChecked(true);
        }
        notifyDataSetChanged();
    }

    public List<LiveUser> getReceivers() {
        return receivers;
    }

    /**
     * Builds a new list on every call. Through this adapter's own paths it holds at most one user,
     * but users that came in already checked are included too.
     */
    public ArrayList<LiveUser> getSelectedReceivers() {
        ArrayList<LiveUser> selectedReceivers = new ArrayList<>();
        if (receivers.size() > 0) {
            for (LiveUser liveUser : receivers) {
                if (liveUser.isChecked()) {
                    selectedReceivers.add(liveUser);
                }
            }
        }
        return selectedReceivers;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        final LiveUser user = receivers.get(position);

        // The colour is reset on every bind because holders are recycled and may have been styled
        // for another row.
        GiftItemHolder.getNameView(holder).setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));

        if (showName) {
            GiftItemHolder.getNameView(holder).setVisibility(View.VISIBLE);
            GiftItemHolder.getNameView(holder).setText(user.getNickname());
            GiftItemHolder.getTagView(holder).setVisibility(View.GONE);
        } else {
            GiftItemHolder.getTagView(holder).setVisibility(View.VISIBLE);
            GiftItemHolder.getNameView(holder).setVisibility(View.GONE);

            if (hostMode) {
                if (position == 0) {
                    GiftItemHolder.getTagView(holder).setText("房主");
                } else {
                    // The seat index is zero-based, so a user with seat index 0 is labelled "1"
                    // and seat index 4 is labelled "5".
                    GiftItemHolder.getTagView(holder).setText("" + (user.getSeatIndex() + 1));
                }
            } else {
                GiftItemHolder.getTagView(holder).setText("" + (user.getSeatIndex() + 1));
            }
        }

        if (user != null) {
            ImageLoader.with(fragment)
                    .load(user.getAvatar()).placeholder(R.drawable.live_base_ui_default_head_icon)
                    .error(R.drawable.live_base_ui_default_head_icon)
                    .into(GiftItemHolder.getAvatarView(holder));

            // The border and tag background are set on both branches so a recycled holder never
            // keeps the selection look of its previous user.
            if (user.isChecked()) {
                GiftItemHolder.getAvatarView(holder).setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                if (hostMode) {
                    if (position == 0) {
                        GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_select_bg));
                    } else {
                        GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_select_bg));
                    }
                } else {
                    GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_select_bg));
                }
            } else {
                GiftItemHolder.getAvatarView(holder).setBorderColor(Color.TRANSPARENT);
                if (hostMode) {
                    if (position == 0) {
                        GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_unselect_bg));
                    } else {
                        GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_unselect_bg));
                    }
                } else {
                    GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_unselect_bg));
                }
            }

            // 设置item的点击监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row's look right away. selectIndex then checks this position,
                    // whatever its previous state, and rebinds all rows, so the final look comes
                    // from onBindViewHolder.
                    if (user.isChecked()) {
                        if (isHostMode() && position == 0) {
                            GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_unselect_bg));
                        } else {
                            GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_unselect_bg));
                        }
                        GiftItemHolder.getAvatarView(holder).setBorderColor(Color.TRANSPARENT);
                    } else {
                        if (isHostMode() && position == 0) {
                            GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_host_select_bg));
                        } else {
                            GiftItemHolder.getTagView(holder).setBackground(fragment.getResources().getDrawable(R.drawable.lib_gift_panel_receiver_item_others_select_bg));
                        }
                        // The selected tag drawable is tinted with the app's main colour here, but
                        // only on the click path and not during binding.
                        GradientStyler.tintDrawable(GiftItemHolder.getTagView(holder).getBackground(), LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                        GiftItemHolder.getAvatarView(holder).setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                        // The broadcast is sent only when an unchecked user is clicked, not when
                        // the already selected user is clicked again. LocalBroadcastManager
                        // delivers it only within this app's process.
                        Intent intent = new Intent();
                        intent.setAction("com.cyvaza.common.live.room.gift_receiver_changed");
                        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
                    }
                    // The position comes from the bind call. That is enough because every change
                    // made here rebinds all rows through notifyDataSetChanged.
                    selectIndex(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }

    public boolean isHostMode() {
        return hostMode;
    }

    /**
     * Enforces single selection by clearing every flag before setting one. An index outside the
     * list makes receivers.get throw.
     */
    private void selectIndex(int index) {
        for (LiveUser receiver : receivers) {
            receiver.setChecked(false);
        }
        LiveUser selectedLiveUser = receivers.get(index);
        selectedLiveUser.setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Does nothing and skips the refresh when the list is empty. Otherwise it unchecks every user
     * and redraws.
     */
    public void clearSelection() {
        if (receivers.size() > 0) {
            for (LiveUser receiver : receivers) {
                if (receiver.isChecked()) {
                    receiver.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    //---------------------------------------------------------- 视图holder类 ----------------------------------------------------------

    public class GiftItemHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;

        public TextView tagView;

        public TextView nameView;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.live_ui_base_iv_header);
            tagView = itemView.findViewById(R.id.live_ui_base_iv_header_tag);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_name);
        }

        public static TextView getNameView(GiftItemHolder holder) {
            return holder.nameView;
        }

        public static TextView getTagView(GiftItemHolder holder) {
            return holder.tagView;
        }

        public static CircleImageView getAvatarView(GiftItemHolder holder) {
            return holder.avatarView;
        }
    }
}
