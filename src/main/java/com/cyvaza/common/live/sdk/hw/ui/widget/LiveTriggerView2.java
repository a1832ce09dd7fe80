/*
 * Shows one trigger button: an icon, an optional badge, a frame-animated loading background and a
 * round progress ring. Its children are looked up only in onFinishInflate, which also hides the
 * ring, sets its maximum to 1000 and applies any trigger already stored. setTrigger stores a
 * LiveRoomTrigger and reapplies it. applyTrigger converts the trigger's dp values to pixels for
 * the view's margins and gravity, and for the icon's size and padding, so the parent must use
 * LinearLayout params. Before inflation finishes triggerIcon is null, and applyTrigger does
 * nothing.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

import syvelio.framework.layout.RatioRelativeLayout;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.common.live.sdk.hw.ui.widget.badge.LiveBadgeView;

/**
 * 触发器 View
 */
public class LiveTriggerView2 extends RatioRelativeLayout {

    // 加载的View
    public ImageView loadingView;
    /**
     * May be set before inflation completes; onFinishInflate then applies it.
     */
    public LiveRoomTrigger trigger;
    /**
     * Created lazily by the first showBadge call and reused afterwards.
     */
    public LiveBadgeView badgeView = null;
    public ImageView triggerIcon;
    public LiveUIBaseRoundProgressBar progressBar;

    public LiveTriggerView2(Context context) {
        super(context);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTrigger() {
        // 刷新一次样式
        if (this.trigger != null && triggerIcon != null) {
            // Every trigger dimension is in dp and becomes pixels here.
            int width = DensityUtils.dp2px(getContext(), trigger.getWidth());
            int height = DensityUtils.dp2px(getContext(), trigger.getHeight());
            int topPadding = DensityUtils.dp2px(getContext(), trigger.getTopPadding());
            int leftPadding = DensityUtils.dp2px(getContext(), trigger.getLeftPadding());
            int rightPadding = DensityUtils.dp2px(getContext(), trigger.getRightPadding());
            int bottomPadding = DensityUtils.dp2px(getContext(), trigger.getBottomPadding());
            int topMargin = DensityUtils.dp2px(getContext(), trigger.getTopMargin());
            int leftMargin = DensityUtils.dp2px(getContext(), trigger.getLeftMargin());
            int rightMargin = DensityUtils.dp2px(getContext(), trigger.getRightMargin());
            int bottomMargin = DensityUtils.dp2px(getContext(), trigger.getBottomMargin());
            int gravity = trigger.getGravity();
            // 设置布局大小
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            }
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            layoutParams.gravity = gravity;
            this.setLayoutParams(layoutParams);
            // 设置icon
            triggerIcon.getLayoutParams().width = width;
            triggerIcon.getLayoutParams().height = height;
            triggerIcon.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            // 设置icon
            if (this.trigger.getCode() != -1) {
                triggerIcon.setImageResource(this.trigger.getCode());
            }
            if (this.trigger.isDismissible()) {
                showBadge();
            }
            // Only positive offsets are shown; setProgress further ignores values above 100.
            if (this.trigger.getOffset() > 0) {
                setProgress(this.trigger.getOffset());
            }
        }
    }

    /**
     * 停止加载动画
     */
    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Swapping the background to a transparent colour replaces the running AnimationDrawable;
        // startLoadingAnimation has to set the drawable again to restart it.
        loadingView.setBackgroundResource(R.color.transparent);
    }

    /**
     * 隐藏角标
     */
    public void hideBadge() {
        if (badgeView != null) {
            badgeView.hide(false);
        }
    }

    /**
     * 显示下角标
     */
    public void showBadge() {
        if (badgeView != null) {
            // Reuses the existing badge; otherwise builds one bound to the icon at the top end in
            // red, and both paths pass -1 as the number.
            badgeView.setBadgeNumber(-1);
        } else {
            badgeView = new LiveBadgeView(getContext());
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setGravityOffset(1.0F, 1.0F, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.bindTarget(triggerIcon);
            badgeView.setBadgeNumber(-1);
        }
    }

    /**
     * 开始动画加载
     */
    public void startLoadingAnimation() {
        if (loadingView == null) {
            return;
        }
        loadingView.setBackgroundResource(R.drawable.hw_live_anim_trigger_mic_wait);
        // The cast requires the drawable resource to be a frame animation.
        AnimationDrawable background = (AnimationDrawable) loadingView.getBackground();
        background.start();
    }

    public LiveRoomTrigger getTrigger() {
        return trigger;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.live_room_expanded_wrapper_loading);
        triggerIcon = findViewById(R.id.live_ui_base_trigger_icon);
        progressBar = findViewById(R.id.live_ui_base_trigger_progress);
        progressBar.setVisibility(INVISIBLE);
        // A maximum of 1000 lets setProgress map a 0–100 percentage by multiplying it by 10.
        progressBar.setMax(1000);
        applyTrigger();
    }

    /**
     * 设置显示的资源
     */
    public void setImageResource(int resId) {
        if (triggerIcon != null) {
            triggerIcon.setImageResource(resId);
        }
    }

    /**
     * 设置自定义进度条的进度 更新进度条
     */
    public void setProgress(int progress) {
        // Values outside 0–100 are silently ignored. For example, 37 makes the ring visible and
        // sets 370 of 1000, which the ring shows as 37%.
        if (progress < 0 || progress > 100) {
            return;
        }
        if (progressBar != null) {
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(progress * 10);
        }
    }

    /**
     * 设置样式
     */
    public void setTrigger(LiveRoomTrigger trigger) {
        this.trigger = trigger;
        applyTrigger();
    }
}
