/*
 * Draws a horizontal row of small filled rectangles as a page indicator and moves a second
 * rectangle, in the selected color, across them as pages change. The row geometry comes from
 * radius and circleSpacing. onMeasure sizes the view from them, and updateCirclePositions (run
 * from onLayout, notifyDataSetChanged and the radius and spacing setters) rebuilds circlePoints.
 * onDraw, the paging callbacks and the touch handler all read that list. The paging callbacks
 * update selectedIndex and indicatorX and invalidate: with followTouch on, indicatorX slides
 * between points during scrolls, otherwise it jumps when a page is selected. Taps reach the click
 * listener only once touchable is set, which setCircleClickListener does.
 */
package com.cyvaza.havefun.usercenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.module.ui.widget.indicator.navigator.view.pager.base.api.PageIndicator;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RectangularNavigator extends View implements PageIndicator {
    public Paint paint;
    public final Context context;
    /**
     * One point per item, rebuilt each time positions are recomputed; drawing uses x as the
     * rectangle's left edge and y as its top.
     */
    public List<PointF> circlePoints = new ArrayList<>();
    /**
     * Current left edge of the selected-color rectangle in pixels; snapped to the selected point
     * on rebuild and interpolated during scrolls.
     */
    public float indicatorX;
    public int radius;
    public int circleSpacing;
    public int selectedColor;
    public int selectedIndex;
    public int unselectedColor;
    public int circleCount;
    public Interpolator startInterpolator = new LinearInterpolator();
    public boolean followTouch = true;
    public float downX;
    public float downY;
    /**
     * Largest finger travel in pixels, on each axis separately, for an up event to still count as
     * a tap.
     */
    public int touchSlop;
    public boolean touchable;
    public OnCircleClickListener circleClickListener;

    public RectangularNavigator(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDimensions(context);
        this.context = context;
    }

    /**
     * Default radius is 5dp and spacing 2dp, converted to pixels for this context; both feed
     * measuring and point layout.
     */
    private void initDimensions(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();  // 获取手指移动的最小距离
        radius = DensityUtils.dp2px(context, 5.0F);
        circleSpacing = DensityUtils.dp2px(context, 2.0F);
    }

    //计算自定义View的宽度
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED and AT_MOST both take the content width, even when it exceeds specSize under
        // AT_MOST. E.g. 3 items, radius 10, spacing 4: 3*20 + 2*4 = 68 plus horizontal padding.
        // With circleCount 0 the spacing term turns negative, giving the paddings minus
        // circleSpacing.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:   // 父容器没有施加任何约束，可以任意取尺寸
            case MeasureSpec.AT_MOST:       // 尺寸最大只能是specSize
                // 宽度值为： 所有矩形宽度 + 矩形之间的间隙 + paddingLeft + paddingRight
                int width = circleCount * radius * 2
                        + (circleCount - 1) * circleSpacing
                        + getPaddingLeft()
                        + getPaddingRight();
                result = width;
                break;
            case MeasureSpec.EXACTLY:  // 尺寸是一个确定值
                result = specSize;
                break;
        }
        return result;
    }

    //计算自定义View的高度
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: // 父容器没有施加任何约束，可以任意取尺寸
            case MeasureSpec.AT_MOST:  // 尺寸最大只能是specSize
                // 高度值为： radius*2+ paddingTop+ paddingBottom
                int height = radius * 2 + getPaddingTop()+ getPaddingBottom();
                result = height;
                break;
            case MeasureSpec.EXACTLY:  // 尺寸是一个确定值
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 确定点坐标
     */
    private void updateCirclePositions() {
        circlePoints.clear();
        if (circleCount > 0) {
            // Rounds half the height to the nearest pixel; this reads getHeight, so a real center
            // exists only after layout.
            int centerY = (int)(getHeight() / 2.0f + 0.5f);

            // Each step is one diameter plus one gap, and the first point sits radius past
            // paddingLeft, so radius 10, spacing 4 and no padding put the points at 10, 34, 58.
            int itemWidth = 2 * radius + circleSpacing;
            int left = radius + getPaddingLeft();
            for (int i = 0; i < circleCount; i++) {
                PointF pointF = new PointF(left, centerY);
                circlePoints.add(pointF);
                left += itemWidth;
            }
            // Resets the indicator onto the selected item and drops any in-progress scroll offset;
            // selectedIndex has to be below circleCount for this lookup.
            indicatorX = circlePoints.get(selectedIndex).x;
        }
    }

    public boolean isFollowTouch() {
        return followTouch;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public OnCircleClickListener getCircleClickListener() {
        return circleClickListener;
    }

    public int getCircleColor() {
        return selectedColor;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public int getCircleSpacing() {
        return circleSpacing;
    }

    public int getRadius() {
        return radius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 未选中与选中的指示块分开画
        drawUnselectedCircles(canvas);
        // Drawn after the unselected row so the selected rectangle paints over the one beneath it.
        drawSelectedIndicator(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed on every layout because the vertical center depends on the final height.
        updateCirclePositions();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新計算自定義View的寬高
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // With followTouch off, scrolling is ignored and onPageSelected moves the indicator
        // instead.
        if (!followTouch) {
            return;
        }
        if (circlePoints.isEmpty()) {
            return;
        }

        // Both indices are clamped to the last point, so on the last page current and next
        // coincide and the indicator stays put. E.g. points at 10 and 34, offset 0.5 and the
        // linear interpolator give 10 + 24*0.5 = 22.
        int currentP = Math.min(circlePoints.size() - 1, position);
        int nextP = Math.min(circlePoints.size() - 1, position + 1);
        PointF current = circlePoints.get(currentP);
        PointF next = circlePoints.get(nextP);

        indicatorX = current.x + (next.x - current.x) * startInterpolator.getInterpolation(positionOffset);

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored in both modes, so a later rebuild places the indicator here; with
        // followTouch on, onPageScrolled has already moved it.
        selectedIndex = position;
        if (!followTouch) {
            indicatorX = circlePoints.get(selectedIndex).x;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // A tap fires only if a listener is set and the finger moved at most touchSlop on each
            // axis since the recorded down. The nearest item is picked by horizontal distance
            // alone, and because the comparison is strict a tie keeps the lower index. With no
            // points, index 0 is reported.
            case MotionEvent.ACTION_UP:
                if (circleClickListener != null &&
                        Math.abs(x - downX) <= touchSlop &&
                        Math.abs(y - downY) <= touchSlop) {
                    int index = 0;
                    float minDistance = Float.MAX_VALUE;
                    for (int i = 0; i < circlePoints.size(); i++) {
                        float distance = Math.abs(circlePoints.get(i).x - x);
                        if (distance < minDistance) {
                            minDistance = distance;
                            index = i;
                        }
                    }
                    circleClickListener.onCircleClick(index);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Consuming the down only when touchable is what lets the matching up event reach
                // this view; otherwise the event falls through to View's default handling.
                if (touchable) {
                    downX = x;
                    downY = y;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 监听 circle 的点击，同时开启可点击
     */
    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        // Registering any listener, null included, switches touchable on so taps are delivered.
        if (!touchable) {
            touchable = true;
        }
        this.circleClickListener = circleClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        updateCirclePositions();
        invalidate();
    }

    @Override
    public void onAttach() {}

    @Override
    public void onDetach() {}

    /**
     * 设置 circle 的个数
     */
    public void setCircleCount(int circleCount) {
        // Only stores the count: circlePoints is not rebuilt until the next layout or
        // notifyDataSetChanged.
        this.circleCount = circleCount;
    }

    /**
     * 设置两个 circle 之间的距离
     */
    public void setCircleSpacing(int circleSpacing) {
        // Rebuilds the points right away; the measured size is refreshed only on the next measure
        // pass.
        this.circleSpacing = circleSpacing;
        updateCirclePositions();
        invalidate();
    }

    /**
     * 是否跟随手指滚动，默认为 true
     */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /**
     * 设置 circle 半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
        updateCirclePositions();
        invalidate();
    }

    /**
     * 设置选中的 circle 颜色
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * 设置开始滚动的 {@link Interpolator} 对象， 当不设置时，默认是{@link LinearInterpolator}
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to a fresh LinearInterpolator, so onPageScrolled never calls through a
        // null interpolator.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    /**
     * 可点击开关，默认是不可点击的
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * 设置未选中的 circle 颜色
     */
    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        invalidate();
    }

    private void drawSelectedIndicator(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        if (circlePoints.size() > 0) {
            // 5dp wide and 3dp tall, starting at indicatorX and the same rounded center used for
            // the points, so it exactly overlays an unselected rectangle when resting on a point.
            canvas.drawRect(indicatorX, (int) (getHeight() / 2.0f + 0.5f), indicatorX + DensityUtils.dp2px(context, 5.0F), (int) (getHeight() / 2.0f + 0.5f)+DensityUtils.dp2px(context, 3.0F), paint);
        }
    }

    private void drawUnselectedCircles(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(unselectedColor);
        // Each item is a fixed 5dp by 3dp rectangle whose top-left corner is its point; the drawn
        // size does not follow radius.
        for (int i = 0, j = circlePoints.size(); i < j; i++) {
            PointF point = circlePoints.get(i);
            canvas.drawRect(point.x, point.y , (point.x+(DensityUtils.dp2px(context, 5.0F))), (point.y+(DensityUtils.dp2px(context, 3.0F))),paint);
        }
    }

    /**
     * circle 点击事件接口
     */
    public interface OnCircleClickListener {
        /**
         * Called when circle is clicked.
         *
         * @param position clicked position.
         */
        void onCircleClick(int position);
    }

}
