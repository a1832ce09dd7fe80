/*
 * Immutable swipe-animation settings (direction, duration, interpolator) read through
 * SwipeAnimationOptions. The nested Builder starts from Direction.Bottom, Duration.Normal and a
 * DecelerateInterpolator, lets callers override each value, and build copies the current values
 * into a new instance. CardStackSettings keeps a default-built one as its bottom animation.
 */
package app.appraisal.swipe;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.appraisal.swipe.option.SwipeAnimationOptions;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Duration;

public class BottomSwipeAnimation implements SwipeAnimationOptions {

    public final Direction direction;
    public final int duration;
    public final Interpolator interpolator;

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * Values are stored as given, with no null or range checks.
     */
    public BottomSwipeAnimation(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class Builder {
        public Direction direction;
        public int duration;
        public Interpolator interpolator;

        /**
         * Decelerating motion starts fast and slows toward the end of the swipe.
         */
        public Builder() {
            this.direction = Direction.Bottom;
            this.duration = Duration.Normal.duration;
            this.interpolator = new DecelerateInterpolator();
        }

        /**
         * Setters return the builder for chaining; the direction may be changed away from Bottom.
         */
        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Each call creates a separate instance, so one builder can produce several animations.
         */
        public BottomSwipeAnimation build() {
            return new BottomSwipeAnimation(direction, duration, interpolator);
        }
    }
}
