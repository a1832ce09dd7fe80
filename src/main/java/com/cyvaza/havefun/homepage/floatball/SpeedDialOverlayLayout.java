/*
 * A full-page overlay that show and hide toggle. hide uses GONE, so while hidden the overlay takes
 * no layout space and receives no touches.
 */
package com.cyvaza.havefun.homepage.floatball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 悬浮球菜单展开时盖住页面的遮罩
 */
public class SpeedDialOverlayLayout extends FrameLayout {

    public SpeedDialOverlayLayout(Context context) {
        super(context);
    }

    public SpeedDialOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
