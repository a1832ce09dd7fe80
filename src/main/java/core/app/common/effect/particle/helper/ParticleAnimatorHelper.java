/*
 * Configures a ParticleAnimator for a gift burst in a single call: the particle total comes from
 * the gift count, the emit rate and duration are fixed, and movement, spin and a linear fade-out
 * are added.
 */
package core.app.common.effect.particle.helper;

import app.particle.view.ParticleAnimator;

/**
 * 按礼物数量设置粒子动画：每个礼物一个粒子（最多 max 个），从屏幕上方落下、旋转、最后淡出
 */
public class ParticleAnimatorHelper {

    public static void setAnimating(ParticleAnimator animator, int count, int max) {
        // The total is clamped to 1..max, e.g. a count of 0 gives 1, and a count of 50 with max 20
        // gives 20.
        animator.setTotalCount(Math.max(1, Math.min(count, max)))
                .setEmitPerFrame(1)
                .setEmitInterval(100)
                .setDuration(3000);
        animator.addMovement(-0.05f, 0.05f, 0.1f, 0.3f);
        animator.addSpin(-90, 90);
        animator.addFadeOutLinear(500);
    }
}
