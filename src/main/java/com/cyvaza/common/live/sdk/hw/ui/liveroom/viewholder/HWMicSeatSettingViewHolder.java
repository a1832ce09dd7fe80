/*
 * Binds one row of the mic seat management panel, whose layout and actions depend on the page type
 * of the hosting fragment. Type 0 shows a user already on a seat, with a seat number, a take-off
 * button and a mute toggle. Type 1 shows a seat application with an accept button. Type 2 shows an
 * audience member with a button to bring them onto a seat. Each mode sets its own visibility,
 * texts and click listeners, and every action goes through the fragment's mic seat presenter.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.listener.ThrottledClickListener;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment.HWMicSeatSettingSubManagerPageFragment;

import lib.image.loader.ImageLoader;
import app.live.util.StringUtils;
import app.live.room.info.LiveRoomInfoManager;
import app.report.model.SeatUser;

/**
 * 排麦成员控制滑动成员列表ViewHolder
 */
public class HWMicSeatSettingViewHolder extends MageViewHolderForFragment<HWMicSeatSettingSubManagerPageFragment, SeatUser> {

    /**
     * 在线用户抱麦设置子面板ViewHolder的布局ID
     */
    public static int LAYOUT_ID = R.layout.hw_live_ui_mic_seat_setting_manager_item;

    //麦位序号
    public TextView micSeatManagerItemPosition;

    //头像
    public CircleImageView micSeatManagerItemAvatar;

    //昵称
    public TextView micSeatManagerItemNickname;

    //操作按钮
    public TextView micSeatManagerItemBtn;

    //禁麦（麦上用户才展示）
    public ImageView micSeatManagerItemMuteSetting;

