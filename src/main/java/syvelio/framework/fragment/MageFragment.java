/*
 * Fragment base that forwards each overridden lifecycle callback except onSaveInstanceState to a
 * LifecycleDelegate, right after the framework call, so observers added through
 * addLifecycleObserver follow the fragment. It also adds a save and restore hook pair:
 * onSaveInstanceState calls onSaveState, and onCreate calls onRestoreState only when a saved
 * bundle exists. That case also marks the instance as restored.
 */
package syvelio.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mage.base.lifecycle.ActivityCallback;
import lib.core.callback.LifecycleDelegate;

/**
 * 增加了生命周期代理的Fragment基类
 */
public class MageFragment
        extends MageCommunicationFragment {

    // 逻辑代理
    public LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    // 状态恢复标识
    public boolean restoredFromState = false;

    // ---------------------------------------------------
    //
    // Lifecycle observer
    //
    // ---------------------------------------------------

    public void addLifecycleObserver(@NonNull ActivityCallback activityCallback) {
        // The delegate holds the observers, and they receive the callbacks forwarded below.
        this.lifecycleDelegate.addLifecycleObserver(activityCallback);
    }

    public void removeLifecycleObserver(@NonNull ActivityCallback activityCallback) {
        this.lifecycleDelegate.removeLifecycleObserver(activityCallback);
    }

    // ---------------------------------------------------
    //
    // Fragment Lifecycle
    //
    // ---------------------------------------------------

    @Override
    public void onAttach(Context context) {
        // Each override calls super before the delegate, so observers run after the framework has
        // finished that step.
        super.onAttach(context);
        this.lifecycleDelegate.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate's onCreate runs before onRestoreState, so observers see creation before
        // subclass state is restored.
        this.lifecycleDelegate.onCreate(savedInstanceState);

        // 从保存的状态恢复时，记录标识并回调 onRestoreState
        if (savedInstanceState != null) {
            // Set before the hook, so onRestoreState overrides can already query
            // isRestoredFromState.
            restoredFromState = true;
            this.onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleDelegate.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleDelegate.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.lifecycleDelegate.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Subclass state goes into this bundle, which later comes back through onCreate to
            // onRestoreState.
            this.onSaveState(outState);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleDelegate.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleDelegate.onViewCreated(view, savedInstanceState);
    }

    public void setPageName(@NonNull String pageName) {
        // The page name is only stored in the delegate; this class keeps no copy.
        this.lifecycleDelegate.setPageName(pageName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.lifecycleDelegate.setUserVisibleHint(isVisibleToUser);
    }

    // ---------------------------------------------------
    //
    // Bundle State Saver & Recoverer
    //
    // ---------------------------------------------------

    @CallSuper
    public void onSaveState(Bundle outState) {

    }

    @CallSuper
    public void onRestoreState(Bundle outState) {

    }

    /**
     * True only after onCreate has received a saved bundle, and false before onCreate.
     */
    public boolean isRestoredFromState() {
        return restoredFromState;
    }
}
