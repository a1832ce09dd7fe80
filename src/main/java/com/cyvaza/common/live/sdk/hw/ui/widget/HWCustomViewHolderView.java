/*
 * Row view for a list of room managers that inflates an item layout into itself and shows one
 * user's avatar and nickname. The fragment, user and position are fixed at construction, and the
 * fragment's activity serves as the view's context. A long press on the container reveals a hidden
 * cancel button. Tapping that button passes this row's position to the registered
 * ItemLongClickBehavior.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.annotation.SuppressLint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.framework.fragment.MageFragment;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

@SuppressLint("ViewConstructor")
public class HWCustomViewHolderView extends LinearLayout {
    public MageFragment fragment;
    public LiveUser user;
    public int position;

    public CircleImageView avatarView;
    public TextView nicknameView;
    public LinearLayout containerView;
    public LinearLayout cancelButton;

    /**
     * Must be set before the cancel button is tapped, because the click handler calls it directly.
     */
    public ItemLongClickBehavior longClickBehavior;
    public void setOnItemLongClickBehavior(ItemLongClickBehavior longClickBehavior) {
        this.longClickBehavior = longClickBehavior;
    }

    public interface ItemLongClickBehavior {
        void onItemLongClick(int position);
    }

    public HWCustomViewHolderView(MageFragment fragment, LiveUser user, int position) {
        super(fragment.getActivity());
        bind(fragment, user, position);
    }

    public HWCustomViewHolderView(MageFragment fragment, LiveUser user, int position, @Nullable AttributeSet attrs) {
        super(fragment.getActivity(), attrs);
        bind(fragment, user, position);
    }

    public HWCustomViewHolderView(MageFragment fragment, LiveUser user, int position, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(fragment.getActivity(), attrs, defStyleAttr);
        bind(fragment, user, position);
    }

    private void bind(MageFragment fragment, LiveUser user, int position) {
        this.fragment = fragment;
        this.user = user;
        this.position = position;

        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hw_live_ui_room_manager_list_panel_item, this);
        avatarView = view.findViewById(R.id.iv_manager_panel_item_avatar);
        nicknameView = view.findViewById(R.id.tv_manager_panel_item_nickname);
        containerView = view.findViewById(R.id.ll_manager_panel_item_container);
        cancelButton = view.findViewById(R.id.ll_manager_panel_item_cancel_btn);
        // The button starts hidden; only the long press below shows it, and nothing in this view
        // hides it again.
        cancelButton.setVisibility(GONE);

        // 取消管理员按钮点击事件
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_manager_panel_item_cancel_btn) {
                    // Reports the position captured at construction, not the row's current place
                    // in any list.
                    longClickBehavior.onItemLongClick(position);
                }
            }
        });

        // 显示取消管理员按钮
        containerView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == R.id.ll_manager_panel_item_container) {
                    cancelButton.setVisibility(VISIBLE);
                    // Returning true consumes the long press so the container does not also
                    // register a click.
                    return true;
                }
                return false;
            }
        });

        // Runs once per construction; nothing here rebinds the row to another user.
        updateContent();
    }

    private void updateContent() {
        // With a null user, the avatar and nickname stay as inflated. Otherwise Glide loads the
        // avatar with a default head placeholder, and the request is tied to the fragment's
        // lifecycle.
        if (fragment == null || user == null) {
            return;
        }

        ((RequestBuilder) Glide.with(fragment)
                .load(user.getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_icon))
                .into(avatarView);

        nicknameView.setText(user.getNickname());
    }
}
