/*
 * Runs avatar upload end to end from the login set-up page against the local API server and the
 * fake media store. Class setup starts the server once, and per-test setup prepares the app,
 * storage and one 400x400 photo that the album lists. The album and camera tests walk the real
 * screens: the upload sheet, the picker or capture intent, the cropper, and then the server's user
 * record. The last two call PhotoUploadHelper directly, once with no network to reach onError and
 * once through the picked-photo callback to check that the photo file remains.
 */
package gallery.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheManager;

import com.cyvaza.common.live.web.browser.LiveCommonBrowserTest;
import com.cyvaza.havafun.login.shanyan.activity.LGUserDataSetUpNewActivity;
import com.cyvaza.havefun.framework.gallery.CSFAlbums;
import com.cyvaza.havefun.framework.gallery.CSFGalleryBaseActivity;
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType;
import com.cyvaza.havefun.framework.gallery.CSF_ImageCropper;

import common.kit.media.manager.AlbumSelectionManager;
import common.kit.media.manager.SelectionManager;

import dialogs.LoadingDialog;

import gallery.model.GalleryPhoto;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import localapi.LocalApiServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import syvelio.framework.MageApplication;
import syvelio.mage.media.FakeMediaStore;

/**
 * From the login set-up page (login_1004): the avatar opens the upload sheet, "album"
 * the album picker; the picked photo is cropped and uploaded (type 1), its urlCode becomes the user's avatar
 * on the server, and the page shows the avatar as set. An upload that fails reaches the caller's onError; a photo
 * uploaded as it was picked (no crop or compressed copy) stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    /**
     * The 400x400 photo each test starts with; the album lists it, and the direct-call tests
     * upload it.
     */
    File photo;

    @BeforeClass
    public static void server() {
        // Reuses the server setup of LiveCommonBrowserTest once for the whole class.
        LiveCommonBrowserTest.server();
    }

    @Before
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the same per-test app setup LiveCommonBrowserTest uses before this class adds its
        // own.
        new LiveCommonBrowserTest().app();
        MageApplication.instance = app;
        CacheManager.getInstance().init(app); // as HWApplication does: the camera's output folder is under its cache
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Storage is reported mounted, so the pickers treat external storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        photo = FakeMediaStore.image(app.getCacheDir(), "me.png", 400, 400);
        // Registers the photo with the fake media store so the album picker lists it.
        FakeMediaStore.add(photo, "10", "Camera");
    }

    /**
     * Measures and lays the list out at 1080x1920 so it binds its rows; without a layout pass the
     * lookup of the holder returns null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheAvatar() throws Exception {
        LGUserDataSetUpNewActivity setUp = Robolectric.buildActivity(LGUserDataSetUpNewActivity.class).setup().get();
        setUp.findViewById(com.cyvaza.havafun.login.R.id.civ_user_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cyvaza.havefun.framework.R.id.pop_ablum_take_pic).performClick();

        Intent intent = shadowOf(setUp).getNextStartedActivity();
        assertEquals(CSFAlbums.class.getName(), intent.getComponent().getClassName());
        CSFAlbums albums = Robolectric.buildActivity(CSFAlbums.class, intent).setup().get();
        // Waits until two albums are loaded, then opens the one at position 1.
        FakeMediaStore.await(() -> AlbumSelectionManager.getInstance().getItemCount() == 2);
        row(albums.albumsView.recyclerView, 1).itemView.findViewById(syvelio.mage.R.id.album_item).performClick();
        // Once the album's elements are loaded, the first photo is tapped. A single pick goes on
        // to the cropper.
        FakeMediaStore.await(() -> SelectionManager.getInstance().getCount() == 1);
        row(albums.elementsView.recyclerView, 0).itemView.findViewById(syvelio.mage.R.id.media_thumbnail_layer).performClick();
        // a single pick goes through the cropper (square, at least 320 px)
        intent = shadowOf(albums).getNextStartedActivity();
        assertEquals(CSF_ImageCropper.class.getName(), intent.getComponent().getClassName());
        // button1 confirms the crop, which starts the upload.
        Robolectric.buildActivity(CSF_ImageCropper.class, intent).setup().get().findViewById(android.R.id.button1).performClick();

        View added = setUp.findViewById(com.cyvaza.havafun.login.R.id.tv_add_photo);
        // The add-photo hint turns INVISIBLE once the page shows the avatar as set, which marks
        // the end of the upload.
        FakeMediaStore.await(() -> added.getVisibility() == View.INVISIBLE);
        String avatar = LocalApiServer.get().store().user("30000001").getString("avatar");
        assertTrue(avatar, avatar.startsWith(LocalApiServer.get().host() + "/files/"));
        JSONArray photos = LocalApiServer.get().store().user("30000001").getJSONArray("photoAlbums");
        // The avatar URL is also appended as the last entry of the user's photoAlbums on the
        // server.
        assertEquals(avatar, photos.getJSONObject(photos.length() - 1).getString("photo"));
        assertTrue("the picked photo stays", photo.exists());
    }

    @Test
    public void aPhotoTakenWithTheCameraBecomesTheAvatar() throws Exception {
        // Only this test needs the camera, so the permission is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        LGUserDataSetUpNewActivity setUp = Robolectric.buildActivity(LGUserDataSetUpNewActivity.class).setup().get();
        setUp.findViewById(com.cyvaza.havafun.login.R.id.civ_user_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cyvaza.havefun.framework.R.id.pop_camera_take_pic).performClick();

        // the camera app writes its photo where the capture intent says and answers OK
        Intent capture = shadowOf(setUp).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 400x400 JPEG at quality 90 to the URI the capture intent gave, as the camera
        // app would.
        try (OutputStream out = setUp.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(setUp).receiveResult(capture, Activity.RESULT_OK, null);

        // The captured photo goes through the cropper, the same as an album pick.
        Intent intent = shadowOf(setUp).getNextStartedActivity();
        assertEquals(CSF_ImageCropper.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CSF_ImageCropper.class, intent).setup().get().findViewById(android.R.id.button1).performClick();
        View added = setUp.findViewById(com.cyvaza.havafun.login.R.id.tv_add_photo);
        FakeMediaStore.await(() -> added.getVisibility() == View.INVISIBLE);
        String avatar = LocalApiServer.get().store().user("30000001").getString("avatar");
        assertTrue(avatar, avatar.startsWith(LocalApiServer.get().host() + "/files/"));
    }

    @Test
    public void anUploadThatFailsReachesTheCallback() throws Exception {
        // One-element array so the anonymous callback can record the message.
        String[] error = {null};
        PhotoUploadHelper helper = new PhotoUploadHelper();
        helper.callback = new PhotoUploadCallback() {
            public void onPhotoSelected(String path) {}
            public void onUploaded(String message) {}
            public void onUrlSaved(String message) {}
            public void onError(String message) { error[0] = message; }
            public void onCancel() {}
        };
        LGUserDataSetUpNewActivity setUp = Robolectric.buildActivity(LGUserDataSetUpNewActivity.class).setup().get();
        helper.loadingDialog = new LoadingDialog(setUp);
        // With no active network the upload fails. The assertion below follows with no wait, so
        // onError must be called before uploadFile returns.
        shadowOf((ConnectivityManager) setUp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        helper.uploadFile(photo.getPath(), setUp, "7");
        assertNotNull(error[0]);
    }

    @Test
    public void aPhotoUploadedAsItWasPickedStays() throws Exception {
        String[] uploaded = {null};
        LGUserDataSetUpNewActivity setUp = Robolectric.buildActivity(LGUserDataSetUpNewActivity.class).setup().get();
        new PhotoUploadHelper().selectPhoto(setUp, new PhotoUploadCallback() {
            public void onPhotoSelected(String path) {}
            public void onUploaded(String message) { uploaded[0] = message; }
            public void onUrlSaved(String message) {}
            public void onError(String message) {}
            public void onCancel() {}
        }, "", "上传", PhotoFunctionType.UPLOAD_COMMON, true);
        ShadowDialog.getLatestDialog().findViewById(com.cyvaza.havefun.framework.R.id.pop_ablum_take_pic).performClick();
        GalleryPhoto picked = new GalleryPhoto();
        picked.setPath(photo.getPath());
        // Delivers the picked photo straight to the static options' callback instead of going
        // through the album screen.
        CSFGalleryBaseActivity.options.getCallback().onPhotosPicked(new ArrayList<>(java.util.List.of(picked)));
        FakeMediaStore.await(() -> uploaded[0] != null);
        assertNotNull(uploaded[0]);
        // The original photo file must still exist after the upload.
        assertTrue(photo.exists());
    }
}
