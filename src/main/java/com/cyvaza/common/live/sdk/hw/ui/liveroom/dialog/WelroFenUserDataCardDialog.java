/*
 * Builds a bottom-panel card for a live-room user and routes taps on it to profile, honor list,
 * report, management, seat, follow, chat and companion-list actions. onContentCreated creates
 * three helpers. UserCardView loads the user detail and, on success, stores it in liveUser and
 * binds every card section. FollowToggle flips the follow state, and RoomStarLoader fetches the
 * star level shown in a coloured label. Most work reads the shared LiveRoomInfoManager singleton,
 * and onClick ignores every tap until liveUser is set.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenGuestOfHonorPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import app.report.listener.StringPairCallback;
import app.report.listener.ConfirmCallback;
import app.report.listener.UserDetailCallback;
import app.report.model.RoomUserDetail;
import app.live.hw.linkmic.LinkMicPresenter;
import app.live.usercard.FollowToggle;
import app.live.usercard.UserCardView;
import app.live.usercard.RoomStarLoader;
import app.live.room.info.LiveRoomInfoManager;
import app.batch.factory.CommandJump;
import live.ui.sdk.LiveUISdk;

/**
 * 直播间用户信息弹框
 */
public class WelroFenUserDataCardDialog extends EmbedBottomPanel {

    /**
     * Supplies the host activity and is the start point for jumps and card bindings;
     * isFragmentReady also checks its host fragment chain.
     */
    private final WelroFenRoomFragment fragment;
    /**
     * Used only to call a user through its seat presenter when the viewer taps call on someone
     * else's card.
     */
    private final LinkMicPresenter roomController;
    /**
     * Passed as is to the card loader, the star loader and the honor panel; a blank value skips
     * loading the card.
     */
    private String roomId;

    private FollowToggle presenter;

    /**
     * Null until the card loader succeeds and null again after release, so onClick returns early
     * in both states.
     */
    private RoomUserDetail liveUser;

    private LinearLayout levelContainer;
    private ImageView levelIcon;
    private TextView levelContent;

    private RoomStarLoader levelPresenter;

    private UserCardView cardPresenter;

