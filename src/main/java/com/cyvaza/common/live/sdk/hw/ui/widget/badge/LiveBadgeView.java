/*
 * Badge shown on a trigger button. When its vanishing particle animation ends, it hides itself
 * without a further animation.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.badge;

import android.content.Context;

import q.rorbin.badgeview.QBadgeView;

/**
 * 触发按钮上的角标；角标消失时的粒子动画结束后把它收起
 */
public class LiveBadgeView extends QBadgeView {

    public LiveBadgeView(Context context) {
        super(context);
    }

    /**
     * 消失粒子动画结束
     */
    public void onParticleAnimationEnd() {
        hide(false);
    }
}
