/*
 * Static factory methods that each build one animation expectation object by calling a single
 * constructor with the caller's arguments or with fixed constants. Each returns the object typed
 * as one of six interfaces: Expectation, AlphaExpectation, GravityScale, RotationExpectation,
 * SizeExpectation or FloatExpectation. The class holds no state, so calls are independent and may
 * come in any order. Several methods are shortcuts that forward fixed flags to a general method,
 * such as fadePrimary and fadeSecondary to fade, or scalePrimary and scaleSecondary to scale.
 * Overloads that omit gravity pass null for both gravity slots, while the full overloads pass the
 * two int values.
 */
package syvelio.app.effect.animation.expect.core;

import android.view.View;

import shared.app.effect.animation.expect.kinds.alpha.AlphaExpectation;
import shared.app.effect.animation.expect.kinds.alpha.FixedAlphaExpectation;
import shared.app.effect.animation.expect.kinds.common.AnchorViewExpectation;
import shared.app.effect.animation.expect.kinds.common.BounceExpectation;
import shared.app.effect.animation.expect.kinds.common.ContainerExpectation;
import shared.app.effect.animation.expect.kinds.common.EmptyExpectation;
import shared.app.effect.animation.expect.kinds.common.Expectation;
import shared.app.effect.animation.expect.kinds.common.FadeExpectation;
import shared.app.effect.animation.expect.kinds.common.FadeInExpectation;
import shared.app.effect.animation.expect.kinds.common.GravityExpectation;
import shared.app.effect.animation.expect.kinds.common.IdentityExpectation;
import shared.app.effect.animation.expect.kinds.common.PivotExpectation;
import shared.app.effect.animation.expect.kinds.common.ResetExpectation;
import shared.app.effect.animation.expect.kinds.common.ScaleExpectation;
import shared.app.effect.animation.expect.kinds.common.SlideInExpectation;
import shared.app.effect.animation.expect.kinds.common.SlideOutExpectation;
import shared.app.effect.animation.expect.kinds.common.TargetViewExpectation;
import shared.app.effect.animation.expect.kinds.common.ViewExpectation;
import shared.app.effect.animation.expect.kinds.common.ViewFlagsExpectation;
import shared.app.effect.animation.expect.kinds.common.ViewSwapExpectation;
import shared.app.effect.animation.expect.kinds.common.ZoomExpectation;
import shared.app.effect.animation.expect.kinds.number.FloatExpectation;
import shared.app.effect.animation.expect.kinds.number.FloatValueExpectation;
import shared.app.effect.animation.expect.kinds.rotation.RotationExpectation;
import shared.app.effect.animation.expect.kinds.rotation.RotationNoneExpectation;
import shared.app.effect.animation.expect.kinds.rotation.RotationRangeExpectation;
import shared.app.effect.animation.expect.kinds.rotation.RotationToExpectation;
import shared.app.effect.animation.expect.kinds.scale.GravityScale;
import shared.app.effect.animation.expect.kinds.scale.GravityScaleExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleByIdExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleFactorExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleFromViewExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleIdentityExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleRelativeExpectation;
import shared.app.effect.animation.expect.kinds.scale.ScaleToViewExpectation;
import shared.app.effect.animation.expect.kinds.size.SizeExpectation;
import shared.app.effect.animation.expect.kinds.size.SizeResExpectation;
import shared.app.effect.animation.expect.kinds.size.SizeValueExpectation;

/**
 * 动效中心
 */
public class Expectations
{

    /**
     * The view is forwarded untouched with no null check, so a null view reaches the
     * ViewExpectation constructor as is.
     */
    public static Expectation view(View view)
    {
        return new ViewExpectation(view);
    }

    public static Expectation container(View view)
    {
        return new ContainerExpectation(view);
    }

    public static Expectation fadeIn(View containerView)
    {
        return new FadeInExpectation(containerView);
    }

    public static Expectation identity()
    {
        return new IdentityExpectation();
    }

