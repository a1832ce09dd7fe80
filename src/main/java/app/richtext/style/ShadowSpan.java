/*
 * Adds a drop shadow to the text it covers by calling setShadowLayer with its radius, offsets and
 * color at every draw.
 */
package app.richtext.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ShadowSpan extends CharacterStyle implements UpdateAppearance {
    public float   shadowRadius;

    public float   shadowDx;

    public float   shadowDy;

    public int     shadowColor;

    public ShadowSpan(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    /**
     * The fields are read at every draw, so setShadowDx or setShadowDy take effect on the next
     * redraw. Under Paint's rule, a radius of 0 removes the shadow layer.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

}
