/*
 * Draws a horizontal row of dots centred in the view, one per page, colouring the one at
 * selectedIndex differently. Both layout and hit testing use centerX, so drawing and tapping agree
 * on where each dot is. onPageSelected is the only pager callback that changes state; it moves the
 * highlight and redraws. A tap is reported on finger-up as the index of the nearest dot.
 */
package com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.live.broadcast.sdk.ui.widget.base.indicator.navigator.api.Navigator;
import app.util.DensityUtils;

/**
 * Row of dots, one per pager page; the selected page's dot has its own colour. A tap on a dot
 * reports its index to the click listener.
 */
public class CircleNavigator extends View implements Navigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and spacing are converted from dp once, at construction.
     */
    private final int radius;
    private final int spacing;
    private int circleCount;
    private int selectedIndex;
    private int selectedColor;
    private int unselectedColor;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        radius = DensityUtils.dp2px(context, 3.0F);
        spacing = DensityUtils.dp2px(context, 8.0F);
    }

    public void setCircleCount(int circleCount) {
        // Width depends on the dot count, so a new measure pass is requested rather than just a
        // redraw.
        this.circleCount = circleCount;
        requestLayout();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /**
     * Centres the row, then steps by one diameter plus spacing. Example: 3 dots, radius 6, spacing
     * 16 give a row 36 + 32 = 68 px wide; in a 100 px view dot 0 is at 16 + 6 = 22, dot 1 at 50
     * and dot 2 at 78.
     */
    private float centerX(int index) {
        float rowWidth = circleCount * radius * 2 + (circleCount - 1) * spacing;
        return (getWidth() - rowWidth) / 2f + radius + index * (radius * 2 + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 dots the formula gives -spacing, so the width is clamped at 0; the height is one
        // diameter.
        int width = Math.max(0, circleCount * radius * 2 + (circleCount - 1) * spacing);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(radius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            // An index outside 0..circleCount-1 leaves every dot in the unselected colour.
            paint.setColor(i == selectedIndex ? selectedColor : unselectedColor);
            canvas.drawCircle(centerX(i), getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or dots, touches get the default View handling.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            // Picks the dot closest horizontally, so a tap between or beyond dots still reports
            // one; on an exact tie the lower index wins because the comparison is strict.
            for (int i = 1; i < circleCount; i++) {
                if (Math.abs(centerX(i) - event.getX()) < Math.abs(centerX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            circleClickListener.onCircleClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    public interface OnCircleClickListener {
        void onCircleClick(int index);
    }
}
