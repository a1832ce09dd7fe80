/*
 * Binds one UserProfile to a card in a fragment-hosted list. loadData fills in a background image,
 * a nickname, a row of badge icons and a live-room indicator, and connects three views to one
 * shared click listener. That listener tells the views apart by id and sends them to a live-room
 * entry command, a profile page command, or a report confirmation dialog. Confirming the dialog
 * submits a report, and when that completes the hosting HwSoundCardFragment is flagged for a
 * pending swipe back. findViews must run before loadData, because loadData uses the fields it
 * assigns.
 */
package com.cyvaza.havafun.sound.appraisal.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.batch.factory.CommandJump;
import app.util.DensityUtils;
import app.ui.listener.ThrottledClickListener;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.fragment.HwSoundCardFragment;

import lib.image.loader.ImageLoader;
import app.main.module.icon.LevelIconHelper;
import live.dialog.config.ConfirmDialogConfig;
import app.live.util.StringUtils;
import app.report.listener.ResultListener;
import app.login.model.UserProfile;
import app.sound.appraisal.recording.ReportSubmitter;

public class HwSoundCardViewHolder extends MageViewHolderForFragment<MageFragment, UserProfile> {

    /**
     * Layout this holder inflates from; every id looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.hw_sound_card_item_view;

    /**
     * Live indicator container: loadData shows it only when the extra's openId is "1", and tapping
     * it enters that live room.
     */
    public LinearLayout hwSoundCardLiveStatusIndicatorContainer;
    public ImageView hwSoundCardItemBg;

    /**
     * 举报
     */
    public ImageView hwSoundCardItemReport;
    public TextView hwSoundCardItemNickname;
    /**
     * 标签容器
     */
    public LinearLayout hwSoundCardItemBadgeLayout;

