package com.cyvaza.beauty.ui.base;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.media.beauty.camera.render.RenderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the camera gesture screens: runs the front camera through the renderer while resumed
 * (the subclass is the renderer and builds its recognizer in setupGesture, before the surface),
 * keeps the last frame, and once detection has started, the first frame whose result names a
 * recognized gesture is saved as a JPEG and handed to the result callback.
 */
public abstract class BaseUIFragment extends Fragment implements SensorEventListener {

    public interface ResultCallback {
        void onResult(String path);
    }

    public RenderCallback renderCallback;
    public ResultCallback resultCallback;
    public boolean detecting = false;
    public byte[] lastFrame;
    public int frameWidth;
    public int frameHeight;

    public abstract void setupGesture();

    public abstract void onRatioChanged(double widthRatio, double heightRatio);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(this instanceof RenderCallback.Renderer)) {
            return;
        }
        final RenderCallback.Renderer renderer = (RenderCallback.Renderer) this;
        setupGesture();
        renderCallback = new RenderCallback(Camera.CameraInfo.CAMERA_FACING_FRONT, new RenderCallback.Renderer() {
            @Override
            public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDetectionSize(int width, int height) {
                renderer.onDetectionSize(width, height);
            }

            @Override
            public int processFrame(byte[] frameData, int width, int height, int cameraID, float[] imageTransform, long timestamp) {
                lastFrame = frameData;
                frameWidth = width;
                frameHeight = height;
                return renderer.processFrame(frameData, width, height, cameraID, imageTransform, timestamp);
            }

            @Override
            public void release() {
                renderer.release();
            }
        });
        renderCallback.onResume();
    }

    @Override
    public void onPause() {
        if (renderCallback != null) {
            renderCallback.onPause();
            renderCallback = null;
        }
        detecting = false;
        super.onPause();
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Detection starts once the recognizer is ready; frames before it are not captured.
     */
    public void startDetection() {
        detecting = true;
    }

    /**
     * result is the recognizer's answer for the last frame: above 0 when it found the gesture.
     */
    public void onFrameResult(int result, float[] imageTransform, int cameraId, int height) {
        if (!detecting || result <= 0 || lastFrame == null) {
            return;
        }
        detecting = false;
        String path = saveFrame();
        if (path != null && resultCallback != null) {
            resultCallback.onResult(path);
        }
    }

    private String saveFrame() {
        File file = new File(requireContext().getCacheDir(), "gesture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new YuvImage(lastFrame, ImageFormat.NV21, frameWidth, frameHeight, null)
                    .compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // The gesture screens keep one orientation: sensor changes need no handling.
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
