/*
 * Quadratic ease-in curve for the easing base class: the value starts slowly and then speeds up.
 */
package syvelio.framework.animator.functions.quad;

import com.daimajia.easing.BaseEasingMethod;

public class QuadEaseIn
        extends BaseEasingMethod
{

    public QuadEaseIn(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        // Time is first normalized to 0..1 and then squared; currentTime 5, duration 10, change
        // 100 gives 100 * 0.25 = 25.
        return changeValue * (currentTime /= duration) * currentTime + beginValue;
    }

}
