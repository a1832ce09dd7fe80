package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the tabs (and the optional indicator, null for none) of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
