/*
 * Emit-time modifier drawing the x and y speeds independently and uniformly from their own ranges,
 * so the velocities fill a rectangle, not a circle.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 按分量随机初始速度（px/ms）：x 在 [minX, maxX]，y 在 [minY, maxY]
 */
public class ParticleMovement implements ParticleModifier {
    public float minX, maxX, minY, maxY;

    public ParticleMovement(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        // A negative minX allows leftward motion; equal bounds give a fixed speed.
        sprite.speedX = minX + random.nextFloat() * (maxX - minX);
        sprite.speedY = minY + random.nextFloat() * (maxY - minY);
    }
}
