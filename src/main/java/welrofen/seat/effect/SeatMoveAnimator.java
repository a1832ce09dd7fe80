/*
 * Animates the switch between the normal grid and couple mode. animateSeatsOut slides the two
 * couple seats to the couple presenter's positions and fades the others out. When that set ends
 * uncancelled, it shows the center view and hides the non-couple seats. animateSeatsIn cancels a
 * pending out set, slides the couple seats back to grid cells, moves the others straight to their
 * cells while fading them in, and fades out the center view. Both methods return early unless the
 * layout has items and all three mode presenters.
 */
package welrofen.seat.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.util.ContextUtils;

import app.live.hw.linkmic.LinkMicPresenter;

import app.view.anim.ScaleAnimators;

import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;


import java.util.ArrayList;

public class SeatMoveAnimator {

    public LinkMicPresenter presenter;

    /**
     * Kept so animateSeatsIn can cancel an unfinished out transition before its end callback adds
     * a center view.
     */
    private AnimatorSet seatsOutSet;

    public SeatMoveAnimator(LinkMicPresenter presenter) {
        this.presenter = presenter;
    }

    public void animateSeatsIn(WelroFenRoomSeatLayout layout) {
        // Neither method changes layout params; seats keep the sizes set by an earlier layout
        // pass.
        if (ContextUtils.isViewInvalid(layout)) {
            return;
        }
        if (layout.getItems() == null || layout.getItems().size() <= 0) {
            return;
        }
        if (layout.getCoupleModelPresenter() == null || layout.getNormalModelPresenter() == null || layout.getTeamWarModelPresenter() == null) {
            return;
        }
        int leftIndex = layout.getCoupleModelPresenter().getLeftSeatIndex();
        int rightIndex = layout.getCoupleModelPresenter().getRightSeatIndex();

        if (seatsOutSet != null) {
            // Cancelling runs onAnimationCancel, which sets the listener's cancelled flag, so the
            // end callback Android still delivers skips showing the center view.
            seatsOutSet.cancel();
            seatsOutSet = null;
        }
        ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < layout.getItems().size(); i++) {
            View itemView = layout.getItems().get(i).getItemView();
            // Seats hidden by the out transition are GONE, so they must be made visible before
            // fading in.
            itemView.setVisibility(View.VISIBLE);
            int animtTrimX = layout.getNormalModelPresenter().computeColumnX(layout, i);
            int animatorTrimY = layout.getNormalModelPresenter().computeRowY(layout, i);
            if (i == leftIndex || i == rightIndex) {
                ObjectAnimator animatorX = ScaleAnimators.translateXAnimator(itemView, itemView.getX(), animtTrimX);
                ObjectAnimator animatorY = ScaleAnimators.translateYAnimator(itemView, itemView.getY(), animatorTrimY);
                animatorList.add(animatorX);
                animatorList.add(animatorY);

            } else {
                // Non-couple seats jump to their cells and only their alpha animates, from 0 to 1.
                itemView.setX(animtTrimX);
                itemView.setY(animatorTrimY);
                ObjectAnimator animator = ScaleAnimators.fadeAnimator(itemView, 0, 1);
                animatorList.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        // The 500 ms duration is applied to every child animator in the set.
        set.setDuration(500);
        set.start();

        if (layout.getCoupleModelPresenter() != null) {
            layout.getCoupleModelPresenter().fadeOutCenterView(layout);
        }
    }

    public void animateSeatsOut(WelroFenRoomSeatLayout layout) {
        if (ContextUtils.isViewInvalid(layout)) {
            return;
        }
        if (layout.getItems() == null || layout.getItems().size() <= 0) {
            return;
        }
        if (layout.getCoupleModelPresenter() == null || layout.getNormalModelPresenter() == null || layout.getTeamWarModelPresenter() == null) {
            return;
        }
        // Indexes are captured once, so the end callback uses the seats chosen when the transition
        // started, even if the indexes change mid-animation.
        final int leftIndex = layout.getCoupleModelPresenter().getLeftSeatIndex();
        final int rightIndex = layout.getCoupleModelPresenter().getRightSeatIndex();
        ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < layout.getItems().size(); i++) {
            View itemView = layout.getItems().get(i).getItemView();
            if (i == leftIndex || i == rightIndex) {
                int animtTrimX = layout.getCoupleModelPresenter().computeSeatX(layout, i);
                int animatorTrimY = layout.getCoupleModelPresenter().computeSeatY(layout, i);
                ObjectAnimator animatorX = ScaleAnimators.translateXAnimator(itemView, itemView.getX(), animtTrimX);
                ObjectAnimator animatorY = ScaleAnimators.translateYAnimator(itemView, itemView.getY(), animatorTrimY);
                animatorList.add(animatorX);
                animatorList.add(animatorY);
            } else {
                ObjectAnimator animator = ScaleAnimators.fadeAnimator(itemView, 1, 0);
                animatorList.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setDuration(500);
        set.start();
        // Stored after start so animateSeatsIn can find and cancel it.
        seatsOutSet = set;
        set.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // The layout may have been detached during the 500 ms, in which case nothing is
                // added or hidden.
                if (ContextUtils.isViewInvalid(layout)) {
                    return;
                }
                if (layout.getCoupleModelPresenter() != null) {
                    layout.getCoupleModelPresenter().showCenterView(layout);
                }
                for (int i = 0; i < layout.getItems().size(); i++) {
                    if (i == leftIndex || i == rightIndex) {
                        layout.getItems().get(i).getItemView().setVisibility(View.VISIBLE);
                    } else {
                        layout.getItems().get(i).getItemView().setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