    /**
     * Forwards true then false to fade, and fadeSecondary forwards the opposite pair, so the
     * both-true and both-false combinations are reachable only by calling fade directly.
     */
    public static Expectation fadePrimary()
    {
        return fade(true, false);
    }

    public static Expectation targetView(View view)
    {
        return new TargetViewExpectation(view);
    }

    /**
     * 保持View当前的alpha值
     */
    public static AlphaExpectation currentAlpha(View view)
    {
        // The alpha is read once, when this method runs, and passed as a primitive float. Later
        // changes to the view's alpha do not alter the value held by the returned expectation, and
        // a null view throws NullPointerException here.
        return new FixedAlphaExpectation(view.getAlpha());
    }

    /**
     * Same pattern as the fade shortcuts: this passes true, false as the two flags of scale, and
     * scaleSecondary passes false, true.
     */
    public static Expectation scalePrimary(View view)
    {
        return scale(view, true, false);
    }

    public static Expectation scaleSecondary(View view)
    {
        return scale(view, false, true);
    }

    /**
     * transparent, opaque and alpha all build FixedAlphaExpectation. transparent uses 0.0f and
     * opaque uses 1.0f, so alpha(0.0f) and alpha(1.0f) produce the same constructor arguments as
     * these two.
     */
    public static AlphaExpectation transparent()
    {
        return new FixedAlphaExpectation(0.0f);
    }

    public static Expectation zoom()
    {
        return new ZoomExpectation();
    }

    public static Expectation pivot()
    {
        return new PivotExpectation();
    }

    public static Expectation bounce(View containerView)
    {
        return new BounceExpectation(containerView);
    }

    public static Expectation anchorView(View view)
    {
        return new AnchorViewExpectation(view);
    }

    public static Expectation empty()
    {
        return new EmptyExpectation();
    }

    /**
     * Passes both gravity ints into the slots that plainGravityScale fills with null.
     */
    public static GravityScale gravityScale(int resId, @GravityScaleHorizontalIntDef int horizontalGravity, @GravityScaleVerticalIntDef int verticalGravity)
    {
        return new GravityScaleExpectation(resId, horizontalGravity, verticalGravity);
    }

    public static GravityScale scaleIdentity()
    {
        return new ScaleIdentityExpectation();
    }

    public static Expectation slideIn(View containerView)
    {
        return new SlideInExpectation(containerView);
    }

    public static Expectation slideOut(View containerView)
    {
        return new SlideOutExpectation(containerView);
    }

    public static Expectation fadeSecondary()
    {
        return fade(false, true);
    }

    /**
     * The three rotateFrom methods differ only in the fixed start and end degrees handed to
     * RotationRangeExpectation: 0 to 180, 180 to 180 with equal endpoints, and 180 to 0.
     */
    public static RotationExpectation rotateFrom0To180()
    {
        return new RotationRangeExpectation(0.0f, 180.0f);
    }

    public static RotationExpectation rotateFrom180To180()
    {
        return new RotationRangeExpectation(180.0f, 180.0f);
    }

    public static RotationExpectation rotateFrom180To0()
    {
        return new RotationRangeExpectation(180.0f, 0.0f);
    }

    public static GravityScale scaleToView(View view)
    {
        // 不指定对齐方式
        return new ScaleToViewExpectation(view, null, null);
    }

    /**
     * Unlike scaleToView and scaleRelative, ScaleFromViewExpectation is built from the view alone,
     * with no gravity slots.
     */
    public static GravityScale scaleFromView(View gravityRelativeView)
    {
        return new ScaleFromViewExpectation(gravityRelativeView);
    }

    public static GravityScale scaleRelative(View view)
    {
        // 不指定对齐方式
        return new ScaleRelativeExpectation(view, null, null);
    }

    public static Expectation reset()
    {
        return new ResetExpectation();
    }

    public static AlphaExpectation opaque()
    {
        return new FixedAlphaExpectation(1.0f);
    }

