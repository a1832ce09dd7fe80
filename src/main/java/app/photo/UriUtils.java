package app.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris for the album pick and camera intents; files are shared through the app's FileProvider
 * (FileConstants.AUTHORITY) on Android 7 and later.
 */
public class UriUtils
{
    public static void addImageData(Uri uri, String type, Intent intent)
    {
        intent.setDataAndType(uri, type);
    }

    public static Uri getUri(Context context, String path)
    {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT < 24)
            return Uri.fromFile(file);
        return FileProvider.getUriForFile(context, FileConstants.AUTHORITY, file);
    }
}
