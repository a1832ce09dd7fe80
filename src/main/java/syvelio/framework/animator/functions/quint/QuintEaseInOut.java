/*
 * Quintic ease-in-out curve: a steep start and finish meeting at half of changeValue midway.
 */
package syvelio.framework.animator.functions.quint;

import com.daimajia.easing.BaseEasingMethod;

public class QuintEaseInOut
        extends BaseEasingMethod
{

    public QuintEaseInOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // Time is rescaled to 0..2, and the first half is changeValue/2 times t to the fifth.
        if ((currentTime /= duration / 2) < 1)
            return changeValue / 2 * currentTime * currentTime * currentTime * currentTime * currentTime + beginValue;
        // t - 2 lies in -1..0, so its fifth power plus 2 rises from 1 to 2; currentTime 7.5,
        // duration 10, change 100 gives 50 * (-0.03125 + 2) = 98.4375.
        return changeValue / 2 * ((currentTime -= 2) * currentTime * currentTime * currentTime * currentTime + 2) + beginValue;
    }

}
