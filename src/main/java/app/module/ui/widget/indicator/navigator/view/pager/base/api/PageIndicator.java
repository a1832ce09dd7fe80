package app.module.ui.widget.indicator.navigator.view.pager.base.api;

import app.live.broadcast.sdk.ui.widget.base.indicator.navigator.api.Navigator;

/**
 * A page indicator drawn by a view and driven by a ViewPager's page events; a ViewPagerIndicator
 * shows it as its navigator.
 */
public interface PageIndicator extends Navigator {

    void notifyDataSetChanged();

    void onAttach();

    void onDetach();

    @Override
    default void attach() {
        onAttach();
    }

    @Override
    default void detach() {
        onDetach();
    }
}