    public static Expectation scale(View container, boolean scaleXOrY, boolean scaledToZeroOr)
    {
        return new ScaleExpectation(container, scaleXOrY, scaledToZeroOr);
    }

    public static SizeExpectation sizeByRes(int resId)
    {
        return new SizeResExpectation(resId);
    }

    public static GravityScale plainGravityScale(int resId)
    {
        // 不指定对齐方式
        return new GravityScaleExpectation(resId, null, null);
    }

    public static FloatExpectation floatValue(float toValue)
    {
        return new FloatValueExpectation(toValue);
    }

    public static Expectation fade(boolean counterClockwiseOrClockwise, boolean onceOrTwice)
    {
        return new FadeExpectation(counterClockwiseOrClockwise, onceOrTwice);
    }

    public static RotationExpectation rotateTo(float toDegrees)
    {
        return new RotationToExpectation(toDegrees);
    }

    public static SizeExpectation sizeByValue(float toDimenValue)
    {
        return new SizeValueExpectation(toDimenValue);
    }

    /**
     * With no arguments Java passes an empty int array, not null; an explicit null argument passes
     * a null array through to GravityExpectation.
     */
    public static Expectation gravity(@GravityIntDef int... gravity)
    {
        return new GravityExpectation(gravity);
    }

    public static RotationExpectation noRotation()
    {
        return new RotationNoneExpectation();
    }

    public static Expectation viewSwap(View fromContainer, View targetContainer, boolean cleanTargetLayoutAnimation, boolean cleanFromLayoutAnimation)
    {
        // Mind the argument order: the target clean flag comes before the from clean flag, and the
        // constructor receives them in that same order.
        return new ViewSwapExpectation(fromContainer, targetContainer, cleanTargetLayoutAnimation, cleanFromLayoutAnimation);
    }

    /**
     * The four flags are forwarded in positional order, so swapping two arguments changes which
     * constructor parameter each value reaches without any compile error.
     */
    public static Expectation viewFlags(View view, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
    {
        return new ViewFlagsExpectation(view, flag1, flag2, flag3, flag4);
    }

    public static AlphaExpectation alpha(float endValue)
    {
        return new FixedAlphaExpectation(endValue);
    }

    /**
     * This overload forwards both gravities; the two-argument version below passes null for both
     * while keeping the same from and to scale values.
     */
    public static GravityScale scaleFactor(float fromVerticalScale, float toVerticalScale, @GravityScaleHorizontalIntDef int horizontalGravity, @GravityScaleVerticalIntDef int verticalGravity)
    {
        return new ScaleFactorExpectation(fromVerticalScale, toVerticalScale, horizontalGravity, verticalGravity);
    }

    public static GravityScale scaleFactor(float fromVerticalScale, float toVerticalScale)
    {
        // 不指定对齐方式
        return new ScaleFactorExpectation(fromVerticalScale, toVerticalScale, null, null);
    }

    /**
     * scaleById mirrors scaleFactor: the three-argument form forwards the gravities, and the
     * one-argument form leaves them null.
     */
    public static GravityScale scaleById(int resId, @GravityScaleHorizontalIntDef int horizontalGravity, @GravityScaleVerticalIntDef int verticalGravity)
    {
        return new ScaleByIdExpectation(resId, horizontalGravity, verticalGravity);
    }

    public static GravityScale scaleById(int resId)
    {
        // 不指定对齐方式
        return new ScaleByIdExpectation(resId, null, null);
    }

    /**
     * 旋转到90°或270°
     */
    public static RotationExpectation rotateQuarter(boolean counterClockwiseOrClockwise)
    {
        // true yields RotationToExpectation(90.0f) and false yields RotationToExpectation(270.0f);
        // rotateTo builds the same class for any other angle.
        if (counterClockwiseOrClockwise)
        {
            return new RotationToExpectation(90.0f);
        }
        return new RotationToExpectation(270.0f);
    }

    public @interface GravityIntDef
    {

    }

    public @interface GravityScaleHorizontalIntDef
    {

    }

    public @interface GravityScaleVerticalIntDef
    {

    }
}
