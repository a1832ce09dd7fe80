/*
 * Quintic ease-out curve: the value jumps most of the way early and then settles slowly toward
 * beginValue + changeValue.
 */
package syvelio.framework.animator.functions.quint;

import com.daimajia.easing.BaseEasingMethod;

public class QuintEaseOut
        extends BaseEasingMethod
{

    public QuintEaseOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // (t/d - 1)^5 + 1 rises from 0 to 1; currentTime 5, duration 10 gives (-0.5)^5 + 1 =
        // 0.96875, so a change of 100 yields 96.875.
        return changeValue * ((currentTime / duration - 1) * (currentTime / duration - 1) * (currentTime / duration - 1) * (currentTime / duration - 1) * (currentTime / duration - 1) + 1) + beginValue;
    }

}
