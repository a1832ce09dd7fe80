/*
 * Three fixed animation lengths; callers read the millisecond count through the public duration
 * field.
 */
package com.cyvaza.havafun.sound.appraisal.cardstackview;

/**
 * Swipe animation durations in milliseconds.
 */
public enum Duration {
    Fast(100),
    Normal(200),
    Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
