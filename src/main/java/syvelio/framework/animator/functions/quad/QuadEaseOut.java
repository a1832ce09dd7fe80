/*
 * Quadratic ease-out curve for the easing base class: the value starts fast and slows down toward
 * the end.
 */
package syvelio.framework.animator.functions.quad;

import com.daimajia.easing.BaseEasingMethod;

public class QuadEaseOut
        extends BaseEasingMethod
{

    public QuadEaseOut(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // -t * (t - 2) is an inverted parabola over 0..1; currentTime 5, duration 10, change 100
        // gives 100 * 0.75 = 75.
        return -changeValue * (currentTime /= duration) * (currentTime - 2) + beginValue;
    }

}