    public HwSoundCardViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        // The indicator id is spelled "staus" both here and in the click dispatch, so renaming it
        // means changing both places.
        hwSoundCardLiveStatusIndicatorContainer = (LinearLayout) findViewById(R.id.hw_sound_card_live_staus_indicator_layout);
        hwSoundCardItemBg = (ImageView) findViewById(R.id.hw_sound_card_item_bg);
        hwSoundCardItemReport = (ImageView) findViewById(R.id.hw_sound_card_item_report);
        hwSoundCardItemNickname = (TextView) findViewById(R.id.hw_sound_card_item_nickname);
        hwSoundCardItemBadgeLayout = (LinearLayout) findViewById(R.id.hw_sound_card_item_badge_layout);
    }

    /**
     * Rebinds every visible part from getData(). The badge row is cleared first, so calling this
     * again on the same holder replaces badges instead of stacking them. Badges are appended in
     * the order family, nobility, user level, gender, and each is added only when its helper
     * returns a non-null view.
     */
    @Override
    public void loadData() {
        // All three views share abOnClickedListener; setOnClickListener replaces any earlier
        // listener, so rebinding does not attach duplicates.
        hwSoundCardItemBg.setOnClickListener(abOnClickedListener);
        hwSoundCardLiveStatusIndicatorContainer.setOnClickListener(abOnClickedListener);
        hwSoundCardItemReport.setOnClickListener(abOnClickedListener);

        //加载背景
        ImageLoader.with(hwSoundCardItemBg)
                .load(getData().getToken())
                .build()
                .into(hwSoundCardItemBg);

        //加载用户名
        hwSoundCardItemNickname.setText(StringUtils.truncate(getData().getDetail().getLabel(), 16));

        //加载徽章、等级等信息
        hwSoundCardItemBadgeLayout.removeAllViews();

        //性别
        int gender = "m".equals(getData().getDetail().getDescription()) ? 1 : 2;

        //加载家族图标
        View familyIconView = LevelIconHelper.createFamilyIcon(getFragment().getContext(), getData().getDetail().getBadge().getLevel(), getData().getDetail().getBadge().getBadgeName());
        //如果家族不为空
        if (familyIconView != null) {
            // addView runs before the params are read, so a view without its own params gets
            // default ones from this LinearLayout before the cast; each badge then gets a 7dp
            // right margin as spacing.
            hwSoundCardItemBadgeLayout.addView(familyIconView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) familyIconView.getLayoutParams();
            params.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 7), 0);
            familyIconView.setLayoutParams(params);
        }

        //加载爵位
        View nobilityView = LevelIconHelper.createNobilityIcon(getFragment().getContext(), getData().getDetail().getStatus());
        // Nobility icon built from the detail's status; skipped when the helper returns null.
        if (nobilityView != null) {
            hwSoundCardItemBadgeLayout.addView(nobilityView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nobilityView.getLayoutParams();
            params.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 7), 0);
            nobilityView.setLayoutParams(params);
        }

        //加载会员
        View memberView = LevelIconHelper.createUserLevelIcon(getFragment().getContext(), getData().getDetail().getCount());
        // User level icon built from the detail's count; skipped when null.
        if (memberView != null) {
            hwSoundCardItemBadgeLayout.addView(memberView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memberView.getLayoutParams();
            params.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 7), 0);
            memberView.setLayoutParams(params);
        }

        //加载性别等级
        View genderLevelView = LevelIconHelper.createSexIcon(getFragment().getContext(), gender, getData().getDetail().getCode());
        // The gender passed in is 1 when the detail's description is exactly "m" and 2 for
        // anything else, including null; for example "f" gives 2.
        if (genderLevelView != null) {
            hwSoundCardItemBadgeLayout.addView(genderLevelView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) genderLevelView.getLayoutParams();
            params.setMargins(0, 0, DensityUtils.dpToPx(getFragment().getContext(), 7), 0);
            genderLevelView.setLayoutParams(params);
        }

        // Live state comes from the extra's openId. "1" shows the indicator; "3", any other value,
        // or a null extra sets GONE, which also removes it from the layout.
        UserProfile.ProfileDetail.ProfileExtra extra = getData().getDetail().getExtra();
        if (extra != null && "1".equals(extra.getOpenId())) {//直播中
            hwSoundCardLiveStatusIndicatorContainer.setVisibility(View.VISIBLE);

        } else if (extra != null && "3".equals(extra.getOpenId())) {
            hwSoundCardLiveStatusIndicatorContainer.setVisibility(View.GONE);

        } else {
            hwSoundCardLiveStatusIndicatorContainer.setVisibility(View.GONE);
        }
    }

    public ThrottledClickListener abOnClickedListener = new ThrottledClickListener() {
        @Override
        public void onViewClick(View v) {
            // This view is shown only when the extra is non-null with openId "1", and that extra's
            // signature is used as the room id. The room is entered as a viewer, since
            // isAnchorEnter is false.
            if (v.getId() == R.id.hw_sound_card_live_staus_indicator_layout) {
                CommandJump.forCommand("HW_LiveRoom_Enter")
                        .addParam("roomId", getData().getDetail().getExtra().getSignature()) /* 房间id */
                        .addParam("isAnchorEnter", false)
                        .start(getFragment());

            } else if (v.getId() == R.id.hw_sound_card_item_bg) {
                // roomUid stays "" when there is no extra, otherwise it takes the extra's scope;
                // the profile's user id is the detail's title.
                String roomUid = "";
                if (getData().getDetail().getExtra() != null) {
                    roomUid = getData().getDetail().getExtra().getScope();
                }

                CommandJump.forCommand("OthersInfoActivity")
                        .addParam("userId", getData().getDetail().getTitle())
                        .addParam("seeYourSelf", false)
                        .addParam("roomUid", roomUid)
                        .start(getFragment());

            } else if (v.getId() == R.id.hw_sound_card_item_report) {
                //举报
                showComplaintDialog("确认举报吗？");
            }
        }
    };

    /***
     * 展示举报提示对话框
     */
    private void showComplaintDialog(String title) {
        // Cancel only dismisses the dialog. Confirm submits a report whose target id is the
        // detail's title, with the profile's city name and avatar URL, then dismisses.
        ConfirmDialogConfig config = new ConfirmDialogConfig();
        config.setTitle(title);
        config.setMessage("取消");
        config.setButtonText("确认");
        config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {
            @Override
            public void onCancel(WelroFenManageConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(WelroFenManageConfirmDialog dialog) {
                ReportSubmitter reportSubmitter = new ReportSubmitter();
                reportSubmitter.submitReport((MageActivity) getFragment().getActivity(),
                        getData().getDetail().getTitle(),//被举报id
                        0,
                        "99",
                        "声鉴卡举报",
                        "",
                        3155, getData().getCityName(),
                        getData().getAvatarUrl(),
                        new ResultListener() {
                            @Override
                            public void onComplete() {
                                // The cast requires the host to be an HwSoundCardFragment; the
                                // null check skips setting the flag when getFragment() returns
                                // null.
                                HwSoundCardFragment fragment = (HwSoundCardFragment) getFragment();
                                if (fragment != null) {
                                    fragment.setPendingSwipeBack(true);
                                }
                            }

                            @Override
                            public void onCompleteWithMessage(String msg) {
                            }
                        });
                // Dismissal does not depend on how the report turns out.
                dialog.dismiss();
            }
        });
        new WelroFenManageConfirmDialog(getFragment().getContext(), config)
                .show();
    }

}
