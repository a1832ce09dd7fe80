package media.beauty.effects.panel.config;

/**
 * Stand-in for the FaceUnity beauty kit's defaults: skin level 3 and shape level 2 (strength
 * level x 0.2), the first filter and the first effect; the effect position can be changed.
 */
public class BeautyDefaults {
    private static int effectPosition = 0;

    public static int getSkinGrade() {
        return 3;
    }

    public static int getShapeGrade() {
        return 2;
    }

    public static float getSkinPercent() {
        return getSkinGrade() * 0.2f;
    }

    public static float getShapePercent() {
        return getShapeGrade() * 0.2f;
    }

    public static int getFilterIndex() {
        return 0;
    }

    public static int getEffectPosition() {
        return effectPosition;
    }

    public static void setEffectPosition(int position) {
        effectPosition = position;
    }
}
