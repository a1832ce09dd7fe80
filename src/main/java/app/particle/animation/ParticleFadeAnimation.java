/*
 * Interpolates a sprite's alpha over a time window, holding from before the window and to after
 * it.
 */
package app.particle.animation;

import android.view.animation.Interpolator;

import app.particle.sprite.ParticleSprite;

/**
 * 在 [startTime, endTime] 毫秒内把透明度从 from 渐变到 to
 */
public class ParticleFadeAnimation implements ParticleAnimation {
    public int from, to;
    public long startTime, endTime;
    public Interpolator interpolator;

    public ParticleFadeAnimation(int from, int to, long startTime, long endTime, Interpolator interpolator) {
        this.from = from;
        this.to = to;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(ParticleSprite sprite, long elapsed) {
        if (elapsed < startTime) {
            sprite.alpha = from;
        } else if (elapsed > endTime) {
            sprite.alpha = to;
        } else {
            // Progress fraction: startTime 0, endTime 200 and elapsed 50 give 0.25, which the
            // interpolator then reshapes.
            float f = interpolator.getInterpolation((elapsed - startTime) * 1f / (endTime - startTime));
            // With from 255, to 0 and a fraction of 0.25 the alpha is (int) 191.25, so 191,
            // because the cast truncates toward zero.
            sprite.alpha = (int) (from + (to - from) * f);
        }
    }
}
