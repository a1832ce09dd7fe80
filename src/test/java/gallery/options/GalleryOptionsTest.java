/*
 * Runs GalleryOptions' capture and result handling against a Robolectric activity and the fake
 * media store. The anonymous callback copies each delivered list into picked, which the tests poll
 * with FakeMediaStore.await. The capture test answers the camera intent itself by writing an image
 * at the intent's output URI and feeding the result back. The bounds test calls processResult
 * directly, first inside and then outside the max bounds.
 */
package gallery.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.imagecache.CompressTaskList;
import app.imagecache.ImageCacheUtil;
import com.cyvaza.havefun.framework.gallery.CSFGalleryBaseActivity;
import gallery.model.GalleryPhoto;
import gallery.picker.GalleryIntentHelper;
import syvelio.mage.media.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera capture: after CAMERA + storage are granted the camera app is asked for a photo, and the
 * photo it writes comes back to the callback (compressed when it is over the max bounds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryOptionsTest {

    /**
     * Stays null until the callback runs, which lets each await tell when a result has arrived.
     */
    ArrayList<GalleryPhoto> picked;
    CSFGalleryBaseActivity activity;
    GalleryIntentHelper callback = new GalleryIntentHelper() {
        @Override
        public void onPhotosPicked(ArrayList<GalleryPhoto> successList) {
            picked = new ArrayList<>(successList);
        }
    };

    /**
     * MMKV and FrameworkConfig are initialized before the activity is built, so the gallery
     * activity finds them ready.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        FakeMediaStore.install();
        CompressTaskList.clear(); // the static result list keeps the photos earlier tests picked
        activity = Robolectric.buildActivity(CSFGalleryBaseActivity.class).setup().get();
    }

    @Test
    public void capturedPhotoReachesTheCallback() throws Exception {
        // Camera and storage permissions are granted beforehand, so startCapture goes straight to
        // the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        GalleryOptions.create().startCapture(activity, callback, false);

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(GalleryOptions.REQUEST_CODE, request.requestCode);
        Uri uri = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output path is rebuilt from the URI's last segment under DEFAULT_OUTPUT_DIR, and an
        // 80x60 image is written there as the camera app would.
        File output = new File(GalleryOptions.DEFAULT_OUTPUT_DIR, uri.getLastPathSegment());
        FakeMediaStore.image(output.getParentFile(), output.getName(), 80, 60);

        // The same intent is passed back so the result carries the request code checked above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        FakeMediaStore.await(() -> picked != null);

        assertEquals(1, picked.size());
        assertEquals(output.getAbsolutePath(), picked.get(0).getPath());
        assertEquals("", picked.get(0).getCompressPath()); // no max bounds set: not compressed
    }

    @Test
    public void photoWithinTheMaxBoundsIsNotCompressed() throws Exception {
        File photo = FakeMediaStore.image(activity.getCacheDir(), "small.jpg", 80, 60);
        GalleryPhoto gp = new GalleryPhoto();
        gp.setPath(photo.getAbsolutePath());

        // 80x60 fits within 100x100, so the photo is passed back uncompressed with an empty
        // compress path.
        GalleryOptions.create().setMaxWidth(100).setMaxHeight(100).processResult(activity, callback, gp);
        FakeMediaStore.await(() -> picked != null);

        assertEquals(photo.getAbsolutePath(), picked.get(0).getPath());
        assertEquals("", picked.get(0).getCompressPath());

        // picked is reset so the next await waits for the second callback, not the first.
        picked = null;
        GalleryPhoto big = new GalleryPhoto();
        big.setPath(photo.getAbsolutePath());
        // A width of 80 exceeds the max width of 50, so a compressed copy is made. Its bounds must
        // be readable and the file must exist.
        GalleryOptions.create().setMaxWidth(50).setMaxHeight(100).processResult(activity, callback, big);
        FakeMediaStore.await(() -> picked != null);
        assertNotNull(ImageCacheUtil.getImageBounds(big.getCompressPath()));
        assertTrue(new File(big.getCompressPath()).exists());
    }
}
