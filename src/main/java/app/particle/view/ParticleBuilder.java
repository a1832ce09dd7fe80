/*
 * Collects the particle recipe behind fluent setters that return the self type T. Modifiers are
 * applied once to each new sprite, animations are passed to every sprite update, and the sprite
 * list holds the live sprites. Several setters turn dp inputs into pixels using the application's
 * display density. Emission code fills sprites through addSpritesToAll and addSprite, drawing code
 * walks them by index, and release empties all three lists after the view is detached.
 */
package app.particle.view;

import android.graphics.Canvas;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.log.MageLog;
import app.particle.animation.ParticleAlpha;
import app.particle.animation.ParticleAnimation;
import app.particle.animation.ParticleFadeAnimation;
import app.particle.modifier.ParticleAcceleration;
import app.particle.modifier.ParticleColorRange;
import app.particle.modifier.ParticleModifier;
import app.particle.modifier.ParticleMovement;
import app.particle.modifier.ParticleRotation;
import app.particle.modifier.ParticleSizeRange;
import app.particle.modifier.ParticleSpeed;
import app.particle.sprite.ParticleSprite;
import app.util.DensityUtils;

import syvelio.framework.MageApplication;

import java.util.ArrayList;
import java.util.Random;

public abstract class ParticleBuilder<T extends ParticleAnimator> extends ParticleViewHolder<T> {

    /**
     * draw synchronizes on this value. The default string literal is the same interned object in
     * every instance, so all instances share one lock until TAG is reassigned.
     */
    public Object TAG = "ParticleBaseView";

    // 粒子组装相关
    public ArrayList<ParticleModifier> modifiers = new ArrayList<>();

    /**
     * Passed whole to each sprite's update every frame, rather than applied once the way modifiers
     * are.
     */
    public ArrayList<ParticleAnimation> animations = new ArrayList<>();

    /**
     * Live sprites in emission order; draw removes dead ones by index, so later indexes shift down
     * after each removal.
     */
    public ArrayList<ParticleSprite> sprites = new ArrayList<>();

    /**
     * Shared by every modifier and by randomInt, so all random choices come from one sequence.
     */
    public Random random = new Random();

    // 持续时间
    public long duration = 7000;

    public ParticleBuilder() {
        super();
    }

    /**
     * Bounds are given in dp and stored in pixels for the current screen density, keeping the
     * fraction (speeds are fractions of a pixel per ms).
     */
    public T addMovement(float minX, float minY, float maxX, float maxY) {
        // Example: at density 2.75 a maxY of 0.2 becomes 0.55 pixels per ms, with no rounding.
        float density = MageApplication.instance.getResources().getDisplayMetrics().density;
        addModifier(
                new ParticleMovement(
                        minX * density,
                        minY * density,
                        maxX * density,
                        maxY * density));
        return (T) this;
    }

    public T addSize(int minSize, int maxSize) {
        addModifier(new ParticleSizeRange(minSize, maxSize));
        return (T) this;
    }

    public T addSpeed(float minSpeed) {
        // A single speed becomes a range with equal ends, so every sprite gets that speed.
        addSpeed(minSpeed, minSpeed);
        return (T) this;
    }

    public T addSpeed(float minSpeed, float maxSpeed) {
        addModifier(new ParticleSpeed(minSpeed, maxSpeed));
        return (T) this;
    }

    public T addColorRange(
            float minDuration,
            float maxDuration,
            int minColor,
            int maxColor) {
        // Both duration bounds are multiplied by density, as in addMovement; the colors pass
        // through unchanged.
        float density = MageApplication.instance.getResources().getDisplayMetrics().density;
        addModifier(
                new ParticleColorRange(
                        minDuration * density,
                        maxDuration * density,
                        minColor,
                        maxColor));
        return (T) this;
    }

    public T addAlpha(float minDuration, int minAlpha) {
        // The one duration and the one alpha are passed as both ends of a ParticleColorRange, and
        // no density scaling is applied here.
        addModifier(
                new ParticleColorRange(
                        minDuration,
                        minDuration,
                        minAlpha,
                        minAlpha));
        return (T) this;
    }

    public T addRotation(
            float minDuration,
            float maxDuration,
            int minAngle,
            int maxAngle) {

        // Makes the range non-decreasing by wrapping max forward. With min 350 and max 10, max
        // becomes 370, a 20-degree range across zero.
        while (maxAngle < minAngle) {
            maxAngle += 360;
        }
        // Durations are converted with DensityUtils.dpToPx rather than the raw float density
        // multiply that addMovement uses.
        addModifier(
                new ParticleRotation(
                        DensityUtils.dpToPx(MageApplication.instance, minDuration),
                        DensityUtils.dpToPx(MageApplication.instance, maxDuration),
                        minAngle,
                        maxAngle));
        return (T) this;
    }

