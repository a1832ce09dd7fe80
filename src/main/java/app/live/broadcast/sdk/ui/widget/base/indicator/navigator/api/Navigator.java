package app.live.broadcast.sdk.ui.widget.base.indicator.navigator.api;

/**
 * What ViewPagerIndicator (and MagicIndicator) shows: told of pager moves, and when it is added
 * to or removed from the indicator.
 */
public interface Navigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void attach();

    void detach();
}
