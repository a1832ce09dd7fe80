/*
 * Supplies a fixed set of ten ARGB colors and blends two colors by channel-wise linear
 * interpolation.
 */
package ui.indicator.color;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette {
    public static final int[] colors = {Color.parseColor("#673AB7"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"), Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"), Color.parseColor("#8BC34A"), Color.parseColor("#4CAF50"), Color.parseColor("#FF5722"), Color.parseColor("#F44336")};

    /**
     * Returns a new boxed list on each call, in array order, so callers may change it without
     * touching colors.
     */
    public static ArrayList<Integer> getPaletteColors(Context context) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int color : colors) {
            arrayList.add(Integer.valueOf(color));
        }
        return arrayList;
    }

    // Interpolates each ARGB channel linearly between the two colors
    public static int blendColors(float f, int fromColor, int toColor) {
        int fromA = (fromColor >> 24) & 0xff;
        int fromR = (fromColor >> 16) & 0xff;
        int fromG = (fromColor >> 8) & 0xff;
        int fromB = fromColor & 0xff;
        // Each channel is from + (int)((to - from) * f), truncated toward zero; f should stay in
        // 0..1, or a channel leaves 0..255 and spills into its neighbour. For example, f=0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F.
        return ((fromA + ((int) (((float) (((toColor >> 24) & 0xff) - fromA)) * f))) << 24) | ((fromR + ((int) (((float) (((toColor >> 16) & 0xff) - fromR)) * f))) << 16) | ((fromG + ((int) (((float) (((toColor >> 8) & 0xff) - fromG)) * f))) << 8) | (fromB + ((int) (f * ((float) ((toColor & 0xff) - fromB)))));
    }
}
