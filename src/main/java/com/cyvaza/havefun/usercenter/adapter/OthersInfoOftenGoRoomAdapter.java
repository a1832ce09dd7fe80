/*
 * Lists frequently visited rooms as rows with a cover image, a name, a go button and a "playing"
 * indicator. The row count comes from the roomNames list, which is stored by reference. Each bind
 * resets the row's views and attaches a throttled click listener to the go button.
 */
package com.cyvaza.havefun.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.listener.BaseHttpHandler;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.usercenter.R;

import com.bumptech.glide.Glide;

import app.ui.listener.ThrottledClickListener;

import java.util.List;

public class OthersInfoOftenGoRoomAdapter extends RecyclerView.Adapter<OthersInfoOftenGoRoomAdapter.GoRoomViewHolder> {

    public final ABActivity activity;
    public final List<String> roomNames;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up in
     * getItemCount.
     */
    public OthersInfoOftenGoRoomAdapter(ABActivity activity, List<String> roomNames) {
        this.activity = activity;
        this.roomNames = roomNames;
    }

    @Override
    public GoRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.lib_user_other_info_go_room_item, parent, false);
        return new GoRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoRoomViewHolder holder, int position) {
        try {

            // The placeholder and error drawables are both the default cover, so that cover is
            // what the row shows.
            Glide.with(activity).load("")
                    .placeholder(R.drawable.hw_cr_default_cover)
                    .error(R.drawable.hw_cr_default_cover)
                    .into(holder.avatarImage);
            holder.nameText.setText("");

            holder.goButton.setVisibility(View.VISIBLE);
            holder.playingLayout.setVisibility(View.VISIBLE);

            // Only rows at positions 1 and 2 hide the playing indicator; rows such as 0 and 3 keep
            // it visible.
            if (position == 1 || position == 2) {
                holder.playingLayout.setVisibility(View.GONE);
            } else {
                holder.playingLayout.setVisibility(View.VISIBLE);
            }

            // BaseHttpHandler serves as a ThrottledClickListener here; setInterval(800L) sets the
            // throttle interval before the listener is attached.
            ThrottledClickListener handler = new BaseHttpHandler() {
                @Override
                public void onViewClick(View view) {

                }
            };
            handler.setInterval(800L);
            holder.goButton.setOnClickListener(handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return roomNames == null ? 0 : roomNames.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById.
     */
    public class GoRoomViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarImage;
        public final TextView nameText;
        public final Button goButton;
        public final LinearLayout playingLayout;


        public GoRoomViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_user_image);
            nameText = itemView.findViewById(R.id.tv_name);
            goButton = itemView.findViewById(R.id.btn_go);
            playingLayout = itemView.findViewById(R.id.ll_is_play);
        }
    }
}
