/*
 * Shows the first three entries of a ranking list as three fixed slots, each with an avatar, a
 * nickname and a score, and opens a user profile when one of those avatars is tapped. findViews
 * looks up the nine slot views and registers this holder as the click listener of the three
 * avatars. loadData puts the slots into lists ordered by position and fills slot i from data entry
 * i. onClick maps the tapped avatar's id back to index 0, 1 or 2 of the same data list, so slot
 * order and list order must agree.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.fragment.HWBaseFragment;

import lib.image.loader.ImageLoader;
import app.live.util.StringUtils;
import app.report.model.SeatMember;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 周星排行榜
 * 头部前三
 */
public class HWWeekRankTopThreeViewHolder extends MageViewHolderForFragment<HWBaseFragment, List<SeatMember>> implements View.OnClickListener {

    /**
     * Layout this holder inflates; every id looked up in findViews has to exist in it.
     */
    public static int LAYOUT_ID = R.layout.hw_live_room_week_rank_header_item;

    public CircleImageView mAvatarOne;
    public CircleImageView mAvatarTwo;
    public CircleImageView mAvatarThree;

    /**
     * Avatar slots in position order, rebuilt by each loadData so that index i lines up with data
     * entry i.
     */
    public List<CircleImageView> mAvatarList = new ArrayList<>();

    public TextView mNicknameOne;
    public TextView mNicknameTwo;
    public TextView mNicknameThree;

    public List<TextView> mNicknameList = new ArrayList<>();

    public TextView mOneUserIntegral;

    public TextView mTwoUserIntegral;

    public TextView mThreeUserIntegral;

    /**
     * Score views in position order, filled by loadData; indices 0 to 2 match the avatar and
     * nickname lists.
     */
    public List<TextView> mUserIntegralList = new ArrayList<>();

    public HWWeekRankTopThreeViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        // The three avatars share this holder as their click listener, and onClick tells them
        // apart by view id.
        mAvatarOne = findViewById(R.id.civ_one_avatar);
        mAvatarTwo = findViewById(R.id.civ_two_avatar);
        mAvatarThree = findViewById(R.id.civ_three_avatar);

        mNicknameOne = findViewById(R.id.tv_one_rank_nickname);
        mNicknameTwo = findViewById(R.id.tv_two_rank_nickname);
        mNicknameThree = findViewById(R.id.tv_three_rank_nickname);

        mOneUserIntegral = findViewById(R.id.tv_one_rank_user_integral);
        mTwoUserIntegral = findViewById(R.id.tv_two_rank_user_integral);
        mThreeUserIntegral = findViewById(R.id.tv_three_rank_user_integral);

        mAvatarOne.setOnClickListener(this);
        mAvatarTwo.setOnClickListener(this);
        mAvatarThree.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        List<SeatMember> data = getData();
        // An empty list returns before any slot is touched, so the slots keep whatever they showed
        // before.
        if (data.isEmpty()) {
            return;
        }

        // Clearing first keeps the avatar and nickname lists at three entries when the same holder
        // is bound again.
        mAvatarList.clear();
        mNicknameList.clear();

        mAvatarList.add(mAvatarOne);
        mAvatarList.add(mAvatarTwo);
        mAvatarList.add(mAvatarThree);

        mNicknameList.add(mNicknameOne);
        mNicknameList.add(mNicknameTwo);
        mNicknameList.add(mNicknameThree);

        mUserIntegralList.add(mOneUserIntegral);
        mUserIntegralList.add(mTwoUserIntegral);
        mUserIntegralList.add(mThreeUserIntegral);

        // Entry i goes to slot i, so list order is display order: with two entries, slots one and
        // two are filled and the third slot keeps its previous content.
        for (int i = 0; i < getData().size(); i++) {
            SeatMember member = getData().get(i);

            setAvatar(member.getUserInfo().getAvatarUrl(), mAvatarList.get(i));
            setNickname(member.getUserInfo().getNickname(), mNicknameList.get(i));
            setUserIntegral(member.getIntegral(), mUserIntegralList.get(i));
        }
    }

    /**
     * 设置头像
     */
    private void setAvatar(String avatarUrl, CircleImageView useCircleImageView) {
        // The default circle icon shows while the image loads and also when it fails, so a slot
        // never stays blank.
        ImageLoader.with(getFragment())
                .load(avatarUrl)
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(useCircleImageView);
        //头像外面的圆环宽度
        useCircleImageView.setBorderWidth(8);
        //设置头像的圆环颜色色值
        useCircleImageView.setBorderColor(getColor(R.color.live_ui_color_FFFFFF));
    }

    /**
     * 设置昵称
     */
    private void setNickname(String nikeName, TextView mNickname) {
        // The nickname is cut with StringUtils.truncate and a limit of 10.
        mNickname.setText(StringUtils.truncate(nikeName,10));
    }

    /**
     * 设置用户积分
     */
    private void setUserIntegral(String userIntegral, TextView mUserIntegral) {
        // The score arrives as a String and is cut with StringUtils.truncate and a limit of 8.
        mUserIntegral.setText(StringUtils.truncate(userIntegral,8));
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the list size before indexing, so tapping the third avatar when only
        // two entries exist does nothing.
        if (v.getId() == R.id.civ_one_avatar && getData() != null && getData().size() > 0 && getData().get(0) != null) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(getFragment().getActivity(), getData().get(0).getUserInfo());
        }
        if (v.getId() == R.id.civ_two_avatar && getData() != null &&  getData().size() > 1 && getData().get(1) != null) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(getFragment().getActivity(), getData().get(1).getUserInfo());
        }
        if (v.getId() == R.id.civ_three_avatar && getData() != null &&  getData().size() > 2 && getData().get(2) != null) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(getFragment().getActivity(), getData().get(2).getUserInfo());
        }
    }
}
