/*
 * Restyles views whose background is already a GradientDrawable, taking colors from the color
 * manager of LiveUISdk's current instance. It covers theme fill gradients plus text color, 1dp
 * strokes, stroke with solid fill, and tinting a plain Drawable. A null view, a missing background
 * or any other drawable type is left unchanged without error. Every change edits the view's
 * existing background drawable in place instead of setting a new one.
 */
package app.ui.theme;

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

public class GradientStyler {

    /**
     * 渐变样式应用
     */
    public static void applyPrimaryGradient(View view) {
        // The default orientation LEFT_RIGHT puts the start color on the left edge.
        applyPrimaryGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 渐变样式应用
     */
    public static void applySecondaryGradient(View view) {
        applySecondaryGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 渐变样式应用
     */
    public static void applyPrimaryGradient(View view, GradientDrawable.Orientation orientation) {
        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                // The two-stop array is ordered start then end, so with LEFT_RIGHT the start color
                // sits on the left.
                int[] colors = new int[]{LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonStartColor(), LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonEndColor()};
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setOrientation(orientation);
                // setColors replaces any earlier solid or gradient fill on this background.
                drawable.setColors(colors);

                //修改字体颜色
                if (view instanceof TextView || view instanceof Button) {
                    ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColor());
                }
            }
        }
    }

    /**
     * 应用辅助色渐变
     **/
    public static void applySecondaryGradient(View view, GradientDrawable.Orientation orientation) {
        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                //1.设置颜色
                int[] colors = new int[]{LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonStartColorForOperation(), LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonEndColorForOperation()};

                //2.设置颜色的方向
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setOrientation(orientation);
                drawable.setColors(colors);

                //3.修改字体颜色
                if (view instanceof TextView || view instanceof Button) {
                    ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColorForOperation());
                }
            }
        }
    }

    /**
     * 自定义渐变色
     *
     * @param view 需要设置颜色的view
     */
    public static void applyGradient(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                //1.设置颜色
                int[] colors = new int[]{startColor, endColor};

                //2.设置颜色的方向
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setOrientation(orientation);
                // Start and end colors come from the caller, but the text color below is still the
                // primary fill-button word color.
                drawable.setColors(colors);

                //3.修改字体颜色
                if (view instanceof TextView || view instanceof Button) {
                    ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveFillButtonWordColor());
                }
            }
        }
    }

    /**
     * 应用默认辅助色边框样式
     *
     * @param view    需要设置颜色的view
     */
    public static void applyDefaultStroke(View view, Context context) {
        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                //1.设置边框颜色
                drawable.setStroke(DensityUtils.dp2px(context, 1.0F), LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonStartColor());

                //2.如果是文字，则直接修改文字颜色
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonWordColor());
                }
            }
        }
    }


    /**
     * 应用边框颜色
     *
     * @param view    需要设置颜色的view
     * @param color   颜色值
     */
    public static void applyStrokeColor(View view, Context context, boolean isChangeTextColor, int color) {

        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                //1.设置边框颜色
                if (color == -1) {
                    color = LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonStartColor();
                }
                drawable.setStroke(DensityUtils.dp2px(context, 1.0F), color);

                //2.如果是文字，则直接修改文字颜色
                if (view instanceof TextView && isChangeTextColor) {
                    ((TextView) view).setTextColor(LiveUISdk.getCurrentInstance().getColorManager().getLiveStrokeButtonWordColor());
                }
            }
        }
    }

    /**
     * 应用边框颜色
     *
     * @param view    需要设置颜色的view
     * @param color   颜色值
     */
    public static void applyStroke(View view, Context context, int color) {

        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                //1.设置边框颜色
                drawable.setStroke(DensityUtils.dp2px(context, 1.0F), color);

            }
        }
    }

    /**
     * 应用边框和填充色
     *
     * @param view        需要设置颜色的view
     * @param strokeColor 边框
     * @param fillColor   填充
     */
    public static void applyStrokeAndFill(View view, Context context, @ColorInt int strokeColor, @ColorInt int fillColor) {

        if (view != null && view.getBackground() != null) {
            if (view.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                //1.设置边框颜色
                drawable.setStroke(DensityUtils.dp2px(context, 1.0F), strokeColor);
                // setColor gives a solid fill and replaces any gradient colors set earlier.
                drawable.setColor(fillColor);

            }
        }
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // A null drawable is returned as null with no tint.
        if(drawable == null){
            return drawable;
        }
        // mutate() gives the wrapped drawable its own state so the tint does not spread to other
        // drawables loaded from the same resource. The returned object may differ from the input,
        // so callers must use the return value.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }
}
