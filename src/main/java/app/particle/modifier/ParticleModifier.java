/*
 * Emit-time hook that sets a new sprite's starting values using the given Random.
 */
package app.particle.modifier;

import java.util.Random;

import app.particle.sprite.ParticleSprite;

/**
 * 粒子发射时设置它的初始属性
 */
public interface ParticleModifier {
    void apply(ParticleSprite sprite, Random random);
}
