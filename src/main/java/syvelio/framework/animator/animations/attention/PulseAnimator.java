/*
 * Grows the view to 110% of its size and back again. Width and height are scaled together, so its
 * shape is kept throughout.
 */
package syvelio.framework.animator.animations.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class PulseAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.0f, 1.1f, 1.0f}), ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.0f, 1.1f, 1.0f}));
    }
}
