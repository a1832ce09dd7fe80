/*
 * Robolectric tests of the avatar sheet that PhotoPickDialog.show opens on a gallery activity.
 * Before each test, setup initialises the key-value store and the framework config, marks storage
 * mounted and builds a resumed host activity. The sheet helper shows the dialog and takes the
 * dialog Robolectric last saw. The single test taps the album entry, then the camera entry on a
 * second sheet, and each time reads the for-result intent the host recorded.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.gallery.CSFGalleryBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The avatar sheet: the album opens the system picker for images, the camera writes through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickDialogTest {

    /**
     * Host for every sheet. It is rebuilt before each test, so recorded intents never carry over
     * between tests.
     */
    CSFGalleryBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // Sets the reported storage state before any sheet is shown, so code that checks it sees
        // storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs create, start and resume, so the activity can show dialogs and record the
        // activities it starts.
        activity = Robolectric.buildActivity(CSFGalleryBaseActivity.class).setup().get();
    }

    /**
     * Each call shows a new sheet and returns the newest dialog, so the second call below returns
     * the second sheet, not the first.
     */
    Dialog sheet(String avatar) {
        PhotoPickDialog.show(activity, avatar);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumAndCameraLaunchTheirApps() {
        Dialog dialog = sheet("http://host/avatar.png");
        // The title view must hold exactly this string for the sheet's title.
        assertEquals("更改头像", ((TextView) dialog.findViewById(R.id.pop_title)).getText().toString());
        dialog.findViewById(R.id.pop_ablum_take_pic).performClick();
        // Reading the next started-for-result intent removes it, so the read after the camera tap
        // sees only the camera intent.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        assertEquals(FileConstants.REQUEST_ALBUM, album.requestCode);

        // Camera and storage permissions are granted only now; the album tap above ran without any
        // granted permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A second sheet, shown with the avatar value "default" instead of a URL.
        sheet("default").findViewById(R.id.pop_camera_take_pic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must carry the FileProvider authority from FileConstants, so the camera
        // gets a content Uri rather than a raw file path.
        assertEquals(FileConstants.AUTHORITY, output.getAuthority());
        assertTrue(output.getPath().endsWith("/miai/pic/temp.jpg"));
    }
}
