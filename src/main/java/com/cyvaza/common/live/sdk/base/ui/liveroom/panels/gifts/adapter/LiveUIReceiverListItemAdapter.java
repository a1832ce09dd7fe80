/*
 * Shows the possible receivers of a gift as a row of avatars, each labelled either by nickname or
 * by a seat tag, and tracks the chosen receiver through each LiveUser's own selected flag.
 * updateData replaces the list and marks the first entry. A tap on a row makes that row the only
 * selected one and rebinds every row. getSelectedUsers and clearSelection read and reset the same
 * flags, so the adapter holds no selection state apart from the LiveUser objects.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.common.live.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import app.ui.theme.GradientStyler;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.List;

public class LiveUIReceiverListItemAdapter extends RecyclerView.Adapter<LiveUIReceiverListItemAdapter.GiftItemHolder> {
    /**
     * The adapter's own list: updateData copies into it rather than keeping the caller's list.
     * getUsers hands out this same instance, so changes made through it show after the next
     * refresh.
     */
    List<LiveUser> users = new ArrayList<>();
    MageFragment fragment;

    public List<LiveUser> getUsers() {
        return users;
    }

    /**
     * When true, row 0 is treated as the host: it gets a fixed text tag instead of a seat number,
     * and its own tag backgrounds.
     */
    private boolean hostFirst;
    /**
     * Chooses, for every row at once, between the nickname view and the tag view; it is set only
     * through updateData.
     */
    private boolean showNames=false;

    public LiveUIReceiverListItemAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    public void updateData(ArrayList<LiveUser> users, boolean isHostFirst,boolean isShowNames) {
        this.users.clear();
        this.users.addAll(users);
        this.hostFirst = isHostFirst;
        this.showNames=isShowNames;
        // Only the first entry is flagged here; the other entries keep whatever selected flag they
        // already carry. An empty list leaves nothing selected.
        if (this.users.size()>0) this.users.get(0).setSelected(true);
        notifyDataSetChanged();
    }

    public GiftItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_receiver_list_item_gift, parent, false);
        return new GiftItemHolder(itemView);
    }

    public void bindHolder(GiftItemHolder holder, int position) {
        LiveUser user=users.get(position);
        // The text color is set again on every bind because holders are recycled between rows.
        holder.nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
        // Exactly one of nameText and tagText is visible per row, depending on showNames.
        if (showNames){
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(user.getNickname());
            holder.tagText.setVisibility(View.GONE);
        }else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            if (this.hostFirst){
                if (position == 0){
                    holder.tagText.setText("房主");
                }else {
                    // Seat numbers are shown 1-based: a seatIndex of 0 shows "1", and 3 shows "4".
                    holder.tagText.setText((user.getSeatIndex()+1)+"");
                }
            }else {
                holder.tagText.setText((user.getSeatIndex()+1)+"");
            }
        }
        if (user!=null){
            Glide.with(fragment).load(user.getAvatarUrl()).placeholder(com.cyvaza.common.live.R.drawable.live_base_ui_default_head_icon).error(com.cyvaza.common.live.R.drawable.live_base_ui_default_head_icon).into(holder.headImage);

            // A selected row gets a border in the app's main color. The host row (hostFirst and
            // position 0) uses the host tag drawables and every other row uses the others
            // drawables.
            if (user.isSelected()) {
                holder.headImage.setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                if (this.hostFirst && position == 0){
                    holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_select_bg));
                }else {
                    holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_select_bg));
                }
            } else {
                // Border color 0 is fully transparent, so the ring disappears for unselected rows.
                holder.headImage.setBorderColor(0);
                if (this.hostFirst && position == 0){
                    holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_unselect_bg));
                }else {
                    holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_unselect_bg));
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is repainted at once from its current flag. selectPosition then
                    // clears every flag, marks this position and rebinds all rows, so after any
                    // tap exactly this row is selected.
                    if (user.isSelected()) {
                        if (hostFirst && position == 0){
                            holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_unselect_bg));
                        }else {
                            holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_unselect_bg));
                        }
                        holder.headImage.setBorderColor(0);
                        users.get(position).setSelected(false);
                    } else {
                        if (hostFirst && position == 0){
                            holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_select_bg));
                        }else {
                            holder.tagText.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_select_bg));
                        }
                        // The new selected background is tinted with the main color right away,
                        // before the full rebind triggered below.
                        GradientStyler.tintDrawable(holder.tagText.getBackground(), LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                        holder.headImage.setBorderColor(LiveUISdk.getCurrentInstance().getColorManager().getAppMainColor());
                        users.get(position).setSelected(true);
                    }
                    selectPosition(position);
                }
            });
        }
    }

    /**
     * Returns a new list of the flagged users in list order. After updateData or a tap it holds
     * one entry, and an empty adapter gives an empty list.
     */
    public ArrayList<LiveUser> getSelectedUsers(){
        ArrayList<LiveUser> selectedUsers=new ArrayList<>();
        if (users.size()>0){
            for (LiveUser user:users){
                if (user.isSelected()) selectedUsers.add(user);
            }
        }
        return selectedUsers;
    }

    /**
     * Unflags every user and redraws all rows. With an empty list nothing is redrawn.
     */
    public void clearSelection(){
        if (users.size()>0){
            for (LiveUser user:users){
                if (user.isSelected()) user.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Caches the avatar, tag and name views, which are looked up once from the inflated item
     * layout.
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder {

        private CircleImageView headImage;
        private TextView tagText;
        private TextView nameText;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.live_ui_base_iv_header);
            tagText = itemView.findViewById(R.id.live_ui_base_iv_header_tag);
            nameText = itemView.findViewById(R.id.live_ui_base_tv_name);
        }
    }

    /**
     * Leaves exactly one user flagged, the one at position, and redraws every row so the old
     * highlight goes away.
     */
    private void selectPosition(int position) {
        for (LiveUser user:users){
            user.setSelected(false);
        }
        users.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        bindHolder(holder,position);
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
