/*
 * Shows a swipeable stack of user cards with audio playback and links to the sound appraisal
 * recording and result screens. The base template calls initTitle and initContent to fill its
 * containers. initContent builds the card stack and the helpers: ValneTroListPresenter loads
 * cards, CardActionHelper acts on swipes, CardAudioController plays audio and CardLoadingView
 * shows loading, retry and empty states. The card list lives in the CardStackOptions singleton,
 * which is reset when the page is built and when it is destroyed; showCards appends to it and
 * notifies the adapter. The resumed, wasPlaying and pendingSwipeBack flags are shared between
 * lifecycle callbacks, page show and hide events, click handling and swipe callbacks. initContent
 * has to run before onPause or onResume, since those use playerController and layoutManager
 * without null checks.
 */
package com.cyvaza.havafun.sound.appraisal.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.adapter.HwSoundCardAdapter;
import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;
import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackLayoutManager;
import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackView;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;
import com.cyvaza.havafun.sound.appraisal.cardstackview.StackFrom;
import com.cyvaza.havafun.sound.appraisal.cardstackview.SwipeableMethod;
import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;
import com.cyvaza.havefun.framework.template.fragment.HWFragmentTitleContent;

import app.appraisal.callback.AppraisalView;
import app.appraisal.callback.CardStackHost;
import app.appraisal.callback.ProgressHost;
import app.appraisal.callback.ProgressListener;
import app.appraisal.callback.ReportListener;
import app.appraisal.config.CardStackOptions;
import app.appraisal.swipe.CardSwipeListener;
import app.batch.factory.CommandJump;
import app.golink.GoLinkUtil;
import app.live.util.ToastUtil;
import app.sound.appraisal.recording.AppraisalReportLoader;
import app.valnetro.list.CardActionHelper;
import app.valnetro.list.CardAudioController;
import app.valnetro.list.CardLoadingView;
import app.valnetro.list.CardUserInfoLoader;
import app.valnetro.list.ValneTroListPresenter;
import app.ui.listener.ThrottledClickListener;
import common.app.kit.page.state.PageStateListener;
import live.dialog.config.ConfirmDialogConfig;
import app.login.model.UserProfile;
import userstore.UserInfoStore;

import java.util.List;

/**
 * 主题：声音鉴定卡片页面
 */
public class HwSoundCardFragment extends HWFragmentTitleContent implements CardSwipeListener, CardStackHost, AppraisalView, ProgressHost {
    /**
     * 卡片部分布局
     */
    public CardStackView cardStackView;
    public Guideline guideline;
    public RelativeLayout playLayout;
    public ImageView playButton;
    public ImageView dislikeButton;
    public ImageView likeButton;
    public FrameLayout loadingContainer;

    /**
     * 标题与按钮布局
     */
    public TextView headerTitle;
    public TextView headerButton1;
    public TextView headerButton2;
    public ConstraintLayout buttonLayout;

    /**
     * 进度条布局
     */
    public CSLibCirclePercentView playProgress;

    /**
     * 数据管理者
     */
    public HwSoundCardAdapter adapter;
    public CardStackLayoutManager layoutManager;
    public CardActionHelper swipeHandler;
    public CardAudioController playerController;
    public AppraisalReportLoader reportManager;
    public CardLoadingView cardPresenter;
    public ValneTroListPresenter dataPresenter;


    public PageStateListener pageStateListener;

    /**
     * True between onResume or onPageShown and the next onPause or onPageHidden; isRunning returns
     * this value.
     */
    public boolean resumed = false;
    /**
     * When true, the next left swipe calls superLikeCurrent instead of dislikeCurrent, and that
     * swipe clears the flag. The like and dislike buttons clear it before swiping.
     */
    public boolean pendingSwipeBack = false;
    /**
     * Playback state saved when the page leaves view, so audio can restart when the page returns.
     */
    public boolean wasPlaying = false;

    @Override
    public View getCardView() {
        // Returns the row of play, like and dislike buttons, not the card stack itself.
        return buttonLayout;
    }


    @Override
    public void onReset() {
        // A reset asks the presenter for a fresh card list through loadCardList.
        dataPresenter.loadCardList(this);
    }

    @Override
    public void showEmpty() {
        cardPresenter.showMatchingPulse();
    }

