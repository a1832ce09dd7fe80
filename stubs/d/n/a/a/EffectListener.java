/*
 * The Builder keeps only mode, level, gesture config and selection listener; its other setters and
 * its Context argument are ignored. init marks the class initialized whenever a key array is
 * given, whatever its contents. setSelected records the type and tells the selection listener at
 * once. start and destroy only flip ready, and onPause and onResume only flip paused.
 */
package d.n.a.a;

import android.app.Application;
import android.content.Context;

import media.beauty.effects.control.FaceUnityControl;
import media.beauty.effects.control.entity.FilterItem;
import media.effect.beauty.sdk.filter.EffectItem;

/**
 * Stand-in for the FaceUnity beauty SDK wrapper (native renderer and gesture recognizer, not
 * served): keeps the options it is built with and the beauty levels, filter and effect set on it;
 * frames pass through unchanged (processFrame returns the input texture). As a gesture recognizer
 * it is ready once started and recognizes no gesture in any frame (recognize answers 0).
 */
public class EffectListener implements FaceUnityControl {

    public interface OnItemClickListener {
        void onItemClick(EffectItem item);
    }

    public interface OnStateListener {
        void onStateChanged(int state);
    }

    public interface GestureListener {
        void onGestureSelected(int typeID);
    }

    public interface SelectionListener {
        void onSelectionChanged(int typeID);
    }

    private static boolean initialized;

    public final int mode;
    public final int level;
    public boolean paused;

    public float blurLevel;
    public float colorLevel;
    public float redLevel;
    public float cheekThinning;
    public float eyeEnlarging;
    public FilterItem filter;
    public EffectItem effect;

    public final EffectItem gestureConfig;
    public final SelectionListener selectionListener;
    public boolean ready;
    public int selectedType;
    public int detectionWidth;
    public int detectionHeight;

    EffectListener(Builder builder) {
        this.mode = builder.mode;
        this.level = builder.level;
        this.gestureConfig = builder.gestureConfig;
        this.selectionListener = builder.selectionListener;
    }

    @Override
    public void setBlurLevel(float level) {
        blurLevel = level;
    }

    @Override
    public void setColorLevel(float level) {
        colorLevel = level;
    }

    @Override
    public void setRedLevel(float level) {
        redLevel = level;
    }

    @Override
    public void setCheekThinning(float level) {
        cheekThinning = level;
    }

    @Override
    public void setEyeEnlarging(float level) {
        eyeEnlarging = level;
    }

    @Override
    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    @Override
    public void setEffect(EffectItem effect) {
        this.effect = effect;
    }

    public void onEffectSelected(EffectItem effect) {
        this.effect = effect;
    }

    public void start() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public int recognize(byte[] frame, int width, int height, int cameraId) {
        return 0;
    }

    public void setDetectionSize(int width, int height) {
        detectionWidth = width;
        detectionHeight = height;
    }

    public void setSelected(int typeID) {
        selectedType = typeID;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(typeID);
        }
    }

    public void destroy() {
        ready = false;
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
        EffectItem gestureConfig;
        SelectionListener selectionListener;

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

        public Builder setCameraId(int cameraId) {
            return this;
        }

        public Builder setMirror(boolean mirror) {
            return this;
        }

        public Builder setShowDebug(boolean showDebug) {
            return this;
        }

        public Builder setGestureConfig(EffectItem gestureConfig) {
            this.gestureConfig = gestureConfig;
            return this;
        }

        public Builder setGestureListener(GestureListener listener) {
            return this;
        }

        public Builder setSelectionListener(SelectionListener listener) {
            this.selectionListener = listener;
            return this;
        }

        public Builder setEnableTracking(boolean enable) {
            return this;
        }

        public Builder setEnableRender(boolean enable) {
            return this;
        }

        public EffectListener build() {
            return new EffectListener(this);
        }
    }
}
