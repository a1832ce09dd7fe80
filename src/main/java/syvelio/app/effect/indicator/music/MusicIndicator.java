/*
 * Paints three white bars aligned to the bottom, at half, full and seven-tenths of the view
 * height, with nothing animated.
 */
package syvelio.app.effect.indicator.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Live now" mark: three vertical bars of different heights, like a music level meter.
 */
public class MusicIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicIndicator(Context context) {
        this(context, null);
    }

    public MusicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] heights = {0.5f, 1f, 0.7f};
        // The width is split into five equal slots and the bars take slots 0, 2 and 4, leaving
        // equal gaps. A 50 px wide view gives 10 px bars starting at x 0, 20 and 40.
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < heights.length; i++) {
            float left = barWidth * (i * 2);
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + barWidth, getHeight(), paint);
        }
    }
}
