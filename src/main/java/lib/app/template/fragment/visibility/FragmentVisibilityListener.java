/*
 * Turns the fragment's hidden flag into a pair of visibility hooks that subclasses implement.
 */
package lib.app.template.fragment.visibility;

import app.page.listener.FragmentCallback;

/**
 * Fragment对用户可见/不可见的回调（随onHiddenChanged，例如桌面切换tab时）
 */
public abstract class FragmentVisibilityListener extends FragmentCallback {

    public abstract void onFragmentVisibleToUser();

    public abstract void onFragmentInvisibleToUser();

    /**
     * true maps to invisible and false to visible; no state is kept, so repeated calls with the
     * same flag fire the same hook again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onFragmentInvisibleToUser();
        } else {
            onFragmentVisibleToUser();
        }
    }
}
