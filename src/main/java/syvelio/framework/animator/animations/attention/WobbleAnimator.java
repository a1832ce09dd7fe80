/*
 * Shakes the view sideways while tilting it, with shifts that fade out before it settles back
 * where it started.
 */
package syvelio.framework.animator.animations.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class WobbleAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        // times is one percent of the view's width, so the shifts scale with its size. A
        // 200-pixel-wide view moves to -50, 40, -30, 20 and -10 pixels while rotating between -5
        // and 3 degrees. A width of 0 leaves only the rotation.
        float times = (float) ((float) target.getWidth() / 100.0);
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", new float[]{0.0f * times, -25.0f * times, 20.0f * times, -15.0f * times, 10.0f * times, -5.0f * times, 0.0f * times, 0.0f}), ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, -5.0f, 3.0f, -3.0f, 2.0f, -1.0f, 0.0f}));
    }
}
