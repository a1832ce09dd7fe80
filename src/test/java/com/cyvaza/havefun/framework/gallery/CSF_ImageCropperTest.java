/*
 * Drives the image cropper end to end under Robolectric. open sets up the framework config and
 * key-value store, registers a local receiver for the cropper's completed and cancel actions, and
 * asks the gallery options to open a crop preview from a plain host activity. It then builds the
 * cropper from the intent that host started. Each test clicks a dialog button id and drains the
 * main looper so the broadcast and picker callback land. It then checks what the receiver heard
 * and what the callback got.
 */
package com.cyvaza.havefun.framework.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.imagecache.ImageCacheUtil;
import gallery.model.GalleryPhoto;
import gallery.options.GalleryOptions;
import gallery.picker.GalleryIntentHelper;
import syvelio.mage.media.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/** The cropper cuts the centre at the options' ratio and reports it; cancel reports the source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSF_ImageCropperTest {

    /**
     * Set only by onPhotosPicked, so it stays null when no photo is reported; the cancel test
     * relies on that.
     */
    ArrayList<GalleryPhoto> picked;
    /**
     * The last intent the receiver registered in open received.
     */
    Intent heard;

    CSF_ImageCropper open(File source, Pair ratio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // Both actions share one filter, so either outcome ends up in heard.
        IntentFilter filter = new IntentFilter(CSF_ImageCropper.ACTION_COMPLETED);
        filter.addAction(CSF_ImageCropper.ACTION_CANCEL);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard = intent;
            }
        }, filter);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This call launches an activity on the host, which Robolectric records instead of
        // running; the recorded intent is fetched just below.
        GalleryOptions.create().setCropRatio(ratio).openPreviewWithCallback(host, source.getAbsolutePath(), new GalleryIntentHelper() {
            @Override
            public void onPhotosPicked(ArrayList<GalleryPhoto> successList) {
                picked = new ArrayList<>(successList);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The launch must ask for crop-only mode, otherwise the test stops here before building
        // the cropper.
        assertTrue(intent.getBooleanExtra("justCrop", false));
        return Robolectric.buildActivity(CSF_ImageCropper.class, intent).setup().get();
    }

    @Test
    public void cropsTheCentreToTheRatio() throws Exception {
        File source = FakeMediaStore.image(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png", 200, 100);
        CSF_ImageCropper cropper = open(source, new Pair<>(4, 3));

        cropper.findViewById(android.R.id.button1).performClick();
        // The broadcast and the picker callback are posted after the click, so the main looper has
        // to run before they can be checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(CSF_ImageCropper.ACTION_COMPLETED, heard.getAction());
        String result = heard.getStringExtra("resultPath");
        // The 200×100 source is cut at 4:3 keeping its full height of 100, so the width is 100 × 4
        // / 3 = 133.33, expected as 133.
        assertArrayEquals(new int[]{133, 100}, ImageCacheUtil.getImageBounds(result));
        // The reported photo keeps the source as its path and carries the cropped file as its crop
        // path.
        assertEquals(result, picked.get(0).getCropPath());
        assertEquals(source.getAbsolutePath(), picked.get(0).getPath());
    }

    @Test
    public void cancelReportsTheSourceAndNoPhoto() throws Exception {
        File source = FakeMediaStore.image(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png", 50, 90);
        open(source, GalleryOptions.DEFAULT_CROP_RATIO).findViewById(android.R.id.button2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(CSF_ImageCropper.ACTION_CANCEL, heard.getAction());
        assertEquals(source.getAbsolutePath(), heard.getStringExtra("srcPath"));
        // Cancelling reports only through the broadcast; the picker callback never runs.
        assertNull(picked);
    }
}
