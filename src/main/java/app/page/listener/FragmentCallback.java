/*
 * Fragment lifecycle callback whose hidden-change and state-change hooks both default to doing
 * nothing.
 */
package app.page.listener;

import mage.base.lifecycle.ActivityCallback;

/**
 * Fragment生命周期回调：在ActivityCallback之上多一个显示/隐藏变化
 */
public abstract class FragmentCallback extends ActivityCallback {

    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onStateChanged(int state) {
    }
}
