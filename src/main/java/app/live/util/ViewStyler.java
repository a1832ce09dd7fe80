/*
 * Recolours a view's existing GradientDrawable background in place, setting gradients, strokes or
 * a solid fill, and for text views the text colour. Every method returns without change when the
 * view or its background is null, or when the background is not a GradientDrawable. Preset colours
 * come from LiveUISdk.getCurrentInstance().getColorManager() at call time. The two-argument
 * gradient methods default to a left-to-right orientation.
 */
package app.live.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.DensityUtils;

import live.ui.sdk.LiveUISdk;

/**
 * describe :背景有关的样色设置
 * <p>
 */
public class ViewStyler {

    public static void applyPrimaryGradient(View view) {
        applyPrimaryGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static void applySecondaryGradient(View view) {
        applySecondaryGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 给一个框架中 &未选中 &选中
     *
     * @param view
     */
    public static void applyPrimaryGradient(View view, GradientDrawable.Orientation orientation) {
        // Views with other background types, such as a ColorDrawable or a bitmap, are skipped
        // silently, so the background must already be a shape drawable for anything to change.
        if (view == null || view.getBackground() == null)
            return;

        if (view.getBackground() instanceof GradientDrawable) {
            //设置渐变色
            int[] drawable = {LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonStartColor(), LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonEndColor()};
            // The background object itself is changed, not a copy, so the new colours show without
            // calling setBackground again.
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(drawable);

            // Button extends TextView, so the cast holds for both; other views keep their text
            // colour untouched.
            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColor());
            }
        }
    }

    /**
     * 给次要按钮 &选中色 &未选中色
     *
     * @param view
     */
    public static void applySecondaryGradient(View view, GradientDrawable.Orientation orientation) {
        if (view == null || view.getBackground() == null)
            return;

        if (view.getBackground() instanceof GradientDrawable) {
            //设置渐变色
            int[] drawable = {LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonStartColorForOperation(), LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonEndColorForOperation()};
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(drawable);

            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColorForOperation());
            }
        }
    }

    /**
     * 给自定义颜色渐变用的
     *
     * @param view
     */
    public static void applyGradientColors(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {

        // Start and end colours are applied exactly as passed, with no colour-manager lookup.
        if (view == null || view.getBackground() == null)
            return;

        if (view.getBackground() instanceof GradientDrawable) {
            //设置渐变色
            int[] drawable = {startColor, endColor};
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(drawable);

            // Text colour stays tied to the primary fill word colour, whatever start and end
            // colours were passed in.
            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColor());
            }
        }
    }

    /**
     * 给一般按钮框与字体 未选中  & 白色
     *
     * @param view
     */
    public static void applyDefaultStroke(View view, Context context) {
        if (view == null || view.getBackground() == null)
            return;


        if (view.getBackground() instanceof GradientDrawable) {
            //设置边框色
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // The stroke is 1dp wide, converted to pixels by DensityUtils.dpToPx with the given
            // context; the fill colours are left as they were.
            gradientDrawable.setStroke(DensityUtils.dpToPx(context, (float) 1), LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonStartColor());

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonWordColor());
            }
        }
    }

    /**
     * 给图文都生效的
     *
     * @param view
     */
    public static void applyStrokeWithText(View view, Context context, boolean isNeedText, int tempColor) {
        if (view == null || view.getBackground() == null)
            return;

        if (view.getBackground() instanceof GradientDrawable) {
            //颜色为-1时使用默认边框色
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // Only -1 selects the default stroke color; any other value, such as opaque
            // 0xFFFF0000, is used as given.
            int color = tempColor == -1 ? LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonStartColor() : tempColor;
            gradientDrawable.setStroke(DensityUtils.dpToPx(context, (float) 1), color);

            // With isNeedText false only the stroke changes, e.g. for an image view with a shape
            // background.
            if (view instanceof TextView && isNeedText) {
                ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonWordColor());
            }
        }
    }

    /**
     * 改背景 边框 只是 fang边框颜色
     *
     * @param view
     */
    public static void applyStrokeColor(View view, Context context, int strokeColor) {
        if (view == null || view.getBackground() == null)
            return;

        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // Only the stroke changes; the fill and any text colour are kept.
            gradientDrawable.setStroke(DensityUtils.dpToPx(context, (float) 1), strokeColor);
        }
    }

    /**
     * 改背景 边框 和实心色
     */
    public static void applyStrokeAndFill(View view, Context context, int strokeColor, int fillColor) {
        if (view == null || view.getBackground() == null)
            return;


        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setStroke(DensityUtils.dpToPx(context, (float) 1), strokeColor);
            // setColor replaces any gradient colours with one solid colour, so a view styled by
            // applyPrimaryGradient loses its gradient here.
            gradientDrawable.setColor(fillColor);
        }
    }


    /**
     * 给控件的背景，例如iconFont设置颜色
     *
     * @param drawable 需要着色的drawable
     * @param color    要着色的颜色值
     * @return 着色后的drawable
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {

        if (drawable == null) {
            // A null drawable is returned as null, so callers can pass a possibly missing drawable
            // straight through.
            return drawable;
        }

        Drawable wrappedTintDrawable = DrawableCompat.wrap(drawable);
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // users of the same resource; callers must use the returned drawable, which may differ
        // from the argument.
        Drawable newDrawable = wrappedTintDrawable.mutate();
        DrawableCompat.setTintList(newDrawable, ColorStateList.valueOf(color));
        return newDrawable;
    }

}
