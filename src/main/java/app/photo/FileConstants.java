/*
 * Shared photo storage paths and activity request codes. PIC_DIR is resolved once from the
 * external storage root, when the class loads.
 */
package app.photo;

import android.os.Environment;

public class FileConstants
{
    public static String AUTHORITY = "com.havefun.fileProvider";
    public static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PIC_SUBDIR = "/miai/pic";
    public static final String PIC_DIR = SD_ROOT + PIC_SUBDIR;

    public static final int REQUEST_ALBUM = 4;
    public static final int REQUEST_CAMERA = 5;
}
