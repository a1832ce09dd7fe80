/*
 * Quintic ease-in curve: the value barely moves at first and then rises very steeply toward the
 * end.
 */
package syvelio.framework.animator.functions.quint;

import com.daimajia.easing.BaseEasingMethod;

public class QuintEaseIn
        extends BaseEasingMethod
{

    public QuintEaseIn(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // This is the fifth power of the normalized time, so at half the duration a change of 100
        // yields only 100 * 0.5^5 = 3.125.
        return changeValue * (currentTime /= duration) * currentTime * currentTime * currentTime * currentTime + beginValue;
    }

}
