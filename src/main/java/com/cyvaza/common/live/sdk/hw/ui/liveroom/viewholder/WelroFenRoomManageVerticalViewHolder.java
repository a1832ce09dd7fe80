/*
 * Binds one row of a room manager list to a user: Glide loads the avatar, the nickname is shown,
 * and a cancel control stays hidden until the row is long-pressed. loadData works on the views
 * that findViews looks up and hides the cancel control again, so a reused row starts with it
 * hidden.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;

public class WelroFenRoomManageVerticalViewHolder extends MageViewHolderForFragment<MageFragment, LiveUser> {

    /**
     * Public layout resource for this row, used when the row view is created for the holder.
     */
    public static int LAYOUT_ID = R.layout.hw_live_ui_room_manager_list_panel_item;

    // 头像
    private CircleImageView mAvatar;

    // 昵称
    private TextView mNickname;

    // 控件容器
    private LinearLayout mItemContainer;

    // 取消管理员
    private LinearLayout mCancelBtn;


    public WelroFenRoomManageVerticalViewHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }

    @Override
    public void loadData() {
        // With no data the row returns early and keeps whatever its views showed before.
        if (getData() == null) return;

        // 按钮默认隐藏
        mCancelBtn.setVisibility(View.GONE);

        // 加载头像
        Glide.with(getFragment()).load(getData().getAvatarUrl()).into(mAvatar);

        // 昵称
        mNickname.setText(getData().getNickName());

    }

    @Override
    public void findViews() {
        mAvatar = (CircleImageView) findViewById(R.id.iv_online_number_panel_avatar);
        mNickname = (TextView) findViewById(R.id.tv_online_number_panel_nickname);
        mItemContainer = (LinearLayout) findViewById(R.id.ll_manager_panel_item_container);
        mCancelBtn = (LinearLayout) findViewById(R.id.ll_manager_panel_item_cancel_btn);

        // 按钮默认隐藏
        mCancelBtn.setVisibility(View.GONE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_manager_panel_item_cancel_btn) {
                }
            }
        });

        // Returning true consumes the long press, so no click follows it on the container.
        mItemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == R.id.ll_manager_panel_item_container) {
                    // 长按显示取消按钮
                    mCancelBtn.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });


    }
}
