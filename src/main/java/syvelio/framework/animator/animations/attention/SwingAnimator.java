/*
 * Rocks the view about its pivot with swings of 10, 6 and 3 degrees each way, shrinking until it
 * comes to rest at 0 degrees.
 */
package syvelio.framework.animator.animations.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SwingAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f}));
    }
}
