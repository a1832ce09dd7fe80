/*
 * Draws a rounded line under the tabs whose two ends slide from the current tab toward the next as
 * the pager scrolls. It gets tab bounds through onPositionDataProvide and recomputes lineRect in
 * onPageScrolled; onDraw only paints that rectangle, so the line is placed only after both have
 * happened. Any mode other than MODE_EXACTLY uses the tab's own edges, and selection and
 * scroll-state events are ignored.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A line under the selected tab that slides with the pager. MODE_MATCH_EDGE: as wide as the tab;
 * MODE_EXACTLY: lineWidth, centred on the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public int mode;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public float yOffset;
    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new LinearInterpolator();
    public List<Integer> colors;
    public List<PositionData> positionDataList;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Default height 3 dp and width 10 dp, converted to pixels with the screen density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // The color cycles by whole position and is not blended: with 3 colors, position 4
            // uses colors[1].
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        // Both indexes are clamped, so on the last tab next equals current and the line stays
        // still.
        PositionData current = positionDataList.get(Math.min(positionDataList.size() - 1, position));
        PositionData next = positionDataList.get(Math.min(positionDataList.size() - 1, position + 1));
        float currentLeft = left(current);
        float nextLeft = left(next);
        float currentRight = right(current);
        float nextRight = right(next);
        // The two ends are interpolated separately, so different interpolators let one end lead
        // and stretch the line; with current edges 0 to 100, next edges 100 to 220 and offset 0.5
        // linear, the line spans 50 to 160.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        // The line sits at the bottom, raised by yOffset: height 48, lineHeight 6 and yOffset 0
        // give top 42 and bottom 48.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    public float left(PositionData data) {
        // In MODE_EXACTLY the line is centred on the tab: a tab at left 100 whose width() is 100,
        // with lineWidth 30, gives edges 135 and 165.
        return mode == MODE_EXACTLY ? data.mLeft + (data.width() - lineWidth) / 2 : data.mLeft;
    }

    public float right(PositionData data) {
        return mode == MODE_EXACTLY ? data.mLeft + (data.width() + lineWidth) / 2 : data.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Kept by reference; CommonNavigator refills this same list on each layout, so the
        // indicator always sees current bounds.
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the passed array.
        this.colors = Arrays.asList(colors);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }
}
