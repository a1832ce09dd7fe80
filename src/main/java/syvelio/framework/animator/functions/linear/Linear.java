/*
 * Linear easing: the value moves from beginValue by changeValue at constant speed, e.g.
 * currentTime 5, duration 10, begin 0, change 100 gives 50.
 */
package syvelio.framework.animator.functions.linear;

import com.daimajia.easing.BaseEasingMethod;

public class Linear
        extends BaseEasingMethod
{

    public Linear(float duration)
    {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float beginValue, float changeValue, float duration)
    {
        return changeValue * currentTime / duration + beginValue;
    }

}
