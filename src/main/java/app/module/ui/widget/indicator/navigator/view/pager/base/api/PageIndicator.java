package app.module.ui.widget.indicator.navigator.view.pager.base.api;

/**
 * A page indicator drawn by a view and driven by a ViewPager's page events.
 */
public interface PageIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();

    void onAttach();

    void onDetach();
}
