/*
 * Downscales an image file and writes it to another file as a JPEG. The constructor reads only the
 * image bounds, plus EXIF data for .jpg/.jpeg names. compress then works out a sample size from
 * those bounds, decodes at that size, rotates by the EXIF orientation and writes the result at
 * quality 90.
 */
package image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 压缩引擎
 */

public class ImageCompressEngine {

    public int width;
    public int height;

    public File sourceFile;
    public File outputFile;

    public ExifInterface exif;

    public ImageCompressEngine(File file, File outFile) throws IOException {
        // EXIF is read only when the name ends in .jpg or .jpeg, so images in other formats are
        // never rotated.
        if (isJpeg(file)) {
            exif = new ExifInterface(file.getAbsolutePath());
        }
        this.outputFile = outFile;
        this.sourceFile = file;

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        width = options.outWidth;
        height = options.outHeight;
    }

    private boolean isJpeg(File source) {
        String name = source.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
            return true;
        }
        return false;
    }

    /**
     * Rounds odd sides up to even, then stores the short side in width and the long side in
     * height, so this call changes both fields.
     */
    private int calculateSampleSize() {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        int shortSide = Math.min(width, height);
        height = Math.max(width, height);
        width = shortSide;

        double scale = ((double) width / height);

        int sampleSize = 1;
        // Example: a 3000x4000 image gives scale 0.75 and a long side of 4000, which is below
        // 4990, so the sample size is 2.
        if (scale <= 1 && scale > 0.5625) {               // 宽高比 (0.5625, 1]
            if (height < 1664) {                          // [0, 1664)
                sampleSize = 1;
            } else if (height < 4990) {                   // [1664, 4990)
                sampleSize = 2;
            } else if (height < 10240) {                  // [4990, 10240)
                sampleSize = 4;
            } else {                                      // [10240, Inf)
                // From 10240 up, the long side is divided by 1280, e.g. 12800 gives 10.
                sampleSize = height / 1280 == 0 ? 1 : height / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {     // 宽高比 (0.5, 0.5625]
            sampleSize = height / 1280 == 0 ? 1 : height / 1280;
        } else {
            // For narrower ratios, the long side is divided by 1280/scale and rounded up, e.g.
            // 1000x3000 gives scale 1/3, then 3000/3840, rounded up to 1.
            sampleSize = (int) Math.ceil(height / (1280 / scale));
        }

        return sampleSize;
    }

    private Bitmap rotateBitmap(Bitmap bmp) {
        // Non-JPEG sources come back unchanged.
        if (exif == null) return bmp;

        Matrix matrix = new Matrix();
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotation = 0;
        // Any orientation other than these three, mirrored ones included, leaves rotation at 0 and
        // still produces a copy.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the computed sample size; a size of 2 halves each side.
        options.inSampleSize = calculateSampleSize();
        Bitmap tagBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        // Encoded to memory first and then written out; the output is always JPEG at quality 90,
        // whatever the source format.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        tagBitmap = rotateBitmap(tagBitmap);
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        tagBitmap.recycle();

        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(stream.toByteArray());
        fos.flush();
        fos.close();
        stream.close();

        return outputFile;
    }


}
