/*
 * A FrameLayout that forwards every IPagerTitleView callback to an inner title view, skipping the
 * call when none is set, and keeps an optional badge view stacked above it. setInnerPagerTitleView
 * rebuilds the children so the inner view sits at the bottom and fills the frame, and the badge is
 * added last, so it draws on top. With autoCancelBadge on, selection removes the badge after the
 * inner view has handled onSelected.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a tab so a badge view can sit over it; with autoCancelBadge the badge goes when the tab is
 * selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    public IPagerTitleView innerPagerTitleView;
    public View badgeView;
    /**
     * Defaults to true, so a badge disappears the first time its tab is selected unless this is
     * turned off.
     */
    public boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        this.innerPagerTitleView = innerPagerTitleView;
        // Clearing all children also drops the badge, which is why it is re-added after the inner
        // view. An inner title that is not a View still receives callbacks, but nothing is shown
        // for it.
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView);
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView);
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }
}
