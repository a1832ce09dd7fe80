/*
 * Sine ease-in curve: a quarter cosine wave makes the value start gently and reach full speed at
 * the end.
 */
package syvelio.framework.animator.functions.sine;

import com.daimajia.easing.BaseEasingMethod;

public class SineEaseIn
        extends BaseEasingMethod
{

    public SineEaseIn(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // 1 - cos(quarter turn * t/d) rises from 0 to 1; at half the duration it gives about 0.293
        // of changeValue.
        return -changeValue * (float) Math.cos(currentTime / duration * (Math.PI / 2)) + changeValue + beginValue;
    }

}