    public HWMicSeatSettingViewHolder(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    /**
     * 找View
     */
    @Override
    public void findViews() {
        micSeatManagerItemPosition = findViewById(R.id.mic_seat_manager_item_position);
        micSeatManagerItemAvatar = findViewById(R.id.mic_seat_manager_item_avatar);
        micSeatManagerItemNickname = findViewById(R.id.mic_seat_manager_item_nickname);
        micSeatManagerItemBtn = findViewById(R.id.mic_seat_manager_item_btn);
        micSeatManagerItemMuteSetting = findViewById(R.id.mic_seat_manager_item_mute_setting);
    }

    /**
     * 展示条目数据的主方法
     */
    @Override
    public void loadData() {
        // Page types other than 0, 1 and 2 leave the position, mute icon, nickname and button as
        // they were. Only the avatar below is updated.
        if (getFragment().getPageType() == 0) {
            loadHugOn();
        } else if (getFragment().getPageType() == 1) {
            loadApply();
        } else if (getFragment().getPageType() == 2) {
            loadAudience();
        }

        //手动判断头像是否为空
        if (TextUtils.isEmpty(getData().getUser().getAvatarUrl())) {
            micSeatManagerItemAvatar.setImageResource(R.drawable.live_base_ui_default_head_icon);
        } else {
            //设置头像
            ImageLoader.with(getFragment())
                    .load(getData().getUser().getAvatarUrl())
                    .error(R.drawable.live_base_ui_default_head_icon)
                    .into(micSeatManagerItemAvatar);
        }
    }


    /**
     * 抱麦设置子面板，申请上麦的布局
     */
    private void loadApply() {
        // Hides both views used only in the hug-on mode, since a reused row may have left them
        // visible.
        micSeatManagerItemPosition.setVisibility(View.GONE);
        micSeatManagerItemMuteSetting.setVisibility(View.GONE);
        micSeatManagerItemNickname.setText(getData().getUser().getNickname());
        micSeatManagerItemBtn.setText("同意上麦");
        // The listener reads getData() at click time, so it acts on the user bound when tapped.
        // Accepting sends the user's requested seat number as a string: applySeatNo 3 sends "3".
        micSeatManagerItemBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                //同意上麦申请
                getFragment().getMicSeatPresenter().putOnMic(getFragment(),
                        getData().getUser().getPlatformType(),
                        getData().getUser().getUserId(),
                        String.valueOf(getData().getUser().getApplySeatNo()));
            }
        });
    }

    /**
     * 抱麦设置子面板，主播抱的麦上用户的布局
     */
    private void loadHugOn() {
        // Both views must be made visible again, because the other two modes hide them.
        micSeatManagerItemPosition.setVisibility(View.VISIBLE);
        micSeatManagerItemMuteSetting.setVisibility(View.VISIBLE);
        // Seat numbers count from 1 using the adapter position: position 0 shows 1, position 4
        // shows 5.
        micSeatManagerItemPosition.setText(String.valueOf(getAdapterPosition() + 1));
        // Only this mode truncates the nickname, with a limit of 14. The other modes show it in
        // full.
        micSeatManagerItemNickname.setText(StringUtils.truncate(getData().getUser().getNickname(), 14));
        micSeatManagerItemBtn.setText("下麦");

        //展示禁麦按钮
        if (getData().getUser().getIsMute() == 1) {
            micSeatManagerItemMuteSetting.setImageResource(R.drawable.hw_live_ui_mic_seat_setting_nomute_icon);
        } else {
            micSeatManagerItemMuteSetting.setImageResource(R.drawable.hw_live_ui_mic_seat_setting_ismute_icon);
        }

        //下麦
        micSeatManagerItemBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                //无权限时不处理
                if (!LiveRoomInfoManager.getInstance().isHostSelf()
                        && LiveRoomInfoManager.getInstance().isRoomOwner(getData().getUser().getUserId())) {
                    return;
                }

                //下麦
                getFragment().getMicSeatPresenter().takeOffMic(getFragment(),
                        getData().getUser().getPlatformType(),
                        getData().getUser().getUserId());
            }
        });

        //禁麦/解麦
        micSeatManagerItemMuteSetting.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                //无权限时不处理
                if (!LiveRoomInfoManager.getInstance().isHostSelf()
                        && LiveRoomInfoManager.getInstance().isRoomOwner(getData().getUser().getUserId())) {
                    return;
                }

                // The new state depends on whether the row is the local user. For oneself, isMute
                // 1 sends 0 and any other value sends 1. For another user, only isMute 2 sends 1,
                // and any other value sends nothing.
                boolean isCurrentUserEqual = LiveRoomInfoManager.getInstance().isCurrentUser(getData().getUser().getUserId());
                //如果麦上用户和自己相同，则切换禁麦状态
                if (isCurrentUserEqual) {
                    //切换禁麦状态
                    getFragment().getMicSeatPresenter().setMicState(
                            getFragment(),
                            getData().getUser().getPlatformType(),
                            getData().getUser().getUserId(),
                            getData().getUser().getIsMute() == 1 ? 0 : 1);
                } else {
                    //如果麦上用户已经被禁麦，直接解禁，否则就不能操作
                    if (getData().getUser().getIsMute() == 2) {
                        //解除禁麦
                        getFragment().getMicSeatPresenter().setMicState(
                                getFragment(),
                                getData().getUser().getPlatformType(),
                                getData().getUser().getUserId(),
                                1);
                    }
                }


            }
        });

    }

    /**
     * 抱麦设置子面板，观众列表的布局
     */
    private void loadAudience() {
        // Hides the seat number and mute icon, as the apply mode does.
        micSeatManagerItemPosition.setVisibility(View.GONE);
        micSeatManagerItemMuteSetting.setVisibility(View.GONE);
        micSeatManagerItemNickname.setText(getData().getUser().getNickname());
        micSeatManagerItemBtn.setText("抱人上麦");
        micSeatManagerItemBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                //无权限时不处理
                if (!LiveRoomInfoManager.getInstance().isHostSelf()
                        && LiveRoomInfoManager.getInstance().isRoomOwner(getData().getUser().getUserId()))
                    return;
                //抱人上麦
                getFragment().getMicSeatPresenter().putOnMic(getFragment(),
                        getData().getUser().getPlatformType(),
                        getData().getUser().getUserId(), "-1");
            }
        });
    }

}
