/*
 * Read access to a swipe's direction, interpolator and duration, implemented by both swipe
 * animation classes.
 */
package app.appraisal.swipe.option;

import android.view.animation.Interpolator;

import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;

public interface SwipeAnimationOptions {

    Direction getDirection();

    Interpolator getInterpolator();

    int getDuration();
}