    @Override
    public void onDestroy() {
        // The singleton's items would otherwise remain after this fragment is gone, so they are
        // returned to their defaults here as well as in initContent.
        super.onDestroy();
        CardStackOptions.getInstance().resetToDefaults();
        if (playerController != null) {
            playerController.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // isPlaying must be read before stopWithIcon, otherwise the stop would make the saved
        // state always false.
        wasPlaying = playerController.isPlaying();
        playerController.stopWithIcon(playButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (wasPlaying) {
            // Playback restarts on the card now at the top of the stack, which may differ from the
            // one playing at pause time.
            playerController.playOrNotifyLive(playButton, false, layoutManager.getTopPosition());
        } else {
            playerController.stopWithIcon(playButton);
        }
    }

    public void setPageStateListener(PageStateListener pageStateListener) {
        this.pageStateListener = pageStateListener;
    }

    /**
     * The desktop shows and hides its tab pages.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show events are forwarded only when a listener is set; initContent installs one
        // that pauses and restores audio and reports the change.
        super.onHiddenChanged(hidden);
        if (pageStateListener != null) {
            if (hidden) {
                pageStateListener.onPageHidden();
            } else {
                pageStateListener.onPageShown();
            }
        }
    }

    @Override
    public void refresh() {
        // Uses reloadCardList, while onReset uses loadCardList and the end of the stack uses
        // fetchCardList.
        dataPresenter.reloadCardList(this);
    }

    @Override
    public FrameLayout getContainer() {
        return loadingContainer;
    }


    @Override
    public boolean isRunning() {
        // Gives the collaborators that take this fragment a way to check that the page is in the
        // foreground.
        return resumed;
    }

    @Override
    public CSLibCirclePercentView getPercentView() {
        return playProgress;
    }

    @Override
    public void showProgress() {
        cardPresenter.showLoading();
    }

    @Override
    public void hideProgress() {
        // The delayed view is shown only while unswiped cards remain and the shared store is not
        // empty. For example, with 5 items and top position 5 every card has been swiped, so
        // nothing is shown here.
        if (layoutManager.getTopPosition() != adapter.getItemCount() && CardStackOptions.getInstance().getItemCount() != 0) {
            cardPresenter.showDelayedView();
        }
    }

    @Override
    public void initContent(FrameLayout container) {
        // The singleton survives across fragment instances, so it is cleared before this page adds
        // any cards.
        CardStackOptions.getInstance().resetToDefaults();
        View cardLayout = LayoutInflater.from(getContext()).inflate(R.layout.hw_sound_card, container, false);
        container.addView(cardLayout);
        bindCardViews(cardLayout);
        // clickListener is created as a field initializer and already attached to the views by
        // bindCardViews; its interval is set to 500 ms here.
        clickListener.setInterval(500L);
        cardPresenter = new CardLoadingView(this);
        // Loading is shown as soon as the views are bound, before any card data has arrived.
        cardPresenter.showLoading();
        dataPresenter = new ValneTroListPresenter(this);
        swipeHandler = new CardActionHelper();
        playerController = new CardAudioController(getActivity(), this);
        reportManager = new AppraisalReportLoader();
        // The listener replaces any one set earlier and repeats the onPause and onResume logic for
        // tab hide and show events.
        setPageStateListener(new PageStateListener() {
            // When the page is hidden, this mirrors onPause: it saves the playback state, stops
            // audio and reports an entry/exit event with code 0.
            @Override
            public void onPageHidden() {
                resumed = false;
                wasPlaying = playerController.isPlaying();
                playerController.stopWithIcon(playButton);
                dataPresenter.reportEntryExit(HwSoundCardFragment.this, 0);
            }

            // When the page is shown, this mirrors onResume: it restores playback if it had been
            // playing and reports code 1.
            @Override
            public void onPageShown() {
                resumed = true;
                if (wasPlaying) {
                    playerController.playOrNotifyLive(playButton, false, layoutManager.getTopPosition());
                } else {
                    playerController.stopWithIcon(playButton);
                }
                dataPresenter.reportEntryExit(HwSoundCardFragment.this, 1);
            }
        });
    }

    @Override
    public void initTitle(FrameLayout headerContainer) {
        View headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.hw_sound_header, headerContainer, false);
        headerContainer.addView(headerLayout);
        bindHeaderViews(headerLayout);
    }

    @Override
    public void showCards(final List<UserProfile> items) {
        // The delayed view is shown only for the first batch, when the store held nothing before
        // this call.
        if (CardStackOptions.getInstance().getItemCount() == 0) {
            cardPresenter.showDelayedView();
        }
        CardStackOptions.getInstance().addAllItems(items);
        // Both notifications cover the range from the top card to the new end of the list. For
        // example, with top position 2 and 10 items after the append, positions 2 to 9 are
        // reported as inserted and then changed with a null payload.
        adapter.notifyItemRangeInserted(
                layoutManager.getTopPosition(),
                CardStackOptions.getInstance().getItems().size() - layoutManager.getTopPosition()
        );
        adapter.notifyItemRangeChanged(
                layoutManager.getTopPosition(),
                CardStackOptions.getInstance().getItems().size() - layoutManager.getTopPosition(),
                null
        );
        // Playback of the top card starts 100 ms later, and only if this batch was non-empty;
        // items here is the batch just passed in, not the whole store.
        cardStackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (items.size() > 0) {
                    playerController.onPlayClicked(
                            layoutManager.getTopPosition(),
                            playButton,
                            false
                    );
                }
            }
        }, 100);
    }

    @Override
    public void showError(String error) {
        // The error text is ignored; the user only gets the retry state.
        cardPresenter.showRetry();
    }

    public ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onViewClick(View v) {
            // One throttled listener serves the header buttons and the card buttons, and the view
            // id picks the action.
            int id = v.getId();
            if (id == R.id.hw_sound_header_btn_1) {
                triggerProfileCheck(HwSoundCardFragment.this);
            } else if (id == R.id.hw_sound_header_btn_2) {
                getReportManager(HwSoundCardFragment.this).loadReportWithCallback((ABActivity) getActivity(), new ReportListener() {
                    @Override
                    public void showReport(HwSoundAppraisalReportBean data) {
                        // Status 1 opens the appraisal result screen with jumpFlag 1. Any other
                        // status opens the recording screen with jumpFlag 0.
                        if (data.getStatus() == 1) {
                            CommandJump.forCommand("HWSoundAppraisalResultActivity")
                                    .putExtra("jumpFlag", 1)
                                    .jump(getActivity());
                        } else {
                            CommandJump.forCommand("HWSoundAppraisalRecordingActivity")
                                    .putExtra("jumpFlag", 0)
                                    .jump(getActivity());
                        }
                    }

                    // Messages from the report loader are dropped without feedback.
                    @Override
                    public void showMessage(String msg) {

                    }
                });
            } else if (id == R.id.hw_sound_like) {
                // The flag is cleared before the swipe, so a left swipe from the dislike button
                // reaches dislikeCurrent and never superLikeCurrent.
                setPendingSwipeBackFor(HwSoundCardFragment.this, false);
                getSwipeHandler(HwSoundCardFragment.this).swipeRight(getCardStackView(HwSoundCardFragment.this), getLayoutManager(HwSoundCardFragment.this));
            } else if (id == R.id.hw_sound_dislike) {
                setPendingSwipeBackFor(HwSoundCardFragment.this, false);
                getSwipeHandler(HwSoundCardFragment.this).swipeLeft(getCardStackView(HwSoundCardFragment.this), getLayoutManager(HwSoundCardFragment.this));
            } else if (id == R.id.hw_sound_play_layout) {
                // Toggles audio for the card currently at the top of the stack.
                getPlayerController(HwSoundCardFragment.this).togglePlayback(getPlayButton(HwSoundCardFragment.this), getLayoutManager(HwSoundCardFragment.this).getTopPosition());
            }
        }
    };

    private void bindHeaderViews(View headerLayout) {
        headerTitle = (TextView) headerLayout.findViewById(R.id.hw_sound_header_title);
        headerButton1 = (TextView) headerLayout.findViewById(R.id.hw_sound_header_btn_1);
        headerButton2 = (TextView) headerLayout.findViewById(R.id.hw_sound_header_btn_2);
        // Header buttons share the fragment's throttled listener, so clicks on them are handled by
        // onViewClick.
        headerButton1.setOnClickListener(clickListener);
        headerButton2.setOnClickListener(clickListener);
    }


    @Override
    public void onCardRewound() {

    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardAppeared() {

    }

    @Override
    public void onCardPositionChanged(View view, int position) {
        // Any move to a new card stops audio and resets the progress ring to 0 and the button to
        // the play icon, so the next card starts from a clean state.
        playerController.stopWithIcon(playButton);
        playProgress.setPercentage(0.0f);
        playButton.setImageResource(R.drawable.ic_hw_sound_card_play);
    }

    private void bindCardViews(View cardLayout) {
        cardStackView = (CardStackView) cardLayout.findViewById(R.id.hw_sound_card);
        guideline = (Guideline) cardLayout.findViewById(R.id.hw_sound_guide_1);
        playLayout = (RelativeLayout) cardLayout.findViewById(R.id.hw_sound_play_layout);
        playButton = (ImageView) cardLayout.findViewById(R.id.hw_sound_play);
        dislikeButton = (ImageView) cardLayout.findViewById(R.id.hw_sound_dislike);
        likeButton = (ImageView) cardLayout.findViewById(R.id.hw_sound_like);
        loadingContainer = (FrameLayout) cardLayout.findViewById(R.id.hw_sound_loading_container);
        buttonLayout = (ConstraintLayout) cardLayout.findViewById(R.id.hw_sound_btn_layout);
        playProgress = (CSLibCirclePercentView) cardLayout.findViewById(R.id.hw_sound_play_progress);
        // loadingContainer also gets the listener, but onViewClick has no branch for its id.
        dislikeButton.setOnClickListener(clickListener);
        playLayout.setOnClickListener(clickListener);
        likeButton.setOnClickListener(clickListener);
        loadingContainer.setOnClickListener(clickListener);
        setupCardStack();
    }

    /**
     * Two cards are visible at a time, swipes are limited to horizontal directions, and a swipe
     * completes at a 0.5 threshold with up to 20 degrees of rotation.
     */
    private void setupCardStack() {
        adapter = new HwSoundCardAdapter(this);
        layoutManager = new CardStackLayoutManager(getContext(), this);
        layoutManager.setStackFrom(StackFrom.None);
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(8.0F);
        layoutManager.setScaleInterval(0.95F);
        layoutManager.setSwipeThreshold(0.5F);
        layoutManager.setMaxDegree(20.0F);
        layoutManager.setDirections(Direction.HORIZONTAL);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        layoutManager.setOverlayInterpolator(new LinearInterpolator());
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(adapter);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are turned off, so the notifyItemRangeChanged in showCards rebinds
        // cards without the default cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        cardStackView.setItemAnimator(itemAnimator);
    }


    @Override
    public void onCardSwiped(Direction direction) {
        switch (direction) {
            // A right swipe, by hand or from the like button, records a like on the current card.
            case Right:
                swipeHandler.likeCurrent(this, layoutManager);
                break;
            case Left:
                // The flag set through setPendingSwipeBack marks this left swipe as a super like,
                // and it is cleared here so only one swipe is affected.
                if (pendingSwipeBack) {
                    pendingSwipeBack = false;
                    swipeHandler.superLikeCurrent(HwSoundCardFragment.this, layoutManager);
                } else {
                    swipeHandler.dislikeCurrent(HwSoundCardFragment.this, layoutManager);
                }
                break;
            default:
                break;
        }
        // 所有卡片都已划完时加载下一批
        if (layoutManager.getTopPosition() == adapter.getItemCount()) {
            // For example, with 10 cards, swiping the 10th moves the top position to 10, which
            // equals the item count and triggers the next fetch.
            dataPresenter.fetchCardList(HwSoundCardFragment.this);
        }
    }

    @Override
    public void onCardDragged(final View view, final int position) {
        // Playback waits 200 ms and runs only if the dragged card is still on top. If the user has
        // moved to another card in the meantime, the positions differ and nothing plays.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null && position == layoutManager.getTopPosition()) {
                    playerController.onPlayClicked(position, playButton, false);
                }
            }
        }, 200);
    }

    private void checkProfileAndAppraise() {
        // Nothing happens unless a user is signed in and the fragment is attached to an activity.
        if (null != UserInfoStore.getInstance().getCurrentUser() && null != getActivity()) {
            CardUserInfoLoader loader = new CardUserInfoLoader();
            loader.setCallback(new ProgressListener() {
                @Override
                public void onProgress(int percentage) {
                    // The loader reports 0 or 1. A 0 shows a confirm dialog before recording, a 1
                    // goes straight to the recording screen, and other values do nothing.
                    if (percentage == 0) {
                        ConfirmDialogConfig dialogConfig = new ConfirmDialogConfig();
                        dialogConfig.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {

                            @Override
                            public void onConfirm(WelroFenManageConfirmDialog dialog) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                // Confirming dismisses the dialog and continues to recording with
                                // jumpFlag 1, the same target as the percentage 1 path.
                                CommandJump.forCommand("HWSoundAppraisalRecordingActivity")
                                        .putExtra("jumpFlag", 1)
                                        .jump(getActivity());
                            }

                            @Override
                            public void onCancel(WelroFenManageConfirmDialog dialog) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                // Cancelling dismisses the dialog and opens the profile link
                                // instead of recording.
                                GoLinkUtil.openLinkInActivity(getActivity(), "profile_1101");
                            }
                        });
                        dialogConfig.setMessage("上传照片");
                        dialogConfig.setButtonText("仍要发布");
                        dialogConfig.setTitle("有照片后声音会被优先推荐哦");
                        dialogConfig.setMessageColor(R.color.hw_color_666666);
                        dialogConfig.setButtonColor(R.color.hw_color_FF7733);
                        dialogConfig.setTitleColor(R.color.hw_color_333333);
                        WelroFenManageConfirmDialog dialog = new WelroFenManageConfirmDialog(getActivity(), dialogConfig);
                        dialog.show();
                    } else if (percentage == 1) {
                        CommandJump.forCommand("HWSoundAppraisalRecordingActivity")
                                .putExtra("jumpFlag", 1)
                                .jump(getActivity());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // The failure message from the loader is replaced by a fixed toast.
                    ToastUtil.showToast(getActivity(), "用户信息查询失败");
                }
            });
            // The query is keyed on the current user's uid; the callback above is set first so it
            // is in place before the result can arrive.
            loader.queryUserInfo((ABActivity) getActivity(), UserInfoStore.getInstance().getCurrentUser().getUid());
        }
    }


    /**
     * Sets the flag and then swipes left, so onCardSwiped receives a left swipe with the flag true
     * and calls superLikeCurrent.
     */
    public void setPendingSwipeBack(boolean pendingSwipeBack) {
        this.pendingSwipeBack = pendingSwipeBack;
        swipeHandler.swipeLeft(cardStackView, layoutManager);
    }

    /**
     * These static accessors and setters take the fragment as an argument. The anonymous click
     * listener uses them to reach the fragment's fields, and each setter returns the value it was
     * given.
     */
    public static void triggerProfileCheck(HwSoundCardFragment hwSoundCardFragment) {
        hwSoundCardFragment.checkProfileAndAppraise();
    }

    public static AppraisalReportLoader getReportManager(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.reportManager;
    }

    public static ValneTroListPresenter getDataPresenter(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.dataPresenter;
    }

    public static CardStackView getCardStackView(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.cardStackView;
    }

    public static CardStackLayoutManager getLayoutManager(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.layoutManager;
    }

    public static CardActionHelper getSwipeHandler(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.swipeHandler;
    }

    public static ImageView getPlayButton(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.playButton;
    }

    public static CardAudioController getPlayerController(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.playerController;
    }

    public static boolean isWasPlaying(HwSoundCardFragment hwSoundCardFragment) {
        return hwSoundCardFragment.wasPlaying;
    }

    public static boolean setPendingSwipeBackFor(HwSoundCardFragment hwSoundCardFragment, boolean pendingSwipeBack) {
        hwSoundCardFragment.pendingSwipeBack = pendingSwipeBack;
        return pendingSwipeBack;
    }

    public static boolean setResumed(HwSoundCardFragment hwSoundCardFragment, boolean resumed) {
        hwSoundCardFragment.resumed = resumed;
        return resumed;
    }

    public static boolean setWasPlaying(HwSoundCardFragment hwSoundCardFragment, boolean wasPlaying) {
        hwSoundCardFragment.wasPlaying = wasPlaying;
        return wasPlaying;
    }
}
