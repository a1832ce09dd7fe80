/*
 * Draws one filled circle as an ImageView's image and builds animators that reveal it and move it.
 * Each constructor creates the oval ShapeDrawable before calling readAttributes. readAttributes
 * reads radius and color from XML attributes, falling back to 3dp and light gray, then sizes the
 * drawable and installs it as the image. The animator factories return unstarted animators, and
 * callers start them.
 */
package app.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.syvelio.ui.R;

public class IndicatorDotView extends ImageView {
    /**
     * 圆点的默认半径（dp）
     */
    public static final @Dimension int DEFAULT_RADIUS = 3;

    /**
     * 默认颜色
     */
    public static final @ColorInt int DEFAULT_COLOR = 0xFFCCCCCC;

    public static final @ColorInt int DEFAULT_INDICATOR_COLOR = 0xFFCCCCCC;

    public static final @ColorInt int COLOR_WHITE = 0xFFFFFFFF;

    public final static long ANIMATION_DURATION = 100L;

    @NonNull
    public final static String TAG = "IndicatorDotView";

    /**
     * Holds the dot's state: its Paint carries the color and its intrinsic width and height carry
     * the size, so the color getter and setter act on it directly.
     */
    @NonNull
    public final ShapeDrawable dotDrawable;

    /**
     * Pixel radius. setRadius keeps it matched with the drawable's intrinsic size, which is twice
     * this value, and the reveal animation ends at this radius.
     */
    public @Px int radius;

    public IndicatorDotView(@NonNull Context context) {
        super(context);
        this.dotDrawable = new ShapeDrawable(new OvalShape());

        readAttributes(context, null, 0, 0);
    }

    @TargetApi(21)
    public IndicatorDotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.dotDrawable = new ShapeDrawable(new OvalShape());

        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public IndicatorDotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dotDrawable = new ShapeDrawable(new OvalShape());

        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public IndicatorDotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.dotDrawable = new ShapeDrawable(new OvalShape());

        readAttributes(context, attrs, 0, 0);
    }

    @ColorInt
    public int getDotColor() {
        return dotDrawable.getPaint().getColor();
    }

    public void setDotColor(@ColorInt int aColor) {
        dotDrawable.getPaint().setColor(aColor);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorDotView, defStyleAttr, defStyleRes);

        final float density = getResources().getDisplayMetrics().density;
        // Converts the default dp to pixels, rounding to nearest: at density 2.0, 3 * 2.0 + 0.5 =
        // 6.5 truncates to 6 px; at density 1.5, 4.5 + 0.5 gives 5 px.
        final @Px int defaultRadius = (int)(DEFAULT_RADIUS * density + 0.5);

        radius = a.getDimensionPixelSize(R.styleable.IndicatorDotView_dotRadius, defaultRadius);
        setRadius(radius);

        setDotColor(a.getColor(R.styleable.IndicatorDotView_dotColor, DEFAULT_COLOR));

        a.recycle();

        // Set last, after size and color are applied, so the ImageView reads the drawable's final
        // intrinsic size when it receives it.
        setImageDrawable(dotDrawable);
    }

    @Px
    public int getRadius() {
        return radius;
    }

    @NonNull
    private Animator createRevealAnimator(int aCx, int aCy) {
        Animator reveal;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reveal = ViewAnimationUtils.createCircularReveal(this, aCx, aCy, 0f, radius);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            PropertyValuesHolder sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
            PropertyValuesHolder sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);

            reveal = ObjectAnimator.ofPropertyValuesHolder(this, sX, sY);
        } else{
            ObjectAnimator sX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
            ObjectAnimator sY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(sX, sY);

            reveal = animatorSet;
        }

        return reveal;
    }

    @NonNull
    public Animator createShowAnimator() {
        // Centers on the view's middle, which needs a laid-out view: before layout, width and
        // height are 0 and the center is (0, 0).
        Animator reveal = createRevealAnimator(getWidth() / 2, getHeight() / 2);
        reveal.setDuration(ANIMATION_DURATION);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        return reveal;
    }

    @NonNull
    public Animator createTranslateAnimator(float aX, float aY, long aDuration) {
        Animator translation;

        final float x0 = getTranslationX();
        final float y0 = getTranslationY();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            PropertyValuesHolder plX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, x0, aX);
            PropertyValuesHolder plY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, y0, aY);

            translation = ObjectAnimator.ofPropertyValuesHolder(this, plX, plY);
        } else{
            ObjectAnimator X = ObjectAnimator.ofFloat(this, "translationX", x0, aX);
            ObjectAnimator Y = ObjectAnimator.ofFloat(this, "translationY", y0, aY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(X, Y);

            translation = animatorSet;
        }

        translation.setDuration(aDuration);

        return translation;
    }

    /**
     * Doubles the radius for width and height, so 6 px gives a 12 by 12 drawable, then invalidates
     * so the view redraws.
     */
    public void setRadius(@Px int aRadius){
        radius = aRadius;
        dotDrawable.setIntrinsicWidth(2*aRadius);
        dotDrawable.setIntrinsicHeight(2*aRadius);
        invalidate();
    }

}
