package media.effect.beauty.core.engine;

/** Stand-in for the FaceUnity render engine: nothing to release here. */
public class BeautyEngine {
    public static void release() {
    }
}
