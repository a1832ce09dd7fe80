/*
 * Builds ObjectAnimators, without starting them, that move a view's alpha, translationX,
 * translationY, scaleX or scaleY from one value to another; the caller sets duration and starts
 * them.
 */
package app.view.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 常用的属性动画：透明度、平移、缩放
 */
public class ScaleAnimators {

    public static ObjectAnimator fadeAnimator(View view, float from, float to) {
        // The property is named by string and applied through the view's matching setter, such as
        // setAlpha, found by reflection.
        return ObjectAnimator.ofFloat(view, "alpha", from, to);
    }

    public static ObjectAnimator translateXAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationX", from, to);
    }

    public static ObjectAnimator translateYAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationY", from, to);
    }

    public static ObjectAnimator createScaleXAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "scaleX", from, to);
    }

    public static ObjectAnimator createScaleYAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "scaleY", from, to);
    }
}
