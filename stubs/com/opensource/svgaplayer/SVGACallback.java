// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer, not served by Maven Central): the
// player callback; every event has an empty default.
package com.opensource.svgaplayer;

public interface SVGACallback {

    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }

    default void onStart() {
    }

    default void onCancel() {
    }

    default void onError() {
    }
}
