/*
 * Per-frame hook that adjusts a live sprite from the milliseconds elapsed since its start.
 */
package app.particle.animation;

import app.particle.sprite.ParticleSprite;

/**
 * 粒子存活期间随时间改变它的属性
 */
public interface ParticleAnimation {
    void apply(ParticleSprite sprite, long elapsed);
}
