package image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Decodes images from a URI.
 */
public interface UriBitmapDecoder {

    /**
     * Decode image from URI.
     *
     * @param context Context.
     * @param uri     Image URI.
     * @return The decoded bitmap.
     * @throws Exception if decoding fails.
     */
    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;

}