    public WelroFenUserDataCardDialog(WelroFenRoomFragment fragment, LinkMicPresenter  roomController, String roomId) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
        this.roomController = roomController;
        this.roomId = roomId;
    }

    public WelroFenUserDataCardDialog(WelroFenRoomFragment fragment, LinkMicPresenter  roomController, String roomId, AttributeSet attrs) {
        super(fragment.getHostActivity(), attrs);
        this.fragment = fragment;
        this.roomController = roomController;
        this.roomId = roomId;
    }

    public WelroFenUserDataCardDialog(WelroFenRoomFragment fragment, LinkMicPresenter  roomController, String roomId, AttributeSet attrs, int defStyleAttr) {
        super(fragment.getHostActivity(), attrs, defStyleAttr);
        this.fragment = fragment;
        this.roomController = roomController;
        this.roomId = roomId;
    }


    //查看荣誉榜
    private void showGuestOfHonor() {
        // The panel opens only when the room info has a non-blank room UID; liveUser is non-null
        // here because onClick checked it. The card closes after the honor panel is shown.
        if (fragment != null &&
                LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null &&
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null &&
                !CommonUtils.isBlank(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid())
        ) {
            WelroFenGuestOfHonorPanel honorPanel = new WelroFenGuestOfHonorPanel(
                    fragment.getHostActivity(),
                    roomId,
                    LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid(),
                    liveUser.getUser().getRoomId());
            honorPanel.showPanel();
            dismissPanel();
        }
    }


    private void openChat() {
       // A blank user ID opens nothing; otherwise chat starts with chatType "2" plus the user's
       // ID, nickname and avatar.
       if (liveUser != null && !CommonUtils.isBlank(liveUser.getUser().getUserId())){
           CommandJump.forCommand("JumpToChatActivity")
                   .withParam("userID", liveUser.getUser().getUserId())
                   .withParam("nickname", liveUser.getUser().getNickname())
                   .withParam("avatar", liveUser.getUser().getAvatar())
                   .withParam("chatType", "2")
                   .start(fragment);
       }
    }

    /**
     * Checks only that the room info group and room info exist; it does not look at liveUser.
     */
    private boolean hasLiveUser() {
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null;
    }

    /**
     * The last argument reports the current state, "1" if already followed and "0" if not; the
     * room UID comes from the shared room info.
     */
    private void requestFollow() {
        presenter.followOrCancel(fragment.getHostActivity(),
                liveUser.getUser().getUserId(),
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid(),
                liveUser.getUser().hasFollow() ? "1" : "0");
    }

    /**
     * Drops the loaded detail so that later clicks are ignored.
     */
    @Override
    public void release() {
        if (liveUser != null) {
            liveUser = null;
        }
    }

    /**
     * 设置传入的LiveUser数据
     *
     * @param liveUser
     */
    private void setLiveUserData(RoomUserDetail liveUser) {
        this.liveUser = liveUser;
    }

    private void initPresenter() {
        presenter = new FollowToggle();
        // On confirm the local follow flag is inverted rather than reloaded, then the follow
        // button is rebound. Example: hasFollow true sends "1", and the confirm sets it to false.
        // onConfirmWithText is ignored.
        presenter.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                liveUser.getUser().setHasFollow(!liveUser.getUser().hasFollow());
                cardPresenter.bindFollowButton(liveUser, fragment);
            }

            @Override
            public void onConfirmWithText(String text) {
            }
        });
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.hw_live_ui_user_data_card_bottom_dialog;
    }

    /**
     * All three helpers are created here, once the content view exists, because each binds to it
     * or looks up views in it.
     */
    @Override
    public void onContentCreated() {
        initCardPresenter();
        initPresenter();
        initLevelViews();

    }


    private void initLevelViews() {
        levelPresenter = new RoomStarLoader();
        // The level views are looked up only when a content view exists.
        if (getContentView() != null) {
            levelContainer = getContentView().findViewById(R.id.ll_pusher_starlight_level_container);
            levelIcon = getContentView().findViewById(R.id.iv_pusher_starlight_level_icon);
            levelContent = getContentView().findViewById(R.id.iv_pusher_starlight_level_content);
        }
        // With no room info the star request is skipped, and the level container keeps its layout
        // state.
        if (hasLiveUser()) {
            levelPresenter.setCallback(new StringPairCallback() {
                @Override
                public void onResultPair(String key, String value) {
                    String color = key;
                    String level = value;
                    if (!CommonUtils.isBlank(level)) {
                        levelContainer.setVisibility(View.VISIBLE);

                        if (levelContent != null) {
                            levelContent.setText(level);
                            if (!CommonUtils.isBlank(color) && color.startsWith("#")) {
                                try {
                                    // Color.parseColor throws IllegalArgumentException for text it
                                    // cannot parse, such as "#GG"; the catch keeps the default
                                    // colour, while "#FF8800" is applied.
                                    levelContent.setTextColor(Color.parseColor(color));
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                        }


                    } else {
                        levelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onResult(String result) {

                }
            });
            levelPresenter.loadRoomStar(fragment, roomId);
        }
    }


    private void initCardPresenter() {
        cardPresenter = new UserCardView();
        // Views are bound before any checks, so the layout is wired even when loading is skipped.
        cardPresenter.bindViews(getContentView(), this);
        // Loading needs a non-blank roomId, a content view, room info and a ready fragment chain;
        // if any is missing, liveUser stays null and every click is ignored.
        if (!CommonUtils.isBlank(roomId) && getContentView() != null) {
            if (hasLiveUser() && isFragmentReady(fragment)) {
                cardPresenter.setPresenter(new UserDetailCallback() {
                    @Override
                    public void onUserDetailLoaded(RoomUserDetail userDetail) {
                        // Stored before binding, so clicks and the follow toggle use the same
                        // object the card displays; a load failure leaves the card unfilled.
                        setLiveUserData(userDetail);
                        bindCard(userDetail, cardPresenter, fragment);
                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {

                    }
                });
                cardPresenter.loadUserInfo(fragment, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), roomId);
            }
        }
    }

    /**
     * Ready means the fragment, its host fragment and that host's activity are all non-null.
     */
    private boolean isFragmentReady(WelroFenRoomFragment fragment) {
        return fragment != null
                && fragment.getHostFragment() != null
                && fragment.getHostFragment().getHostActivity() != null;
    }

    private void bindCard(RoomUserDetail liveUser, UserCardView cardPresenter, WelroFenRoomFragment fragment) {
        // The readiness check runs again here because the detail arrives some time after the
        // request was made.
        if (cardPresenter != null
                && liveUser != null
                && isFragmentReady(fragment)) {
            cardPresenter.bindGuestHead(liveUser, fragment);
            cardPresenter.bindGuestOfHonor(liveUser, fragment);
            cardPresenter.bindUserBasics(liveUser, fragment);
            cardPresenter.bindInfoViews(liveUser, fragment);
            cardPresenter.addTagLabels(liveUser, fragment);
            cardPresenter.bindDesc(liveUser);
            cardPresenter.bindActionButtons(liveUser, fragment);
            cardPresenter.bindCertification(liveUser);

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the card's own actions then wait for a loaded
        // detail.
        super.onClick(v);

        if (liveUser == null) {
            return;
        }

        if (v.getId() == R.id.civ_guest_of_honor_image) {
            showGuestOfHonor();
        } else if (v.getId() == R.id.civ_user_image) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserInfo(fragment.getHostActivity(), liveUser.getUser());
            dismissPanel();
        }
        //举报
        else if (v.getId() == R.id.rl_report) {
            new WelroFenUserReportOrBlackSelectDialog(fragment, liveUser.getUser()).showPanel();
            dismissPanel();
        }
        //管理员
        else if (v.getId() == R.id.tv_management) {
            new WelroFenUserOperationManageDialog(fragment, liveUser.getUser()).show();
            dismissPanel();
        } else if (v.getId() == R.id.tv_call_user) {
            // Tapping call on one's own card opens the profile instead of calling the user.
            if (LiveRoomInfoManager.getInstance().isCurrentUser(liveUser.getUser().getUserId())) {
                LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserInfo(fragment.getHostActivity(), liveUser.getUser());
                dismissPanel();
            } else {
                roomController.getSeatPresenter().callUser(liveUser.getUser().getNickname());
                dismissPanel();
            }
        } else if (v.getId() == R.id.tv_focus) {
            // On one's own card this button changes seat state: if the user is found in the room,
            // an exit is sent; otherwise a seat invite with -1 as its first argument is sent. For
            // anyone else it follows or unfollows, and the panel stays open so the button can be
            // rebound.
            if (LiveRoomInfoManager.getInstance().isCurrentUser(liveUser.getUser().getUserId())) {
                if (LiveRoomInfoManager.getInstance().findUserById(liveUser.getUser().getUserId()) != null) {
                    WelroFenStreamOperationService.sendExit(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
                    dismissPanel();
                } else {
                    WelroFenStreamOperationService.sendSeatInvite(-1, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
                    dismissPanel();
                }

            } else {
                requestFollow();
            }
        } else if (v.getId() == R.id.tv_user_chat) {
            openChat();
        } else if (v.getId() == R.id.rl_cp_image_area) {
            // Opens the companion list with the user's nickname, uid and avatar; unlike most
            // actions, this leaves the card open.
            CommandJump.forCommand("WelroFenRoomCompanyListActivity")
                    .withParam("nickname", liveUser.getUser().getNickname())
                    .withParam("uid", liveUser.getUser().getUserId())
                    .withParam("avatar", liveUser.getUser().getAvatar())
                    .start(fragment);
        }
    }

    /**
     * Tapping outside the panel and hide() both close the panel through dismissPanel.
     */
    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void hide() {
        dismissPanel();
    }
}
