package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * The mark under the tabs of a CommonNavigator; it learns where each tab is laid out.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
