/*
 * Contract for recoloring a drawable with a packed ARGB tint color.
 */
package chat.theme;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

/**
 * Drawable的tint色染色器
 */

public interface DrawableTinter
{
    Drawable tintDrawable(Drawable input, @ColorInt int tintColor);
}
