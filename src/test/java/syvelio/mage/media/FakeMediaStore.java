/*
 * Registers as the "media" content provider through install(), answers image queries from the
 * static rows list, and records every insert. image() writes real image files and await() waits
 * for background loads, so tests can use the provider from end to end. Both lists are static and
 * shared by every instance and test in the JVM, which is why install() clears them before
 * registering.
 */
package syvelio.mage.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The "media" provider for tests: image rows (id, path, bucket) a test adds; inserts are kept too. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Each row holds id, path, bucket id, bucket name and MIME type, in the same order as the
     * cursor columns in query().
     */
    public static final List<Object[]> rows = new ArrayList<>();
    public static final List<ContentValues> inserted = new ArrayList<>();

    public static void install() {
        rows.clear();
        inserted.clear();
        // Both lists are cleared before registering, so each test that calls install() starts
        // empty.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    public static void add(File file, String bucketId, String bucketName) {
        // Ids start at 1 and follow the order rows are added, so the third row added gets id 3.
        rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), bucketId, bucketName, "image/png"});
    }

    /** A solid PNG (or JPEG when the name ends in .jpg) of the given size. */
    public static File image(File dir, String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 90 affects only JPEG output, because PNG is lossless and ignores it.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (background loads answer there). */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 s, and then returns without failing,
        // leaving the caller's asserts to report.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One final idle runs any callbacks posted after the condition became true.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
        // Null args returns every row; otherwise only rows whose bucket id (row[2]) equals args[0]
        // are returned, and the selection text is ignored.
        for (Object[] row : rows)
            if (args == null || args[0].equals(row[2]))
                cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Returned ids start at 1001, so the first insert gives the given uri with /1001 appended.
        return ContentUris.withAppendedId(uri, 1000 + inserted.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
