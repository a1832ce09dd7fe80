/*
 * Runs ImageCompressEngine on generated images in the cache directory and reads the output size
 * with ImageCacheUtil.getImageBounds. It checks the scale chosen by the long side, the EXIF
 * rotation of an uppercase .JPG, and the builder's asynchronous onError when given a text file.
 */
package image.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.media.ExifInterface;

import app.imagecache.ImageCacheUtil;
import syvelio.mage.media.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The sample size follows the long side: a 2000x1500 landscape photo is halved, a small one kept; a .JPG camera photo is turned as its EXIF says; a source that is no image ends in onError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressEngineTest {

    @Test
    public void longSideDecidesTheScale() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File big = FakeMediaStore.image(dir, "wide.jpg", 2000, 1500);
        File out = new ImageCompressEngine(big, new File(dir, "wide_out.jpg")).compress();
        int[] bounds = ImageCacheUtil.getImageBounds(out.getAbsolutePath());
        // 2000x1500 is sampled by 2, giving 1000x750.
        assertEquals(1000, bounds[0]);
        assertEquals(750, bounds[1]);

        File small = FakeMediaStore.image(dir, "small.jpg", 600, 400);
        out = new ImageCompressEngine(small, new File(dir, "small_out.jpg")).compress();
        // 600x400 is kept at its own width of 600.
        assertEquals(600, ImageCacheUtil.getImageBounds(out.getAbsolutePath())[0]);
    }

    @Test
    public void anUppercaseJpgIsTurnedAsItsExifSays() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = FakeMediaStore.image(dir, "turned.jpg", 400, 200);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // Tagged as rotated 90 degrees, so the 400x200 image should come out 200 wide once turned.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File camera = new File(dir, "IMG_0001.JPG");
        // The rename gives the file an uppercase .JPG camera-style name; the test fails here if
        // the rename does not succeed.
        assertEquals(true, photo.renameTo(camera));
        File out = new ImageCompressEngine(camera, new File(dir, "turned_out.jpg")).compress();
        assertEquals(200, ImageCacheUtil.getImageBounds(out.getAbsolutePath())[0]);
    }

    @Test
    public void aSourceThatIsNoImageReachesOnError() throws Exception {
        File notImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notImage.toPath(), "no image".getBytes());
        Throwable[] error = {null};
        // The text file is handed to the builder through setOutputFile; launch reports the failure
        // asynchronously, hence the await below.
        ImageCompressor.newBuilder(RuntimeEnvironment.getApplication()).setOutputFile(notImage).setListener(new CompressCallback() {
            public void onSuccess(File file) {}
            public void onError(Throwable e) { error[0] = e; }
            public void onStart() {}
        }).launch();
        FakeMediaStore.await(() -> error[0] != null);
        assertNotNull(error[0]);
    }
}
