/*
 * Sets the sprite's alpha once its straight-line distance from the emit point exceeds distance
 * pixels.
 */
package app.particle.animation;

import app.particle.sprite.ParticleSprite;

/**
 * 粒子离开起点 distance 像素后透明度变为 alpha
 */
public class ParticleAlpha implements ParticleAnimation {
    public float distance;
    public int alpha;

    public ParticleAlpha(float distance, int alpha) {
        this.distance = distance;
        this.alpha = alpha;
    }

    @Override
    public void apply(ParticleSprite sprite, long elapsed) {
        // Example: a move of (30, 40) is 50 px, so with distance 50 nothing changes until the
        // sprite goes further.
        if (Math.hypot(sprite.x - sprite.initialX, sprite.y - sprite.initialY) > distance) {
            sprite.alpha = alpha;
        }
    }
}
