/*
 * Adds the heart-gesture capture fragment to a host activity and steps it through Robolectric's
 * camera shadow. The front camera is opened, a preview frame turns detection on, and a recognized
 * frame writes a capture file and finishes the host with that file's path as its result.
 */
package com.cyvaza.beauty.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

/** Heart-gesture capture: front camera frames into the recognizer, the capture back as content=path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KoreaHeartGestureFragmentTest {

    @Test
    public void framesStartDetectionAndACaptureEndsWithItsPath() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KoreaHeartGestureFragment fragment = new KoreaHeartGestureFragment();
        // commitNow attaches the fragment synchronously, so its camera is already open on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals("gesture/fu_lm_koreaheart.bundle", fragment.gestureRecognizer.gestureConfig.getFileName());
        assertFalse(fragment.detecting);

        Camera camera = fragment.renderCallback.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // width*height*3/2 is the size of one NV21 frame, the default preview format; a 640x480
        // preview gives 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(fragment.detecting);
        // The stand-in recognizer finds no gesture in the frame: nothing is captured.
        assertFalse(host.isFinishing());

        // A frame in which the gesture was recognized.
        fragment.onFrameResult(6, null, Camera.CameraInfo.CAMERA_FACING_FRONT, size.height);
        ShadowActivity shadow = shadowOf(host);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The content extra must name a file that exists on disk.
        assertTrue(new File(shadow.getResultIntent().getStringExtra("content")).isFile());
        assertTrue(host.isFinishing());
    }
}
