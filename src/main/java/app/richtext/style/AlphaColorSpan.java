/*
 * Draws text in a color whose alpha can change later. setAlpha keeps the red, green and blue parts
 * and replaces only alpha, so 0xFF336699 with 128 becomes 0x80336699.
 */
package app.richtext.style;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;

/**
 * 透明色彩的span
 */
public class AlphaColorSpan extends CharacterStyle implements UpdateAppearance {

    public int color;

    public AlphaColorSpan(@ColorInt int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.color = android.graphics.Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }

}
