/*
 * Binds one LiveUser to a row of the online audience list in WelroFenRoomFragment. findViews
 * caches the row's views and installs a click handler that records a tracking event and opens a
 * user data card dialog for the row's user. loadData then fills the avatar, nickname, sex and age,
 * badge icons and an identity label from the bound user, and returns early when no data is bound.
 * Badges are rebuilt on each bind, and room ownership is looked up in the shared
 * LiveRoomInfoManager.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.util.DensityUtils;
import lib.image.loader.ImageLoader;
import app.live.room.info.LiveRoomInfoManager;
import live.ui.sdk.LiveUISdk;
import app.main.module.icon.LevelIconHelper;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserDataCardDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

/**
 * One row in the online audience panel of WelroFenRoomFragment, showing one LiveUser.
 */
public class WelroFenOnlineNumberViewHolder extends MageViewHolderForFragment<WelroFenRoomFragment, LiveUser> {

    /**
     * Layout used for each row; it must contain every id looked up in findViews.
     */
    public static int LAYOUT_ID = R.layout.hw_live_ui_online_number_panel_item;

    /** 左方形标签容器 */
    public LinearLayout mItemLabContainer;

    /** 头像 */
    public CircleImageView mAvatar;

    /** 昵称 */
    public TextView mNickname;

    /** 性别 */
    public ImageView mSex;

    /** 年龄 */
    public TextView mAge;

    /** 性别年龄容器 */
    public LinearLayout mSexAgeContainer;

    /** 角色 */
    public TextView mItemIdentity;

    public WelroFenOnlineNumberViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        mItemLabContainer = (LinearLayout) findViewById(R.id.ll_online_number_item_lab);

        // Only used to receive clicks, so it is kept local rather than in a field.
        LinearLayout itemContainer = (LinearLayout) findViewById(R.id.ll_online_number_item_container);
        mAvatar = (CircleImageView) findViewById(R.id.iv_online_number_item_avatar);
        mNickname = (TextView) findViewById(R.id.tv_online_number_item_nickname);
        mSex = (ImageView) findViewById(R.id.iv_online_number_item_sex);
        mAge = (TextView) findViewById(R.id.tv_online_number_item_age);
        mSexAgeContainer = (LinearLayout) findViewById(R.id.ll_online_number_item_sex_age_container);
        mItemIdentity = (TextView) findViewById(R.id.ll_online_number_item_identity);

        // 点击事件
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is only set on the item container, so this check always passes
                // here.
                if (view.getId() == R.id.ll_online_number_item_container) {
                    // The tracking event is recorded before the checks below, so it is sent even
                    // when no dialog opens.
                    LiveUISdk.getCurrentInstance().getGiftPanelManager().trackEvent(getFragment().getHostActivity(),
                            "live_1001_18", "在线观众列表", "");

                    // The dialog needs the fragment, its host activity, its presenter and a
                    // non-blank user id; if any is missing the click stops here.
                    if (getFragment() == null
                            || getFragment().getHostActivity() == null
                            || getFragment().getPresenter() == null
                            || getData() == null || CommonUtils.isBlank(getData().getUserId())) {
                        return;
                    }

                    WelroFenUserDataCardDialog dialog = new WelroFenUserDataCardDialog(getFragment(), getFragment().getPresenter(), getData().getUserId());
                    dialog.showPanel();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Every setter below calls getData() without a check, so this early return covers them
        // all.
        if (getData() == null) {
            return;
        }
        setAvatar();
        setNickname();
        setAgeAndSex();
        setUserLevel();
        setUserIdentity();
    }

    /**
     * 设置头像
     */
    private void setAvatar() {
        // Loads the avatar URL, showing the default head icon until the image arrives.
        ImageLoader.with(getFragment())
                .load(getData().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_icon)
                .into(mAvatar);
    }

    /**
     * 昵称
     */
    private void setNickname() {
        mNickname.setText(getData().getNickname());
    }


