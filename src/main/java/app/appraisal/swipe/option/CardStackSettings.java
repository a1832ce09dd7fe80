/*
 * Mutable set of card stack layout and swipe settings with defaults: three visible cards, scale
 * and translation steps, the default swipe directions, swiping allowed both automatically and
 * manually, right and bottom animations from their builders, and a linear interpolator. All fields
 * are public, so any change is seen by every holder of the instance.
 */
package app.appraisal.swipe.option;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.appraisal.swipe.BottomSwipeAnimation;
import app.appraisal.swipe.RightSwipeAnimation;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;
import com.cyvaza.havafun.sound.appraisal.cardstackview.StackFrom;
import com.cyvaza.havafun.sound.appraisal.cardstackview.SwipeableMethod;

import java.util.List;

public class CardStackSettings {
    public StackFrom stackFrom = StackFrom.None;
    public int visibleCount = 3;
    public float scaleStep = 8.0f;
    public float scaleRatio = 0.95f;
    public float translationYStep = 0.3f;
    public float translationSpacing = 20.0f;
    /**
     * Refers to the shared Direction.DEFAULT_DIRECTIONS list rather than a copy.
     */
    public List<Direction> swipeDirections = Direction.DEFAULT_DIRECTIONS;
    public boolean swipeEnabled = true;
    public boolean swipeAnimationEnabled = true;
    public SwipeableMethod swipeMethod = SwipeableMethod.AutomaticAndManual;
    public RightSwipeAnimation rightAnimation = new RightSwipeAnimation.Builder().build();
    public BottomSwipeAnimation bottomAnimation = new BottomSwipeAnimation.Builder().build();
    public Interpolator interpolator = new LinearInterpolator();
}
