/*
 * Sine ease-in-out curve: half a cosine wave gives a smooth start and a smooth stop.
 */
package syvelio.framework.animator.functions.sine;

import com.daimajia.easing.BaseEasingMethod;

public class SineEaseInOut
        extends BaseEasingMethod
{

    public SineEaseInOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // (1 - cos(PI * t/d)) / 2 rises symmetrically from 0 to 1, so half the duration gives
        // exactly half of changeValue.
        return -changeValue / 2 * ((float) Math.cos(Math.PI * currentTime / duration) - 1) + beginValue;
    }

}
