/*
 * Emit-time modifier choosing a random spin rate and a whole-degree starting angle for a sprite.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 随机转速（度/秒）[minSpeed, maxSpeed] 和初始角度 [minAngle, maxAngle]
 */
public class ParticleRotation implements ParticleModifier {
    public float minSpeed, maxSpeed;
    public int minAngle, maxAngle;

    public ParticleRotation(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        sprite.rotationSpeed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        // Equal bounds skip nextInt, which would throw on a zero bound; otherwise the angle runs
        // from minAngle to maxAngle - 1, so 0 and 360 give 0..359.
        sprite.initialRotation = minAngle == maxAngle ? minAngle : minAngle + random.nextInt(maxAngle - minAngle);
    }
}
