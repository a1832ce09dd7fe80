/*
 * Emit-time modifier setting the sprite's scale uniformly in [min, max); 1 keeps the bitmap's own
 * size, since draw applies it to both axes.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 随机缩放 [min, max]
 */
public class ParticleSizeRange implements ParticleModifier {
    public float min, max;

    public ParticleSizeRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(ParticleSprite sprite, Random random) {
        sprite.scale = min + random.nextFloat() * (max - min);
    }
}
