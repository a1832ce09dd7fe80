/*
 * Runs a front-camera hand-gesture recognizer for one configured gesture and returns a result path
 * to the host activity. setupGesture builds the gesture config, the recognizer and the result
 * callback, so it has to run before onSurfaceCreated, processFrame or release touch
 * gestureRecognizer. Each camera frame goes through processFrame, which recognizes it, reports the
 * result to the base class and starts detection the first time the recognizer reports ready. When
 * the callback fires, forwardResult ends the activity with RESULT_OK and the path under the
 * "content" extra.
 */
package com.cyvaza.beauty.ui.gesture;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.beauty.ui.R;
import com.cyvaza.beauty.ui.base.BaseUIFragment;

import lib.media.beauty.camera.render.RenderCallback;
import d.n.a.a.EffectListener;
import media.effect.beauty.sdk.filter.EffectItem;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KoreaHeartGestureFragment extends BaseUIFragment implements RenderCallback.Renderer,
        EffectListener.GestureListener, EffectListener.SelectionListener, SensorEventListener {

    public static final String TAG = "KoreaHeartGestureFragment";
    public EffectItem gestureConfig;
    public EffectListener gestureRecognizer;

    /**
     * Set once, on the first frame after the recognizer is ready, so startDetection runs a single
     * time; nothing in this class resets it.
     */
    public boolean initialized = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSurfaceCreated(GL10 g1, EGLConfig g2) {
        // Starts the recognizer once the GL surface exists; gestureRecognizer is null unless
        // setupGesture has already run.
        gestureRecognizer.start();

    }

    @Override
    public void onSurfaceChanged(GL10 g, int width, int height) {

    }

    @Override
    public void setupGesture() {
        gestureConfig = new EffectItem(
                "fu_lm_koreaheart",
                R.drawable.fu_lm_koreaheart,
                "gesture/fu_lm_koreaheart.bundle",
                4,
                6,
                "单手手指比心"

        );

        gestureRecognizer = new EffectListener.Builder(getActivity())
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) // 设置摄像头id
                .setMirror(false) // 设置镜像
                .setShowDebug(false)
                .setGestureConfig(gestureConfig) // 设置手势识别的 gestureConfig
                .setGestureListener(this) // 设置gesture检测结果监听
                .setSelectionListener(this) // 设置手势选择监听
                .setEnableTracking(false)
                .setEnableRender(false)
                .build();

        setResultCallback(new ResultCallback() {
            @Override
            public void onResult(String path) {
                forwardResult(KoreaHeartGestureFragment.this, path);
            }
        });


    }

    @Override
    public int processFrame(byte[] frameData, int width, int height, int cameraID,
                            float[] imageTransform, long timestamp) {
        // The recognizer's result goes to onFrameResult and back to the caller before the
        // readiness check, so the frame that first finds the recognizer ready is still handled
        // like any other.
        int result = gestureRecognizer.recognize(frameData, width, height, cameraID);
        onFrameResult(result, imageTransform, cameraID, height);

        if (!initialized && gestureRecognizer.isReady()) {
            initialized = true;
            startDetection();
        }

        return result;
    }

    @Override
    public void release() {
        gestureRecognizer.destroy();
    }

    @Override
    public void onRatioChanged(double widthRatio, double heightRatio) {

    }

    @Override
    public void onDetectionSize(int w, int h) {
        gestureRecognizer.setDetectionSize(w, h);
    }

    @Override
    public void onGestureSelected(int typeID) {
        gestureRecognizer.setSelected(typeID);
    }

    @Override
    public void onSelectionChanged(int typeID) {

    }


    // 结果回调中调用此方法
    public static void forwardResult(KoreaHeartGestureFragment fragment, String path) {
        fragment.finishWithResult(path);
    }

    /**
     * Needs the fragment to still be attached, since getActivity() is used for both setResult and
     * finish; the path travels in the "content" extra.
     */
    private void finishWithResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("content", path);
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();

    }


}
