/*
 * Sine ease-out curve: a quarter sine wave starts fast and flattens out at the end.
 */
package syvelio.framework.animator.functions.sine;

import com.daimajia.easing.BaseEasingMethod;

public class SineEaseOut
        extends BaseEasingMethod
{

    public SineEaseOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // sin(quarter turn * t/d) rises from 0 to 1; at half the duration it already gives about
        // 0.707 of changeValue.
        return changeValue * (float) Math.sin(currentTime / duration * (Math.PI / 2)) + beginValue;
    }

}
