/*
 * Blurs the glyphs it covers by setting a normal-style BlurMaskFilter on the paint at every draw.
 */
package app.richtext.style;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class BlurSpan extends CharacterStyle implements UpdateAppearance {

    /*
     *  模糊的半径  radius 越大 ， 就是拖尾越长
     * */
    public float        radius = 0.f;

    public MaskFilter   maskFilter;

    public BlurSpan(float radius) {
        this.radius = radius;
    }

    /**
     * Only this method builds the filter. A span that was only constructed leaves maskFilter null,
     * so no blur is set until setRadius is called.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        maskFilter = new BlurMaskFilter(this.radius, BlurMaskFilter.Blur.NORMAL);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setMaskFilter(maskFilter);

    }

    public float getRadius() {
        return radius;
    }
}
