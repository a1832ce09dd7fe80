/*
 * Blends the text colour through an ArgbEvaluator during page scrolls, while onSelected and
 * onDeselected from the parent still snap to the end colours.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A text tab whose colour blends between normal and selected while the pager moves.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the text is selectedColor and at 1 it is normalColor; 0.5 gives the
        // per-channel midpoint.
        setTextColor((Integer) evaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, normalColor, selectedColor));
    }
}
