package com.cyvaza.havafun.sound.appraisal.cardstackview;

/**
 * Whether cards leave by code (swipe()), by the finger, or both.
 */
public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None;

    public boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    public boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
