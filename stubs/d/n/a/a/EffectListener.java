package d.n.a.a;

import android.app.Application;
import android.content.Context;

import media.effect.beauty.sdk.filter.EffectItem;

/**
 * Stand-in for the FaceUnity beauty SDK wrapper (native renderer, not served): keeps the options
 * it is built with; frames pass through unchanged (processFrame returns the input texture).
 */
public class EffectListener {

    public interface OnItemClickListener {
        void onItemClick(EffectItem item);
    }

    public interface OnStateListener {
        void onStateChanged(int state);
    }

    private static boolean initialized;

    public final int mode;
    public final int level;
    public boolean paused;

    EffectListener(Builder builder) {
        this.mode = builder.mode;
        this.level = builder.level;
    }

    public static void init(Application application, byte[] key) {
        initialized = key != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public int processFrame(int texId, int width, int height) {
        return texId;
    }

    public static class Builder {
        int mode;
        int level;

        public Builder(Context context) {
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setDefaultSelected(boolean selected) {
            return this;
        }

        public Builder setShowLevel(boolean show) {
            return this;
        }

        public Builder setDefaultFilter(EffectItem filter) {
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            return this;
        }

        public Builder setOnStateListener(OnStateListener listener) {
            return this;
        }

        public EffectListener build() {
            return new EffectListener(this);
        }
    }
}
