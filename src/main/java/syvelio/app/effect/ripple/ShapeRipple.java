/*
 * Draws rippleCount concentric rings from one looping progress value. startRipple replaces any
 * running animator with a linear 0-to-1 loop of rippleDuration; each frame stores progress and
 * redraws, and onDraw offsets each ring by i/rippleCount of a cycle. stopRipple cancels the
 * animator, resets progress and redraws, and it also runs on detach so the loop ends with the
 * window.
 */
package syvelio.app.effect.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circles that grow from the centre and fade out, rippleCount of them spread over one cycle, while
 * started.
 */
public class ShapeRipple extends View {

    public int rippleColor = 0x33FFFFFF;
    public int rippleCount = 4;
    /**
     * Read only when startRipple builds the animator, so a new duration takes effect at the next
     * startRipple.
     */
    public long rippleDuration = 1500;
    public float progress;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeRipple(Context context) {
        super(context);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRipple() {
        stopRipple();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(rippleDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    public boolean isRippling() {
        return animator != null;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        invalidate();
    }

    public void setRippleCount(int rippleCount) {
        this.rippleCount = Math.max(1, rippleCount);
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        // With 4 ripples and progress 0.1, the rings sit at 0.1, 0.35, 0.6 and 0.85 of this
        // radius. The modulo wraps a ring back to the centre once it passes 1, and alpha falls
        // from the colour's own alpha toward 0 as the ring grows.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < rippleCount; i++) {
            float fraction = (progress + (float) i / rippleCount) % 1f;
            paint.setColor(rippleColor);
            paint.setAlpha((int) (((rippleColor >>> 24) & 0xFF) * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
    }
}