    public T addSpin(float minDuration, float maxDuration) {
        // Same conversion as addRotation, but with both angles fixed at 0.
        addModifier(
                new ParticleRotation(
                        DensityUtils.dpToPx(MageApplication.instance, minDuration),
                        DensityUtils.dpToPx(MageApplication.instance, maxDuration),
                        0,
                        0));
        return (T) this;
    }

    /**
     * Call this before addFadeOut, which reads duration when it builds its animation; a later
     * change does not move a fade that was already added.
     */
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    public T addAcceleration(float minA, float maxA) {
        addModifier(new ParticleAcceleration(minA, maxA));
        return (T) this;
    }

    public T addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return (T) this;
    }

    @Override
    public void release() {
        // super.release clears and detaches the view before the lists are emptied.
        super.release();
        modifiers.clear();
        animations.clear();
        sprites.clear();
    }

    public void addSpritesToAll(ParticleSprite sprite) {
        // Applies every modifier to the one sprite in insertion order, all drawing on the shared
        // random.
        for (int i = 0; i < getModifierCount(); i++) {
            applySprite(i, sprite);
        }
    }

    public void logMessage(String message) {
        MageLog.infoWithTag("EmbedLayout", "Particle : " + message);
    }

    public void applySprite(int i, ParticleSprite sprite) {
        applyModifier(modifiers.get(i), sprite);
    }

    public void applyModifier(ParticleModifier modifier, ParticleSprite sprite) {
        modifier.apply(sprite, random);
    }

    public T addAlphaDp(int alphaDp) {
        addAnimation(
                new ParticleAlpha(
                        DensityUtils.dpToPx(MageApplication.instance, alphaDp),
                        0));
        return (T) this;
    }

    public T addAnimation(ParticleAnimation animation) {
        animations.add(animation);
        return (T) this;
    }

    public int getModifierCount() {
        return modifiers.size();
    }

    public int getAnimationCount() {
        return animations.size();
    }

    /**
     * The result lies in [lower, upper) whichever argument is larger, and the upper bound is never
     * returned. For example, randomInt(0, 1080) gives 0 to 1079, while randomInt(5, 5) gives 5
     * without touching random.
     */
    public int randomInt(int minValue, int maxValue) {
        if (minValue == maxValue) {
            return minValue;
        } else if (minValue < maxValue) {
            return random.nextInt(maxValue - minValue) + minValue;
        } else {
            return random.nextInt(minValue - maxValue) + maxValue;
        }
    }

    public long getDuration() {
        return duration;
    }

    public T addSprite(ParticleSprite sprite) {
        sprites.add(sprite);
        return (T) this;
    }

    public int getSpriteCount() {
        return sprites.size();
    }

    /**
     * Shifts every later sprite down one index, which is why draw steps its loop index back after
     * a removal.
     */
    public T removeSprite(int index) {
        sprites.remove(index);
        return (T) this;
    }

    public boolean isSpriteAlive(int i, long currentTime, int parentWidth, int parentHeight) {
        return sprites.get(i).isAlive(currentTime, parentWidth, parentHeight);
    }

    public T drawSprite(int i, Canvas c) {
        sprites.get(i).draw(c);
        return (T) this;
    }

    public T updateSprite(int i, long currentTime) {
        // Each sprite receives the shared animation list together with the frame time.
        sprites.get(i).update(currentTime, animations);
        return (T) this;
    }

    /**
     * Returns the live list itself; applyDefaults checks its size to decide whether to add
     * defaults.
     */
    public ArrayList<ParticleModifier> getModifiers() {
        return modifiers;
    }

    public ArrayList<ParticleAnimation> getAnimations() {
        return animations;
    }

    public ParticleSprite getSprite(int i) {
        return sprites.get(i);
    }

    public ParticleModifier getModifier(int i) {
        return modifiers.get(i);
    }

    public ParticleAnimation getAnimation(int i) {
        return animations.get(i);
    }

    public T addFadeOutLinear(long fadeOutTime) {
        return addFadeOut(fadeOutTime, new LinearInterpolator());
    }

    /**
     * The fade takes alpha from 255 to 0 between duration - fadeOutTime and duration. With the
     * default 7000 and a fadeOutTime of 200, it runs from 6800 to 7000 ms.
     */
    public T addFadeOut(long fadeOutTime, Interpolator interpolator) {
        addAnimation(
                new ParticleFadeAnimation(
                        255,
                        0,
                        duration - fadeOutTime,
                        duration,
                        interpolator
                )
        );
        return (T) this;
    }

}
