/*
 * Shows one LiveUser's avatar as a list item: findViews binds the single image view, and loadData
 * loads the avatar URL into it through the fragment's image loader.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;

import lib.image.loader.ImageLoader;

/**
 * 在线用户操作面板Manager条目
 */
public class WelroFenRoomManagerHorizontalViewHolder extends MageViewHolderForFragment<MageFragment, LiveUser> {
    /**
     * 布局ID
     */
    public static int LAYOUT_ID = R.layout.hw_live_ui_live_room_manager_item;

    /**
     * 头像
     */
    public ImageView mAvatar;

    public WelroFenRoomManagerHorizontalViewHolder(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        mAvatar = findViewById(R.id.iv_live_room_manager_avatar);
    }

    @Override
    public void loadData() {
        // Only a placeholder is given, with no error drawable. Data must be bound before this
        // runs, because there is no null check here, unlike the ranking rows.
        ImageLoader.with(getFragment())
                .load(getData().getAvatarUrl())
                .placeholder(R.drawable.live_base_ui_default_head_icon)
                .into(mAvatar);
    }
}
