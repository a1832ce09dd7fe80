/*
 * Loads a drawable resource and returns a tinted copy. The three helpers differ only in how the
 * tint is given: as a colour int, a colour resource id or a full ColorStateList.
 */
package chat.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintUtil {

    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int colors) {
        Drawable newDrawable = context.getResources().getDrawable(resId);
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        newDrawable = DrawableCompat.wrap(newDrawable).mutate();
        DrawableCompat.setTintList(newDrawable, ColorStateList.valueOf(colors));
        return newDrawable;
    }

    public static Drawable getTintedDrawableByColorRes(Context context, @DrawableRes int resId, @ColorRes int colorRes) {
        Drawable newDrawable = context.getResources().getDrawable(resId);
        newDrawable = DrawableCompat.wrap(newDrawable).mutate();
        // The colour resource is first resolved to an int, then wrapped in a single-colour list
        // that applies to every state.
        DrawableCompat.setTintList(newDrawable, ColorStateList.valueOf(context.getResources().getColor(colorRes)));
        return newDrawable;
    }

    public static Drawable getTintedDrawableByList(Context context, @DrawableRes int resId, ColorStateList colors) {
        Drawable newDrawable = context.getResources().getDrawable(resId);
        newDrawable = DrawableCompat.wrap(newDrawable).mutate();
        DrawableCompat.setTintList(newDrawable, colors);
        return newDrawable;
    }

}
