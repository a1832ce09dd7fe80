/*
 * Shows a dialog docked to the bottom of a live room fragment, at full width and content height.
 * Its onCreate drops the title, sets the subclass's layout, places the window, and then calls
 * initPanel and initListeners in that order. onPanelDestroy is an empty hook that the owner calls
 * when the panel is no longer used.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.panels;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

/**
 * 从底部弹出的面板（对话框），挂在直播间的 Fragment 上：
 * onCreate 时放入 getLayoutId 的布局，然后 initPanel、initListeners；面板的主人不再用它时调 onPanelDestroy。
 */
public abstract class LiveBottomPanelForFragment extends LiveBaseDialog {

    public LiveRoomFragment fragment;

    public LiveBottomPanelForFragment(@NonNull LiveRoomFragment fragment) {
        this(fragment, 0);
    }

    public LiveBottomPanelForFragment(@NonNull LiveRoomFragment fragment, int theme) {
        // The context comes from the fragment, so the fragment must be attached when the panel is
        // built; getContext returns null otherwise.
        super(fragment.getContext(), theme);
        this.fragment = fragment;
    }

    protected LiveBottomPanelForFragment(@NonNull LiveRoomFragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment.getContext(), cancelable, cancelListener);
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate so the title is off before any content exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // initPanel picks up the views first, so initListeners can attach listeners to them.
        initPanel();
        initListeners();
    }

    /**
     * 面板布局
     */
    public abstract int getLayoutId();

    /**
     * 取控件
     */
    public abstract void initPanel();

    /**
     * 设置监听
     */
    public abstract void initListeners();

    /**
     * 面板不再使用
     */
    public void onPanelDestroy() {
    }

    public LiveRoomFragment getFragment() {
        return fragment;
    }
}
