/*
 * A custom View that draws circleCount dots in one row, centred both ways, sized from maxRadius
 * and circleSpacing. onPageSelected stores the index and redraws. The dot at currentIndex gets
 * maxRadius and selectedCircleColor, and the rest get minRadius and normalCircleColor. Drawing and
 * touch handling share centerX, so a tap on ACTION_UP is matched against the same positions that
 * were drawn.
 */
package syvelio.app.effect.indicator.magicindicator.ext.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.live.broadcast.sdk.ui.widget.base.indicator.navigator.api.Navigator;

/**
 * A row of dots, one per page; the selected one is drawn larger in the selected colour. A tap on a
 * dot reports its index to the click listener.
 */
public class ScaleCircleNavigator extends View implements Navigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public int circleCount;
    public int currentIndex;
    public int normalCircleColor = 0xFFAAAAAA;
    public int selectedCircleColor = 0xFFFFFFFF;
    public boolean followTouch = true;
    public int minRadius;
    public int maxRadius;
    public int circleSpacing;
    public OnCircleClickListener circleClickListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Sizes are given in dp and converted once here; at density 2 that gives radii of 6 and 8
        // px and a spacing of 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = (int) (3 * density);
        maxRadius = (int) (4 * density);
        circleSpacing = (int) (8 * density);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot reserves a full maxRadius diameter so the selected one fits in any slot. With
        // 3 dots, maxRadius 8 and spacing 16, the content is 3*16 + 2*16 = 80 px plus padding.
        // Math.max keeps the spacing term at 0 when there are no dots.
        int width = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing + getPaddingLeft() + getPaddingRight();
        int height = maxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public float centerX(int index) {
        int total = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        // The row is centred in the full width without regard to padding. If the view is narrower
        // than the row, start goes negative and the outer dots fall off the edges.
        float start = (getWidth() - total) / 2f;
        return start + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), getHeight() / 2f, selected ? maxRadius : minRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // Each dot's hit zone is its maxRadius plus half the gap, so neighbouring zones
                // meet edge to edge. The first match wins, and a tap outside every zone reports
                // nothing but is still consumed.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + circleSpacing / 2f) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
            return true;
        }
        // With a listener set, every event is claimed, so the ACTION_DOWN that starts a gesture is
        // accepted and the later ACTION_UP is delivered here.
        return circleClickListener != null || super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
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

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }
}
