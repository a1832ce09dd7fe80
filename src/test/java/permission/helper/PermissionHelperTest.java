/*
 * Robolectric tests of the permission flow an activity runs through PermissionHelper. A Screen
 * activity is started in setUp, and each test passes a Request for the camera, or a
 * PermissionRequest for two permissions, to screen.requestPermission. The test then plays the
 * system: it grants or denies through the shadow application, or it answers the last request with
 * answer(). The checks cover what the request's callbacks record, whether the screen finishes, and
 * the dialog shown on denial. In that dialog the checks cover its words, the settings intent its
 * button starts, and its closing once the permission is granted.
 */
package permission.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.framework.FrameworkConfig;
import permission.model.PermissionRequest;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.dialog.permission.MagePermissionDialog;
import syvelio.mage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * The theme is set before super.onCreate so the activity is created with an AppCompat theme,
     * which AppCompat views require.
     */
    public static class Screen extends ABUniversalActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * result tells which callback ran; on denial it also names the first denied permission, here
     * always CAMERA.
     */
    static class Request extends PermissionRequest {
        String result;

        Request() {
            super(new String[]{Manifest.permission.CAMERA});
        }

        @Override
        public void onAllGranted() {
            result = "granted";
        }

        @Override
        public void onDenied(String[] denyPermissions) {
            result = "denied " + denyPermissions[0];
        }
    }

    private Screen screen;

    @Before
    public void setUp() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
        // setup() takes the activity through create, start and resume, so it can request
        // permissions as a visible screen.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /**
     * Only a permission not yet granted reaches the system; this checks that the pending system
     * request was exactly CAMERA, then delivers the result as the system would, with
     * PermissionHelper's request code.
     */
    private void answer(int result) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);
        screen.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, asked, new int[]{result});
    }

    @Test
    public void grantedPermissionRunsTheRequestAtOnce() {
        // Already granted, so no system request is made and onAllGranted runs inside
        // requestPermission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Request request = new Request();
        screen.requestPermission(request);
        assertEquals("granted", request.result);
    }

    @Test
    public void aRequestStartedWhenOneIsGrantedRunsOnItsGrant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Request next = new Request();
        screen.requestPermission(new Request() {
            @Override
            public void onAllGranted() { // as a recording's playback asks for storage once recording is allowed
                // Camera is first granted, so this outer request runs onAllGranted at once;
                // denying it here makes next go to the system rather than run at once.
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
                screen.requestPermission(next);
            }
        });
        // The system request being answered here is next's, made from inside the first request's
        // callback.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", next.result);
    }

    @Test
    public void denialWithoutRetryFinishesTheScreen() {
        Request request = new Request();
        // Without retry and with finishing on denial, one denial goes straight to onDenied and
        // finishes the screen.
        request.setAllowRetry(false);
        request.setFinishOnDenied(true);
        screen.requestPermission(request);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("denied " + Manifest.permission.CAMERA, request.result);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denialWithRetryExplainsThenOpensSettingsThenAsksAgain() {
        Request request = new Request();
        screen.requestPermission(request);
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(screen.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MagePermissionDialog);
        TextView setting = dialog.findViewById(R.id.btn_setting);
        // The first click, while still denied, only opens the app's details page in the system
        // settings.
        setting.performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the grant the same button asks again, finds the permission granted, closes the
        // dialog and runs onAllGranted.
        setting.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("granted", request.result);
    }

    @Test
    public void denialExplainsEachDeniedGroupWithTheDialogsWords() {
        // Two permissions from different groups, phone and storage, both to be denied, so the
        // dialog lists two groups.
        PermissionRequest request = new PermissionRequest(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            @Override
            public void onAllGranted() {
            }

            @Override
            public void onDenied(String[] denyPermissions) {
            }
        };
        screen.requestPermission(request);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The dialog is shown through a post to the main looper, so it exists only after the
        // looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        android.view.View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content); // (the window's frame has a title view of its own)
        assertEquals("为了正常使用，请开启以下权限", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.btn_close)).getText().toString());
        assertEquals("去设置", ((TextView) dialog.findViewById(R.id.btn_setting)).getText().toString());
        androidx.recyclerview.widget.RecyclerView groups = dialog.findViewById(R.id.recycler_view);
        assertEquals(2, groups.getChildCount()); // both groups laid out side by side within the list
        // Labels are expected in the order the permissions were requested: phone first, then
        // storage.
        String[] labels = {"电话", "存储"};
        for (int i = 0; i < 2; i++) {
            android.view.View item = groups.getChildAt(i);
            // A positive width that ends inside the list means the item was really laid out, not
            // clipped out of view.
            assertTrue(item.getWidth() > 0 && item.getRight() <= groups.getWidth());
            assertEquals(labels[i], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        }
    }
}
