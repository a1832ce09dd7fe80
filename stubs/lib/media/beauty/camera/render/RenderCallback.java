package lib.media.beauty.camera.render;

import android.hardware.Camera;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the FaceUnity camera renderer (camera preview drawn through GL by the native
 * renderer): opens the camera's preview and hands each preview frame (NV21) to the renderer.
 * There is no GL here: the surface callbacks get no GL objects (null) and nothing is drawn.
 */
public class RenderCallback implements Camera.PreviewCallback {

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDetectionSize(int width, int height);

        int processFrame(byte[] frameData, int width, int height, int cameraID,
                         float[] imageTransform, long timestamp);

        void release();
    }

    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final int cameraId;
    private final Renderer renderer;
    public Camera camera;
    private int width;
    private int height;

    public RenderCallback(int cameraId, Renderer renderer) {
        this.cameraId = cameraId;
        this.renderer = renderer;
    }

    public void onResume() {
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        width = size.width;
        height = size.height;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        renderer.onDetectionSize(width, height);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void onPause() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        renderer.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        renderer.processFrame(data, width, height, cameraId, IDENTITY, System.nanoTime());
    }
}
