/*
 * Draws a full-screen mask over the window with a see-through hole around a target rectangle, and
 * places guide content views next to that hole. setTargetRect pads the target and triggers layout
 * and redraw. onLayout positions each child from the padded rectangle's left and bottom edges plus
 * its dp offsets. dispatchDraw paints the mask and cuts the hole in an offscreen layer, then draws
 * the children above it.
 */
package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import live.guide.GuideItem;

/**
 * 引导遮罩：整屏半透明遮罩，目标区域挖空高亮，引导内容按锚点摆在目标旁边
 */
public class MaskView extends ViewGroup {

    public static final int GRAPH_STYLE_RECT = 0;
    public static final int GRAPH_STYLE_CIRCLE = 1;

    /**
     * Target bounds in this view's coordinates, already widened by the padding fields at the time
     * setTargetRect ran.
     */
    public final RectF targetRect = new RectF();
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR erases pixels inside the layer opened in dispatchDraw, which is what cuts the hole in
     * the mask.
     */
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int maskColor = 0xCC000000;
    /**
     * Applied after the colour in dispatchDraw; Paint.setAlpha replaces the colour's own alpha
     * byte, so with the default of 255 the mask is drawn opaque.
     */
    public int maskAlpha = 255;
    public int corner;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int graphStyle = GRAPH_STYLE_RECT;
    public boolean overlayTarget;

    public MaskView(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
    }

    public void setMaskAlpha(int alpha) {
        this.maskAlpha = alpha;
    }

    public void setTargetCorner(int corner) {
        this.corner = corner;
    }

    public void setTargetPadding(int padding) {
        this.padding = padding;
    }

    public void setTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    public void setTargetPaddingTop(int padding) {
        this.paddingTop = padding;
    }

    public void setTargetPaddingRight(int padding) {
        this.paddingRight = padding;
    }

    public void setTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
    }

    public void setTargetGraphStyle(int style) {
        this.graphStyle = style;
    }

    public void setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
    }

    /**
     * Padding is applied only here, so the padding setters must run before this call; changing
     * them afterwards has no effect until the next call. Example: rect (100,200,300,260), padding
     * 8, paddingLeft 4 gives left 100 - 12 = 88, top 192, right 308, bottom 268.
     */
    public void setTargetRect(Rect rect) {
        targetRect.set(rect);
        targetRect.left -= padding + paddingLeft;
        targetRect.top -= padding + paddingTop;
        targetRect.right += padding + paddingRight;
        targetRect.bottom += padding + paddingBottom;
        // Children are placed relative to the target, so they need a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the full size it is offered, so the mask covers the whole parent area.
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children may be at most as large as the mask itself; wrap_content children measure
            // to their content.
            measureChild(child, MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        }
    }

    /**
     * 引导内容放在目标区域下方（offsetX/offsetY 为 dp 偏移）
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast requires every child to carry MaskView.LayoutParams; children added without
            // params receive them from generateDefaultLayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Offsets are in dp and scaled by density. Example: targetRect.left 88, offsetX 10,
            // density 3 gives left = 88 + 30 = 118; top works the same way from targetRect.bottom.
            int left = (int) (targetRect.left + lp.offsetX * density);
            int top = (int) (targetRect.bottom + lp.offsetY * density);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is drawn into an offscreen layer so that CLEAR erases only the mask, not
        // whatever lies beneath this view.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        maskPaint.setColor(maskColor);
        maskPaint.setAlpha(maskAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // With overlayTarget set, no hole is cut and the target stays covered by the mask.
        if (!overlayTarget) {
            if (graphStyle == GRAPH_STYLE_CIRCLE) {
                // The circle's diameter is the larger side of the padded rectangle. Example: a 100
                // x 60 target gives radius 50, centred on the rectangle's centre.
                canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), Math.max(targetRect.width(), targetRect.height()) / 2, clearPaint);
            } else {
                // Any style value other than the circle constant draws a rounded rectangle; a
                // corner of 0 gives square corners.
                canvas.drawRoundRect(targetRect, corner, corner, clearPaint);
            }
        }
        canvas.restoreToCount(save);
        // Children are drawn after the layer is restored, so the guide content appears above the
        // mask and is not erased by the hole.
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 引导内容的位置：锚点、形状与偏移
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Of these fields, onLayout here reads only offsetX and offsetY; the anchor defaults to
         * the bottom anchor constant.
         */
        public int targetAnchor = GuideItem.ANCHOR_BOTTOM;
        public int targetParentPosition;
        public int itemWidth;
        public int itemHeight;
        public int offsetX;
        public int offsetY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
