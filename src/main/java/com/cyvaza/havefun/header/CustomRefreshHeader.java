/*
 * A pull-to-refresh header for the refresh layout library: it inflates a layout that holds one
 * ImageView and scales that icon as the user drags. Once the drag reaches the full header height
 * it starts a frame animation, and it starts another one from the same drawable when the layout
 * enters the refreshing state. When refreshing ends, onFinish stops both animations. The
 * animationStarted flag is shared by onMoving and onFinish, and it makes the loading animation
 * start once each time the drag crosses the threshold.
 */
package com.cyvaza.havefun.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.cyvaza.havefun.R;

import app.log.MageLog;

@SuppressLint("RestrictedApi")
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * The icon that is scaled during the drag and then shows the animations.
     */
    public ImageView animationView;
    /**
     * Set by onMoving when the drag percent first reaches 1.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Set and started when the state changes to Refreshing.
     */
    public AnimationDrawable refreshAnimation;
    /**
     * True from the moment the drag reaches full height until the drag drops below 1 or refreshing
     * finishes. It stops onMoving from restarting the animation on every move event past the
     * threshold.
     */
    public boolean animationStarted = false;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout as a child of this header.
        View headerView = View.inflate(context, R.layout.cs_match_default_refresh_header, this);

        animationView = (ImageView) headerView.findViewById(R.id.animation_iv);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void onRefreshReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Each animation is stopped only if it was ever created and is still running. Resetting
        // the flag then lets the next pull start the loading animation again.
        if (loadingAnimation != null && loadingAnimation.isRunning())
            loadingAnimation.stop();
        if (refreshAnimation != null && refreshAnimation.isRunning())
            refreshAnimation.stop();
        animationStarted = false;

        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the pulled content.
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    public void onDragPercent(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        MageLog.debugObject("percent: " + percent);
        // Below full height the icon scale follows the drag, so a percent of 0.5 draws it at half
        // size. Dropping back under 1 also clears the flag so that crossing again restarts the
        // animation.
        if (percent < 1) {
            animationView.setScaleX(percent);
            animationView.setScaleY(percent);

            if (animationStarted)
                animationStarted = false;
        }

        // On the first move event at or past full height, the icon is reset to full size and the
        // frame animation is loaded and started. The cast needs the resource to be an animation
        // list.
        if (percent >= 1.0 && !animationStarted) {

            // 开始下拉动画
            animationView.setScaleX(1f);
            animationView.setScaleY(1f);
            animationView.setImageResource(R.drawable.cs_match_loading_anim);
            loadingAnimation = (AnimationDrawable) animationView.getDrawable();
            loadingAnimation.start();
            animationStarted = true;
        }
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // PullDownToRefresh only sets the drawable. Refreshing sets it again and starts it as a
        // separate animation.
        switch (newState) {
            case PullDownToRefresh:

                // 进入刷新下拉状态
                animationView.setImageResource(R.drawable.cs_match_loading_anim);

                break;

            case Refreshing:

                // 开始刷新动画
                animationView.setImageResource(R.drawable.cs_match_loading_anim);
                refreshAnimation = (AnimationDrawable) animationView.getDrawable();
                refreshAnimation.start();

                break;

            default:
                break;
        }
    }
}
