/*
 * Checks the album picker CSFAlbums against a fake MediaStore that holds images in the buckets
 * "Camera" and "Screenshots". setUp initialises the framework, grants storage permissions and
 * installs the fake store with two images. open starts the picker through GalleryOptions from a
 * host activity, launches the intent that was started, and waits until the album list has three
 * entries. The single-pick test taps a photo and expects it delivered to the callback, and the
 * multi-pick test toggles three photos under a limit of two.
 */
package com.cyvaza.havefun.framework.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import common.kit.media.manager.AlbumSelectionManager;
import common.kit.media.manager.SelectionManager;
import common.kit.media.selector.MediaSelector;
import gallery.model.GalleryPhoto;
import gallery.options.GalleryOptions;
import gallery.picker.GalleryIntentHelper;
import syvelio.mage.R;
import syvelio.mage.media.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/**
 * The album picker (page albums_2480001) lists the MediaStore's buckets, opens one, and a tap in
 * single mode hands the photo to the caller; in multi mode the callback's limit holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSFAlbumsTest {

    /**
     * Written by the GalleryIntentHelper callback; it stays null until the picker delivers a
     * result, which is what the single-pick test waits for.
     */
    ArrayList<GalleryPhoto> picked;
    File camera, shot;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // The permissions are granted before any media query so that the picker can read the fake
        // store.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaStore.install();
        camera = FakeMediaStore.image(app.getCacheDir(), "camera.png", 40, 30);
        shot = FakeMediaStore.image(app.getCacheDir(), "shot.png", 40, 30);
        // Each image is registered with a bucket id and a bucket name, and each distinct bucket
        // becomes an album.
        FakeMediaStore.add(camera, "10", "Camera");
        FakeMediaStore.add(shot, "20", "Screenshots");
    }

    CSFAlbums open(GalleryOptions options) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        options.openAlbumWithCallback(host, new GalleryIntentHelper() {
            @Override
            public void onPhotosPicked(ArrayList<GalleryPhoto> successList) {
                picked = new ArrayList<>(successList);
            }
        });
        // openAlbumWithCallback only starts an activity, so the test builds CSFAlbums itself from
        // the intent that was started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CSFAlbums.class.getName(), intent.getComponent().getClassName());
        CSFAlbums albums = Robolectric.buildActivity(CSFAlbums.class, intent).setup().get();
        // Two buckets yield three album entries, which is why the Camera album sits at position 1
        // in the list rather than 0.
        FakeMediaStore.await(() -> AlbumSelectionManager.getInstance().getItemCount() == 3);
        return albums;
    }

    RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring and laying out makes the RecyclerView bind its holders; without this
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void singlePickDeliversTheTappedPhoto() throws Exception {
        CSFAlbums albums = open(GalleryOptions.create().setMaxCount(1).setShowCamera(false));

        RecyclerView.ViewHolder cameraRow = row(albums.albumsView.recyclerView, 1);
        assertEquals("Camera", ((TextView) cameraRow.itemView.findViewById(R.id.mage_album_name)).getText().toString());
        cameraRow.itemView.findViewById(R.id.album_item).performClick();
        // Opening Camera loads its single photo asynchronously, so the test waits for a count of 1
        // before it reads the photo grid.
        FakeMediaStore.await(() -> SelectionManager.getInstance().getCount() == 1);
        // After an album is opened, the title shows that album's name.
        assertEquals("Camera", albums.titleView.getText().toString());

        row(albums.elementsView.recyclerView, 0).itemView.findViewById(R.id.media_thumbnail_layer).performClick();
        FakeMediaStore.await(() -> picked != null);

        assertEquals(1, picked.size());
        assertEquals(camera.getAbsolutePath(), picked.get(0).getPath());
        // For this photo both the path and the compress path equal the source file's path.
        assertEquals(camera.getAbsolutePath(), picked.get(0).getCompressPath());
        // Once the photo is delivered, the picker's static options are cleared.
        assertNull(CSFGalleryBaseActivity.options);
    }

    @Test
    public void multiPickStopsAtMaxCount() throws Exception {
        // Adds a third image to the Camera bucket, giving three photos in all.
        FakeMediaStore.add(FakeMediaStore.image(camera.getParentFile(), "third.png", 40, 30), "10", "Camera");
        CSFAlbums albums = open(GalleryOptions.create().setMaxCount(2));
        // The album at position 0 leads to all three photos, as the wait for a count of 3 shows.
        row(albums.albumsView.recyclerView, 0).itemView.findViewById(R.id.album_item).performClick();
        FakeMediaStore.await(() -> SelectionManager.getInstance().getCount() == 3);

        // Toggling all three under a limit of two selects the first two; the third toggle is
        // refused.
        for (int i = 0; i < 3; i++)
            SelectionManager.getInstance().toggleSelection(i);

        assertEquals(2, MediaSelector.getInstance().getSelectedCount());
        assertTrue(SelectionManager.getInstance().getElement(1).isSelected());
        // The second selected photo carries check number 2, and the preview button shows the
        // selected count, 预览(2).
        assertEquals(2, SelectionManager.getInstance().getElement(1).getCheckedNum());
        assertEquals("预览(2)", albums.previewButton.getText().toString());
    }
}
