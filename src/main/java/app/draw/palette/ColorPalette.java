/*
 * Holds a fixed list of ten colors plus two static helpers. getPaletteColors boxes that array into
 * a new list on each call. blendColor mixes any two ARGB colors channel by channel.
 */
package app.draw.palette;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette {

    /**
     * Color.parseColor on six-digit strings yields opaque colors, so every entry has alpha 0xff.
     */
    public static final int[] colors = new int[] {
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"),
            Color.parseColor("#8BC34A"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#FF5722"),
            Color.parseColor("#F44336")
    };

    public static ArrayList<Integer> getPaletteColors(Context context) {
        ArrayList<Integer> colorList = new ArrayList<Integer>();

        for (int color : colors) {
            colorList.add(color);
        }

        return colorList;
    }

    // Linear interpolation of each ARGB channel from c1 towards c2.
    public static int blendColor(float from, int c1, int c2) {
        int ca1 = (c1 >> 24) & 0xff;
        int cr1 = (c1 >> 16) & 0xff;
        int cg1 = (c1 >> 8) & 0xff;
        int cb1 = (c1) & 0xff;

        int ca2 = (c2 >> 24) & 0xff;
        int cr2 = (c2 >> 16) & 0xff;
        int cg2 = (c2 >> 8) & 0xff;
        int cb2 = (c2) & 0xff;

        // A from of 0 keeps c1 and a from of 1 gives c2. For example, a channel going from 0x00 to
        // 0xFF at from 0.5 becomes 0 + (int)(255 * 0.5) = 127, because the cast truncates.
        ca1 += (int) ((float) (ca2 - ca1) * from);
        cr1 += (int) ((float) (cr2 - cr1) * from);
        cg1 += (int) ((float) (cg2 - cg1) * from);
        cb1 += (int) ((float) (cb2 - cb1) * from);

        // Channels are repacked without masking, so each must stay within 0..255; that holds while
        // from is between 0 and 1.
        return ((ca1 << 24) | ((cr1 << 16) | (cg1 << 8) | cb1));
    }

}
