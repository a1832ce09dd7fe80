/*
 * Emit-time modifier giving each sprite a uniformly random vertical acceleration in [min, max);
 * the horizontal acceleration is left as it was.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 随机向下的加速度（px/ms²）
 */
public class ParticleAcceleration implements ParticleModifier {
    public float min, max;

    public ParticleAcceleration(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        sprite.accelerationY = min + random.nextFloat() * (max - min);
    }
}
