/*
 * Shows a dialog docked to the bottom of its activity, at full width and content height, on a
 * transparent background. Subclasses give the layout and pick up their views. During onCreate the
 * base calls getLayoutRes, initViews and onPanelReady in that order, and it forwards every
 * dismissal to onDismiss.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.panels;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.activity.MageActivity;

/**
 * 从底部弹出的面板（对话框），挂在一个 Activity 上：
 * onCreate 时放入 getLayoutRes 的布局，initViews 取控件，然后 onPanelReady；关闭时回调 onDismiss。
 */
public abstract class LiveBottomPanelForActivity extends AppCompatDialog {

    public MageActivity activity;

    public LiveBottomPanelForActivity(@NonNull MageActivity activity) {
        this(activity, 0);
    }

    public LiveBottomPanelForActivity(@NonNull MageActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        // The listener is set in the constructor, so onDismiss runs on each dismissal. Calling
        // setOnDismissListener again replaces it and stops those callbacks.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LiveBottomPanelForActivity.this.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be dropped before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(getLayoutRes());
        if (window != null) {
            // The window is placed after the content is set. The transparent background lets the
            // layout draw its own shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // initViews runs after setContentView so it can find the views, and onPanelReady runs only
        // once the views are set up.
        initViews();
        onPanelReady();
    }

    /**
     * 面板布局
     */
    public abstract int getLayoutRes();

    /**
     * 取控件、设置监听
     */
    public abstract void initViews();

    /**
     * 控件就绪
     */
    public void onPanelReady() {
    }

    /**
     * 面板关闭
     */
    public void onDismiss() {
    }

    /**
     * getPanelActivity and getHostActivity both return the same activity field.
     */
    public MageActivity getPanelActivity() {
        return activity;
    }

    public MageActivity getHostActivity() {
        return activity;
    }
}
