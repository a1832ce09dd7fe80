/*
 * Quadratic ease-in-out curve: it speeds up through the first half of the duration and slows down
 * through the second.
 */
package syvelio.framework.animator.functions.quad;

import com.daimajia.easing.BaseEasingMethod;

public class QuadEaseInOut
        extends BaseEasingMethod
{

    public QuadEaseInOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // Time is rescaled to 0..2, and below 1 it is a scaled square; currentTime 2.5, duration
        // 10, change 100 gives 50 * 0.25 = 12.5.
        if ((currentTime /= duration / 2) < 1)
            return changeValue / 2 * currentTime * currentTime + beginValue;
        // The decrement shifts the second half to 0..1; currentTime 7.5 becomes 0.5, and -50 *
        // (0.5 * -1.5 - 1) = 87.5.
        return -changeValue / 2 * ((--currentTime) * (currentTime - 2) - 1) + beginValue;
    }

}
