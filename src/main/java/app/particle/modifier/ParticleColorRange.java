/*
 * Emit-time modifier that picks a random acceleration magnitude and a whole-degree direction, then
 * splits it into x and y components on the sprite.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 随机加速度（px/ms²），方向在 [minAngle, maxAngle] 度之间（90 为向下）
 */
public class ParticleColorRange implements ParticleModifier {
    public float minValue, maxValue;
    public int minAngle, maxAngle;

    public ParticleColorRange(float minValue, float maxValue, int minAngle, int maxAngle) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        float value = minValue + random.nextFloat() * (maxValue - minValue);
        // nextInt excludes its bound, so directions run from minAngle to maxAngle - 1; a maxAngle
        // below minAngle makes nextInt throw.
        double angle = Math.toRadians(minAngle == maxAngle ? minAngle : minAngle + random.nextInt(maxAngle - minAngle));
        // Example: value 0.002 at 90 degrees gives x near 0 and y 0.002, which points down the
        // screen.
        sprite.accelerationX = (float) (value * Math.cos(angle));
        sprite.accelerationY = (float) (value * Math.sin(angle));
    }
}
