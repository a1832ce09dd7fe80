/*
 * Sets the paint to one fixed color for the text it covers. Unlike AlphaColorSpan, it has no alpha
 * setter.
 */
package app.richtext.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;

/**
 * 设置文字颜色的span
 */
public class SolidColorSpan extends CharacterStyle implements UpdateAppearance {

    public int color;

    public SolidColorSpan(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }

}
