package media.beauty.effects.control;

import media.beauty.effects.control.entity.FilterItem;
import media.effect.beauty.sdk.filter.EffectItem;

/** Stand-in for the FaceUnity beauty kit's control interface: what a beauty panel sets on the renderer. */
public interface FaceUnityControl {
    void setBlurLevel(float level);

    void setColorLevel(float level);

    void setRedLevel(float level);

    void setCheekThinning(float level);

    void setEyeEnlarging(float level);

    void setFilter(FilterItem filter);

    void setEffect(EffectItem effect);
}
