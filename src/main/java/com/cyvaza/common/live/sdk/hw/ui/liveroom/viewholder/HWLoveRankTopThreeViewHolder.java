/*
 * Fills the header block of the love ranking with up to three members. Each member's avatar,
 * nickname and score goes into the first, second or third slot. findViews binds the nine slot
 * views once. loadData then rebuilds three parallel lists (avatars, nicknames, scores) from those
 * fields and walks the member list by index, so member i lands in slot i of every list. findViews
 * must run before loadData, because the lists are filled from the fields it sets.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomLoveRankActivity;

import lib.image.loader.ImageLoader;
import app.live.util.StringUtils;
import app.report.model.SeatMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户爱心榜头部前三名
 */

public class HWLoveRankTopThreeViewHolder extends MageViewHolderForActivity<WelroFenRoomLoveRankActivity, List<SeatMember>> {

    /**
     * 布局ID
     */
    public static int LAYOUT_ID = R.layout.hw_live_room_love_rank_header_item;

    /**
     * These are parallel slot lists, rebuilt on each loadData. Index 0 is first place, 1 second
     * and 2 third, matching the order of the member list.
     */
    public List<CircleImageView> mAvatarList = new ArrayList<>();//头像数据

    public List<TextView> mNicknameList = new ArrayList<>();//昵称数据

    public List<TextView> mUserIntegralList = new ArrayList<>();//爱心分数据

    public CircleImageView mAvatarOne;//第一个人头像

    public CircleImageView mAvatarTwo;//第二个人头像

    public CircleImageView mAvatarThree;//第三个人头像

    public TextView mNicknameOne;//第一个人昵称

    public TextView mNicknameTwo;//第二个人昵称

    public TextView mNicknameThree;//第三个人昵称

    public TextView mOneUserIntegral;//第一名的爱心分数

    public TextView mTwoUserIntegral;//第二名的爱心分数

    public TextView mThreeUserIntegral;//第三名的爱心分数

    public HWLoveRankTopThreeViewHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }


    @Override
    public void findViews() {

        mAvatarOne = findViewById(R.id.civ_love_rank_one_avatar);
        mAvatarTwo = findViewById(R.id.civ_love_rank_two_avatar);
        mAvatarThree = findViewById(R.id.civ_love_rank_three_avatar);
        mNicknameOne = findViewById(R.id.txt_love_rank_one_user_name);
        mNicknameTwo = findViewById(R.id.txt_love_rank_two_user_name);
        mNicknameThree = findViewById(R.id.txt_love_rank_three_user_name);

        mOneUserIntegral = findViewById(R.id.txt_love_rank_one_user_integral);
        mTwoUserIntegral = findViewById(R.id.txt_love_rank_two_user_integral);
        mThreeUserIntegral = findViewById(R.id.txt_love_rank_three_user_integral);
    }

    @Override
    public void loadData() {
        // An empty member list returns before the slot lists are rebuilt, so the views keep
        // whatever they last showed.
        if (getData().isEmpty()) {
            return;
        }

        // Clearing first keeps each list at exactly three entries across repeated binds.
        mAvatarList.clear();
        mNicknameList.clear();
        mUserIntegralList.clear();

        mAvatarList.add(mAvatarOne);
        mAvatarList.add(mAvatarTwo);
        mAvatarList.add(mAvatarThree);

        mNicknameList.add(mNicknameOne);
        mNicknameList.add(mNicknameTwo);
        mNicknameList.add(mNicknameThree);

        mUserIntegralList.add(mOneUserIntegral);
        mUserIntegralList.add(mTwoUserIntegral);
        mUserIntegralList.add(mThreeUserIntegral);

        // Member i goes to slot i, so the data must hold at most three members. With two members,
        // the third slot is not touched.
        for (int i = 0; i < getData().size(); i++) {
            SeatMember seatMember = getData().get(i);

            //设置头像
            setAvatar(seatMember.getUser().getAvatarUrl(), mAvatarList.get(i));
            //设置昵称
            setNickname(seatMember.getUser().getNickname(), mNicknameList.get(i));
            //设置用户爱心榜分数
            setUserIntegral(seatMember.getIntegral(), mUserIntegralList.get(i));
        }
    }

    /**
     * Uses the default circle head both while loading and when loading fails, then adds an 8-pixel
     * white ring around the avatar.
     */
    private void setAvatar(String headUrl, CircleImageView civAvatar) {
        ImageLoader.with(getActivity())
                .load(headUrl)
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(civAvatar);

        //设置白边
        civAvatar.setBorderWidth(8);
        civAvatar.setBorderColor(getColor(R.color.live_ui_color_FFFFFF));
    }


    private void setNickname(String name, TextView txt_nickname) {
        // Shows the nickname passed through StringUtils.truncate with a limit of 10.
        txt_nickname.setText(StringUtils.truncate(name, 10));
    }

    private void setUserIntegral(String userIntegral, TextView userIntegralView) {
        // The score arrives as a string and is shown through StringUtils.truncate with a limit of
        // 8.
        userIntegralView.setText(StringUtils.truncate(userIntegral, 8));
    }

}
