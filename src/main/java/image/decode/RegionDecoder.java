package image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Decodes regions of an image.
 */
public interface RegionDecoder {

    /**
     * Initialises the decoder for reading.
     *
     * @param context Context.
     * @param uri     Image URI.
     * @return The dimensions of the image.
     * @throws Exception if initialisation fails.
     */
    @NonNull
    Point decodeSize(Context context, @NonNull Uri uri) throws Exception;


    /**
     * Decode a region of the image with the suggested sample size.
     *
     * @param sRect      The region to be decoded.
     * @param sampleSize The suggested sample size.
     * @return A bitmap of the decoded region.
     */
    @NonNull
    Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

    /**
     * Reports whether the decoder has been recycled.
     *
     * @return true when recycled.
     */
    boolean isRecycled();

    /**
     * Releases the decoder.
     */
    void recycle();

}
