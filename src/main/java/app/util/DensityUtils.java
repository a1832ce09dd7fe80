/*
 * Converts dp and sp lengths, and dimension resources, to whole pixels using the display metrics
 * of the passed context's resources, read afresh on every call.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.DimenRes;

/**
 * dp/sp to pixel conversions with the context's display metrics.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // The float result is truncated by the int cast, not rounded: 1.5 dp at density 1.5 gives
        // 2.25, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int dimenToPx(Context context, @DimenRes int dimenId) {
        // Unlike the applyDimension helpers, getDimensionPixelSize rounds, and keeps any non-zero
        // size at least one pixel.
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
