/*
 * Emit-time modifier picking a random speed magnitude and a uniformly random direction over the
 * full circle, then splitting it into x and y velocity.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 随机速度大小（px/ms），方向随机
 */
public class ParticleSpeed implements ParticleModifier {
    public float min, max;

    public ParticleSpeed(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        float speed = min + random.nextFloat() * (max - min);
        // nextFloat times 2π gives radians in [0, 2π), so no degree conversion is needed here,
        // unlike the angle-based modifiers.
        double angle = random.nextFloat() * 2 * Math.PI;
        sprite.speedX = (float) (speed * Math.cos(angle));
        sprite.speedY = (float) (speed * Math.sin(angle));
    }
}
