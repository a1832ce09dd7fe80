/*
 * RecyclerView layout manager that shows the adapter's items as a card stack starting at
 * topPosition. Each layout pass rebuilds the visible cards. Drags arrive as scroll deltas that
 * move and tilt the top card, and when scrolling goes idle the card is either swiped out or
 * animated back. A swipe, whether from a drag or from swipeTop, animates the card off screen;
 * onSwiped then advances topPosition, requests a layout and notifies the listener. The swiping
 * flag blocks drags, settling and new swipes while an animation runs. All tuning lives in one
 * CardStackSettings object changed through the setters, several of which write fields of other
 * names.
 */
package com.cyvaza.havafun.sound.appraisal.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.appraisal.swipe.CardSwipeListener;
import app.appraisal.swipe.RightSwipeAnimation;
import app.appraisal.swipe.option.CardStackSettings;

/**
 * Lays the adapter's items out as a stack: the top card in front, the next visibleCount - 1 cards
 * scaled down behind it. The top card leaves by swipe() or by dragging it past the threshold.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Never null: a null listener is replaced by EMPTY_LISTENER, so callbacks need no checks.
     */
    private final CardSwipeListener listener;
    private final CardStackSettings setting = new CardStackSettings();
    /**
     * Turns scaleStep, given in dp, into pixels for the stack offset.
     */
    private final float density;
    /**
     * Adapter position of the front card. Positions before it have been swiped away and are no
     * longer laid out.
     */
    private int topPosition = 0;
    /**
     * True from the start of a swipe animation until onSwiped runs.
     */
    private boolean swiping = false;

    public CardStackLayoutManager(Context context, CardSwipeListener listener) {
        this.listener = listener != null ? listener : CardSwipeListener.EMPTY_LISTENER;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and the visible range is added again on every pass.
        detachAndScrapAttachedViews(recycler);
        // Shows at most visibleCount cards. For example, topPosition 8, visibleCount 3 and 10
        // items give end 10, so positions 9 and 8 are laid out.
        int end = Math.min(topPosition + setting.visibleCount, state.getItemCount());
        // The lowest card is added first so the top card is drawn last, in front.
        for (int i = end - 1; i >= topPosition; i--) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int index = i - topPosition;
            // While a swipe runs, the top card keeps its animated transform, so a relayout does
            // not snap it back.
            if (index == 0 && swiping) {
                continue;
            }
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setRotation(0);
            // The top card has scale 1. For example, scaleRatio 0.95 at index 2 gives 0.9025.
            float scale = (float) Math.pow(setting.scaleRatio, index);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // For example, scaleStep 8 dp at density 3 and index 2 gives a 48 px shift toward the
            // stackFrom side.
            float offset = index * setting.scaleStep * density;
            switch (setting.stackFrom) {
                case Top:
                    child.setTranslationY(-offset);
                    break;
                case Bottom:
                    child.setTranslationY(offset);
                    break;
                case Left:
                    child.setTranslationX(-offset);
                    break;
                case Right:
                    child.setTranslationX(offset);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal drags need swipeEnabled (set by setCanScrollHorizontal), a method that allows
        // manual swiping, and at least one card left.
        return setting.swipeEnabled && setting.swipeMethod.canSwipeManually() && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags depend on swipeAnimationEnabled, which setCanScrollVertical sets.
        return setting.swipeAnimationEnabled && setting.swipeMethod.canSwipeManually() && topPosition < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is consumed either fully or not at all.
        return drag(dx, 0) ? dx : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return drag(0, dy) ? dy : 0;
    }

    private boolean drag(int dx, int dy) {
        View top = findViewByPosition(topPosition);
        // The zero-width check avoids dividing by zero when the ratio is computed below.
        if (top == null || swiping || getWidth() == 0) {
            return false;
        }
        // Subtracting the scroll delta moves the card along with the finger.
        top.setTranslationX(top.getTranslationX() - dx);
        top.setTranslationY(top.getTranslationY() - dy);
        // Tilt grows with the horizontal offset as a fraction of the width. For example, with
        // translationSpacing 20, a card at half the width turns 10 degrees. The progress reported
        // to the listener is capped at 1.
        float ratio = top.getTranslationX() / getWidth();
        top.setRotation(setting.translationSpacing * ratio);
        listener.onCardDragging(dragDirection(top), Math.min(1f, Math.abs(ratio)));
        return true;
    }

    private Direction dragDirection(View top) {
        // The larger axis wins, and a tie counts as horizontal. For example, (-30, 50) gives
        // Bottom.
        if (Math.abs(top.getTranslationX()) >= Math.abs(top.getTranslationY())) {
            return top.getTranslationX() < 0 ? Direction.Left : Direction.Right;
        }
        return top.getTranslationY() < 0 ? Direction.Top : Direction.Bottom;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Acts only when scrolling stops and no swipe is already running.
        if (state != RecyclerView.SCROLL_STATE_IDLE || swiping) {
            return;
        }
        View top = findViewByPosition(topPosition);
        if (top == null) {
            return;
        }
        Direction direction = dragDirection(top);
        boolean horizontal = direction == Direction.Left || direction == Direction.Right;
        // For example, width 1000 and translationX -400 give a ratio of 0.4 on a Left drag.
        float ratio = horizontal ? Math.abs(top.getTranslationX()) / getWidth()
                : Math.abs(top.getTranslationY()) / getHeight();
        // translationYStep is the threshold set by setSwipeThreshold. A direction missing from
        // swipeDirections sends the card back, even past the threshold.
        if (ratio >= setting.translationYStep && setting.swipeDirections.contains(direction)) {
            // A drag swipe takes its duration from rightAnimation but uses the overlay
            // interpolator.
            swipe(top, direction, setting.rightAnimation.getDuration(), setting.interpolator);
        } else if (ratio > 0) {
            // Not far enough: the card goes back and the stack stays as it was.
            top.animate().translationX(0).translationY(0).rotation(0)
                    .setDuration(setting.bottomAnimation.getDuration()).start();
        }
    }

    /**
     * Swipes the top card away in the direction of the swipe animation setting (swipe() of CardStackView).
     */
    public void swipeTop() {
        // Ignored while a swipe runs, when the method disallows automatic swipes, or when no cards
        // are left.
        if (!setting.swipeMethod.canSwipeAutomatically() || swiping || topPosition >= getItemCount()) {
            return;
        }
        RightSwipeAnimation animation = setting.rightAnimation;
        // If the top card is not attached, the view is null and swipe finishes at once without
        // animating.
        swipe(findViewByPosition(topPosition), animation.getDirection(), animation.getDuration(), animation.getInterpolator());
    }

    private void swipe(final View top, final Direction direction, int duration, Interpolator interpolator) {
        // Set first, so drags, settling and relayouts leave the card alone during the animation.
        swiping = true;
        // Called before the animation with the card and its position, even when the view is null.
        listener.onCardPositionChanged(top, topPosition);
        if (top == null) {
            onSwiped(direction);
            return;
        }
        // Moving 1.5 times the width or height carries the card off screen; for example, width
        // 1080 going Right gives 1620. A Top or Bottom swipe keeps x at 0 and gets no rotation.
        float x = direction == Direction.Left ? -getWidth() * 1.5f : direction == Direction.Right ? getWidth() * 1.5f : 0;
        float y = direction == Direction.Top ? -getHeight() * 1.5f : direction == Direction.Bottom ? getHeight() * 1.5f : 0;
        top.animate().translationX(x).translationY(y)
                .rotation(x == 0 ? 0 : Math.signum(x) * setting.translationSpacing)
                .setDuration(duration).setInterpolator(interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onSwiped(direction);
                    }
                }).start();
    }

    private void onSwiped(Direction direction) {
        // The flag is cleared and the position advanced before the layout request, so the new pass
        // starts from the next card.
        swiping = false;
        topPosition++;
        requestLayout();
        listener.onCardSwiped(direction);
        // Posted to the next animation frame, after the layout has placed the new top card, so
        // findViewByPosition can return it.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                View next = findViewByPosition(topPosition);
                if (next != null) {
                    listener.onCardDragged(next, topPosition);
                }
            }
        });
    }

    public int getTopPosition() {
        return topPosition;
    }

    /**
     * None of the setters requests a layout, so changes to the stack's shape appear on the next
     * layout pass.
     */
    public void setStackFrom(StackFrom stackFrom) {
        setting.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        setting.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        setting.scaleStep = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        setting.scaleRatio = scaleInterval;
    }

    /**
     * A fraction of the width or height, compared against the drag ratio in onScrollStateChanged.
     */
    public void setSwipeThreshold(float swipeThreshold) {
        setting.translationYStep = swipeThreshold;
    }

    /**
     * Degrees of tilt at a full-width drag; also the fixed tilt of a card being swiped out
     * sideways.
     */
    public void setMaxDegree(float maxDegree) {
        setting.translationSpacing = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        setting.swipeDirections = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        setting.swipeEnabled = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        setting.swipeAnimationEnabled = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        setting.swipeMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        setting.interpolator = overlayInterpolator;
    }

    /**
     * swipeTop uses this setting's direction, duration and interpolator, while drag swipes use
     * only its duration.
     */
    public void setSwipeAnimationSetting(RightSwipeAnimation swipeAnimationSetting) {
        setting.rightAnimation = swipeAnimationSetting;
    }
}
