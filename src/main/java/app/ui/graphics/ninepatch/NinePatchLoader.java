/*
 * Decodes an image stream at a stated source density, scales it to the device's density, and wraps
 * it in a NinePatchDrawable built from the stretch data inside the decoded bitmap. The three
 * public entry points differ only in the source density they pass.
 */
package app.ui.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * 从下载的气泡文件（编译过的 .9 图）读出可拉伸的 NinePatchDrawable，按图片所属的屏幕密度缩放
 */
public class NinePatchLoader
{
    public static NinePatchDrawable loadHdpi(Context context, InputStream input)
    {
        return load(context, input, DisplayMetrics.DENSITY_HIGH);
    }

    public static NinePatchDrawable loadXhdpi(Context context, InputStream input)
    {
        return load(context, input, DisplayMetrics.DENSITY_XHIGH);
    }

    public static NinePatchDrawable loadXxhdpi(Context context, InputStream input)
    {
        return load(context, input, DisplayMetrics.DENSITY_XXHIGH);
    }

    /**
     * 没有九宫格信息（不是编译过的 .9 图）或读不出图片时返回 null
     */
    private static NinePatchDrawable load(Context context, InputStream input, int density)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With the source density declared, BitmapFactory scales to the device: a 320 dpi source
        // on a 480 dpi screen is enlarged 1.5 times.
        options.inDensity = density;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        Rect padding = new Rect();
        // The padding rect is filled in from the image's nine-patch data during decoding; the
        // input stream is not closed here, so the caller keeps that duty.
        Bitmap bitmap = BitmapFactory.decodeStream(input, padding, options);
        if (bitmap == null || bitmap.getNinePatchChunk() == null)
            return null;
        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), padding, null);
    }
}
