/*
 * Builds tinted drawables from resources: each method loads the drawable, wraps it with
 * DrawableCompat, mutates it and then applies a tint list.
 */
package app.audio2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTinter {
    public static Drawable tintWithColor(Context context, int drawableRes, @ColorInt int color) {
        // mutate() gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource.
        Drawable mutate = DrawableCompat.wrap(context.getResources().getDrawable(drawableRes)).mutate();
        DrawableCompat.setTintList(mutate, ColorStateList.valueOf(color));
        return mutate;
    }

    /**
     * Resolves the color resource to a color first, then tints exactly as tintWithColor does.
     */
    public static Drawable tintWithColorRes(Context context, int drawableRes, int colorRes) {
        Drawable mutate = DrawableCompat.wrap(context.getResources().getDrawable(drawableRes)).mutate();
        DrawableCompat.setTintList(mutate, ColorStateList.valueOf(context.getResources().getColor(colorRes)));
        return mutate;
    }

    public static Drawable tintWithColorStateList(Context context, int drawableRes, ColorStateList colorStateList) {
        Drawable mutate = DrawableCompat.wrap(context.getResources().getDrawable(drawableRes)).mutate();
        DrawableCompat.setTintList(mutate, colorStateList);
        return mutate;
    }
}
