package media.effect.beauty.sdk.filter;

/** Stand-in for the FaceUnity SDK's filter/effect entry. */
public class EffectItem {
    public String name;
}