    /**
     * 年龄、性别
     */
    private void setAgeAndSex() {
        // Only the exact string "m" selects the male styling; any other value, null included, gets
        // the female styling.
        if ("m".equals(getData().getSex())) {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_m_and_age_shape_bg);
            mSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_man);

        } else {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_f_and_age_shape_bg);
            mSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_female);
        }

        // An age of 0 hides the age text; any other value, even a negative one, is shown, so 25
        // displays as "25".
        if (getData().getAge() == 0) {
            mAge.setVisibility(View.GONE);
        } else {
            mAge.setVisibility(View.VISIBLE);
            mAge.setText(String.valueOf(getData().getAge()));
        }
    }

    /**
     * 设置用户等级，家族，贵族
     */
    private void setUserLevel() {
        // Badges need the host activity as context, so the row keeps its old badges when the
        // activity is gone.
        if (getFragment() == null || getFragment().getHostActivity() == null) {
            return;
        }

        // 左边方形容器
        if (mItemLabContainer == null) {
            return;
        }
        // Cleared first because loadData can run again on the same row, and old badges would
        // otherwise pile up.
        mItemLabContainer.removeAllViews();

        // 贵族
        View nobilityIcon = LevelIconHelper.createNobilityIconFromUrl(getFragment().getHostActivity(), getData().getMedalImgUrl());

        // Badges are added in the order nobility, user level, family; a helper that returns null
        // leaves that badge out.
        if (nobilityIcon != null ) {
            setNobilityRoleViewParam(nobilityIcon);
        }

        // 等级
        View levelIcon = LevelIconHelper.createUserLevelIcon(getFragment().getHostActivity(), getData().getUserLevel());

        if (levelIcon != null) {
            setUserLevelViewParam(levelIcon);
        }

        // 家族
        View familyIcon = LevelIconHelper.createFamilyIcon(getFragment().getHostActivity(), getData().getFamilyGrade(), getData().getFamilyName());

        if (familyIcon != null) {
            setUserLevelViewParam(familyIcon);
        }
    }

    /**
     * 设置用户身份
     */
    private void setUserIdentity() {
        // Ownership is checked first, so an owner whose data also reports VIP gets the owner
        // label.
        if (LiveRoomInfoManager.getInstance().isRoomOwner(getData().getUserId())) {
            mItemIdentity.setVisibility(View.VISIBLE);
            mItemIdentity.setText("房主");
            mItemIdentity.setBackgroundResource(R.drawable.hw_live_ui_online_number_anchor_shape_bg);

        } else if (getData().isVip()) {
            mItemIdentity.setVisibility(View.VISIBLE);
            mItemIdentity.setText("管理员");
            mItemIdentity.setBackgroundResource(R.drawable.hw_live_ui_online_number_manager_shape_bg);

        } else {
            // Users who are neither owner nor VIP show no label.
            mItemIdentity.setVisibility(View.GONE);
        }
    }

    /**
     * 将用户等级View添加进容器
     */
    private void setUserLevelViewParam(View view) {
        if (getFragment() == null || getFragment().getHostActivity() == null) {
            return;
        }
        if (mItemLabContainer == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and right margins of 5dp, turned into pixels for the current display density.
        lp.topMargin = DensityUtils.dpToPx(getFragment().getHostActivity(), 5);
        lp.rightMargin = DensityUtils.dpToPx(getFragment().getHostActivity(), 5);
        view.setLayoutParams(lp);
        mItemLabContainer.addView(view);
    }

    /**
     * 将贵族View添加进容器
     */
    private void setNobilityRoleViewParam(View view) {
        if (getFragment() == null || getFragment().getHostActivity() == null) {
            return;
        }
        if (mItemLabContainer == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Nobility badges get a 4dp top margin, one less than the 5dp used for level and family
        // badges.
        lp.topMargin = DensityUtils.dpToPx(getFragment().getHostActivity(), 4);
        lp.rightMargin = DensityUtils.dpToPx(getFragment().getHostActivity(), 5);
        view.setLayoutParams(lp);
        mItemLabContainer.addView(view);
    }
}
