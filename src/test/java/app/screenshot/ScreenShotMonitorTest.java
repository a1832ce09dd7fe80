/*
 * Robolectric test of ScreenShotMonitor. Newest is registered under the "media" authority and
 * answers every query with one preset row. The added helper sets that row with the current time
 * and a 320 by 400 size, notifies a change on the external images URI and idles the main looper so
 * the monitor's observer runs at once. The test adds one screenshot path twice and one camera
 * path, stops the monitor and then adds another screenshot. It expects only the first screenshot
 * in the list.
 */
package app.screenshot;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A new image in the media store whose path names a screenshot, taken since the monitor started and
 * no larger than the screen, is reported once; a camera photo is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotMonitorTest {

    /** The media store: its newest image row. */
    public static class Newest extends ContentProvider {
        /**
         * Values in column order: path, time in ms, width, height. MatrixCursor takes its column
         * names from the caller's projection and throws on addRow if the counts differ, so the
         * monitor's projection must have exactly four columns in this order.
         */
        static Object[] row;

        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, selection, arguments and sort order are ignored; every query returns the same
         * single row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The remaining provider operations do nothing; the monitor only queries.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void added(String path) {
        // The timestamp is now, so it is later than the monitor's start. 320 by 400 stays within
        // the screen size.
        Newest.row = new Object[]{path, System.currentTimeMillis(), 320, 400};
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewScreenshotIsReportedOnceAndAPhotoNot() {
        // "media" is the MediaStore authority, so resolver queries on Media URIs reach Newest.
        Robolectric.setupContentProvider(Newest.class, "media");
        final List<String> shots = new ArrayList<>();
        ScreenShotMonitor monitor = ScreenShotMonitor.create(RuntimeEnvironment.getApplication());
        monitor.setListener(info -> shots.add(info.getPath()));
        monitor.start();

        added("/sdcard/Pictures/Screenshots/Screenshot_20261216.png");
        // The same path again must not give a second report.
        added("/sdcard/Pictures/Screenshots/Screenshot_20261216.png");
        added("/sdcard/DCIM/Camera/IMG_20261216.jpg");
        monitor.stop();
        // After stop, a screenshot path must not be reported.
        added("/sdcard/Pictures/Screenshots/Screenshot_20261217.png");

        assertEquals("[/sdcard/Pictures/Screenshots/Screenshot_20261216.png]", shots.toString());
    }
}
