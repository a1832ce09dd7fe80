/*
 * Adds uniform scaling to the colour-blending tab. Selection snaps to scale 1 and deselection to
 * minScale, and onLeave and onEnter interpolate linearly between the two after the parent has set
 * the colour.
 */
package syvelio.app.effect.indicator.magicindicator.ext.titles;

import android.content.Context;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A colour-blending tab that also shrinks to minScale when not selected.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(minScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // With minScale 0.75 and leavePercent 0.4 this gives 1 - 0.25*0.4 = 0.9. onEnter runs the
        // reverse line, so an enterPercent of 0.4 gives 0.75 + 0.25*0.4 = 0.85.
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Only stores the value; the current scale changes at the next selection or scroll callback.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
