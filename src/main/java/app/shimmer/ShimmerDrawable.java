/*
 * Paints a moving gradient band over its bounds to make a shimmer effect. setShimmer installs a
 * config, picks the blend mode, builds the gradient shader for the current bounds and replaces the
 * animator. Each animator frame invalidates the drawable, and draw turns the animated fraction
 * into a rotation and translation of the shader's local matrix before filling the bounds.
 * onBoundsChange keeps the zero-origin rect and the shader matched to the size. Starting needs a
 * drawable callback, so the drawable must be attached to a view first.
 */
package app.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.effect.shimmer.Shimmer;

public final class ShimmerDrawable extends Drawable {
    public final Paint paint = new Paint();
    /**
     * Zero-origin copy of the bounds, set in onBoundsChange; draw fills this rect and uses its
     * size for the travel distance.
     */
    public final Rect bounds = new Rect();
    public final Matrix matrix = new Matrix();
    /**
     * Redraws on every frame. The same instance is added to each new animator that updateAnimator
     * creates.
     */
    public final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidateSelf();
                }
            };
    @Nullable
    public ValueAnimator animator;
    @Nullable
    public Shimmer shimmer;

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    /**
     * Linear interpolation, e.g. lerp(-100, 100, 0.25) = -100 + 0.25 * 200 = -50.
     */
    private static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Does nothing when either side is zero or no shimmer is set, so the previous shader stays on
     * the paint.
     */
    private void updateShader() {
        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        if (boundsWidth == 0 || boundsHeight == 0) {
            return;
        }
        if (shimmer == null) {
            return;
        }
        int width = shimmer.width(boundsWidth);
        int height = shimmer.height(boundsHeight);

        Shader shader;
        // Shape 1 is radial, everything else is linear.
        if (shimmer.shape != 1) {
            // Directions 1 and 3 run vertically.
            boolean vertical =
                    shimmer.direction == 1
                            || shimmer.direction == 3;
            // The gradient runs along x over the shimmer width, or along y over its height for
            // vertical directions. The shader never moves itself; draw shifts it through the local
            // matrix.
            int endX = vertical ? 0 : width;
            int endY = vertical ? height : 0;
            shader =
                    new LinearGradient(
                            0,
                            0,
                            endX,
                            endY,
                            shimmer.colors,
                            shimmer.positions,
                            Shader.TileMode.CLAMP);
        } else {
            // The radius is the larger side divided by √2, e.g. 200 x 100 gives about 141.
            shader =
                    new RadialGradient(
                            width / 2f,
                            height / 2f,
                            (float)
                                    (Math.max(width, height) / Math.sqrt(2)),
                            shimmer.colors,
                            shimmer.positions,
                            Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }




    /**
     * Replaces the animator with one built from the current shimmer and restarts it only if the
     * old one was running.
     */
    private void updateAnimator() {
        if (shimmer == null) {
            return;
        }

        boolean isAnimating = false;
        if (animator != null) {
            isAnimating = animator.isStarted();
            // Cancelling and dropping listeners keeps the old animator from invalidating this
            // drawable.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        // The end value grows with the ratio of repeat delay to duration, but draw reads only the
        // animated fraction, which spans 0 to 1 across the combined duration set below.
        animator = ValueAnimator.ofFloat(0f, 1f + (shimmer.repeatDelay / shimmer.animationDuration));
        animator.setRepeatMode(shimmer.repeatMode);
        animator.setRepeatCount(shimmer.repeatCount);
        animator.setDuration(shimmer.animationDuration + shimmer.repeatDelay);
        animator.addUpdateListener(updateListener);

        if (isAnimating) {
            animator.start();
        }
    }

    /**
     * DST_IN keeps the content underneath, scaled by the gradient's alpha; SRC_IN paints the
     * gradient colors only where content already exists. A null shimmer keeps the old xfermode and
     * animator, and draw then paints nothing.
     */
    public void setShimmer(@Nullable Shimmer shimmer) {
        this.shimmer = shimmer;

        if (shimmer != null) {
            paint.setXfermode(
                    new PorterDuffXfermode(
                            shimmer.alphaShimmer ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.SRC_IN));
        }

        updateShader();
        updateAnimator();
        invalidateSelf();
    }

    /**
     * Called after each bounds change; starts only when autoStart is set, the animator is not yet
     * running and a callback is attached.
     */
    public void startIfAutoStart() {
        if (animator != null && !animator.isStarted() && shimmer != null && shimmer.autoStart && getCallback() != null) {
            animator.start();
        }
    }

    /**
     * Does nothing before a shimmer has created an animator, while running, or with no callback
     * attached.
     */
    public void start() {
        if (animator == null || isAnimating() || getCallback() == null) {
            return;
        }
        animator.start();
    }

    public void stop() {
        if (animator == null || !isAnimating()) {
            return;
        }
        animator.cancel();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (shimmer == null || paint.getShader() == null) {
            return;
        }
        // A tilt lengthens the distance the band must travel to clear the far edge.
        float tiltTan =
                (float) Math.tan(Math.toRadians(shimmer.tilt));
        float translateHeight = (bounds.height() + (tiltTan * bounds.width()));
        float translateWidth = (bounds.width() + (tiltTan * bounds.height()));
        float dx = 0;
        float dy = 0;
        float animatedFraction = animator != null ? animator.getAnimatedFraction() : 0f;
        // Direction 1 moves top to bottom, 2 right to left, 3 bottom to top, any other value left
        // to right. Example: tilt 0, bounds 300 x 100, default direction gives dx from -300 at
        // fraction 0 through 0 at 0.5 to 300 at 1.
        switch (shimmer.direction) {
            case 1:
                dy = lerp(-translateHeight, translateHeight, animatedFraction);
                break;
            case 2:
                dx = lerp(translateWidth, -translateWidth, animatedFraction);
                break;
            case 3:
                dy = lerp(translateHeight, -translateHeight, animatedFraction);
                break;
            default:
                dx = lerp(-translateWidth, translateWidth, animatedFraction);
                break;
        }
        // The rotation about the center is applied first and the translation after it, so the band
        // moves along the screen axes.
        matrix.reset();
        matrix.setRotate(shimmer.tilt, bounds.width() / 2f, bounds.height() / 2f);
        matrix.postTranslate(dx, dy);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // no-op
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // no-op
    }

    /**
     * Translucent when clipping to children or in alpha mode; otherwise opaque.
     */
    @Override
    public int getOpacity() {
        return shimmer != null && (shimmer.clipToChildren || shimmer.alphaShimmer)
                ? PixelFormat.TRANSLUCENT
                : PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        this.bounds.set(/* left= */ 0, /* top= */ 0, width, height);
        updateShader();
        startIfAutoStart();
    }


    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }
}
