/*
 * Slides a view in from the right edge of its parent: prepare() starts it shifted so its left edge
 * sits at the parent's right edge, then animates translationX back to zero.
 */
package app.live.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SlideInAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target)
    {
        ViewGroup rootView = (ViewGroup) target.getParent();
        // The parent must be a ViewGroup or the cast fails; for example, a parent 1080 wide and a
        // view at left 200 give a start offset of 880.
        int translationX = rootView.getWidth() - target.getLeft();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", translationX, 0)
        );
    }
}
