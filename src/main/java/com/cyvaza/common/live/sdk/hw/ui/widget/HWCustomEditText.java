/*
 * Edit text that draws its content as a centered row of equal boxes, one per character, for
 * entering codes. Attributes from the CEditText styleable set the box size, count, spacing and
 * colors, and whether characters appear as glyphs or as filled circles. The count also caps input
 * length through a length filter. onSizeChanged computes startX to center the row. onDraw paints
 * every box in the normal style, then repaints the next empty box and each filled box with the
 * focus paints and draws their content on top. onTextChanged records the edit position, notifies a
 * finish or length listener, and requests a redraw. The background and system cursor are hidden,
 * so only this drawing is visible.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvaza.common.live.hw.ui.R;

import java.util.Objects;

public class HWCustomEditText extends AppCompatEditText {
    /**
     * Left edge in pixels of the first box, computed in onSizeChanged; it is zero until the view
     * has been sized.
     */
    public int startX;

    /**
     * Default sizes are raw pixels, not dp, and apply only when the matching attribute is absent.
     */
    public int boxHeight = 40;
    public int boxWidth = 31;
    /**
     * Number of boxes and also the maximum input length through the filter set in initAttributes.
     */
    public int count = 6;
    public int lineWidth = 1;
    public int lineColor = Color.WHITE;
    public int strokeColor = Color.WHITE;
    public int focusStrokeColor = Color.WHITE;
    public int focusLineColor = Color.WHITE;
    public int textColor = Color.WHITE;
    public int textSize = 64;
    /**
     * End index of the most recent edit, which onDraw highlights as the next slot to fill.
     */
    public int lastLength = 0;
    /**
     * When true, every box also gets a stroked outline around its fill.
     */
    public boolean drawLine = false;
    public int spaceWidth = 0;

    public Paint borderPaint;
    public Paint fillPaint;
    public Paint focusBorderPaint;
    public Paint focusFillPaint;
    public Paint textPaint;

    public OnFinishListener finishListener;
    public OnTextLengthChangedListener lengthListener;

    public Paint circlePaint;
    /**
     * Selects circle mode; initPaints builds only the paint for the chosen mode, so textPaint
     * stays null in circle mode and circlePaint stays null in text mode.
     */
    public boolean drawCircle = false;
    public int circleRadius = 10;
    public int circleColor = Color.WHITE;

    public HWCustomEditText(Context context) {
        this(context, null);
    }

    public HWCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void initAttributes(Context context, AttributeSet attrs) {
        // Any attribute missing from attrs keeps the field default declared above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CEditText);
        if (a != null) {
            boxHeight = a.getDimensionPixelSize(R.styleable.CEditText_height, boxHeight);
            boxWidth = a.getDimensionPixelSize(R.styleable.CEditText_width, boxWidth);
            count = a.getInt(R.styleable.CEditText_count, count);
            lineWidth = a.getDimensionPixelSize(R.styleable.CEditText_lineWidth, lineWidth);
            lineColor = a.getColor(R.styleable.CEditText_lineColor, lineColor);
            focusLineColor = a.getColor(R.styleable.CEditText_focusLineColor, focusLineColor);
            focusStrokeColor = a.getColor(R.styleable.CEditText_focusStokeColor, focusStrokeColor);
            strokeColor = a.getColor(R.styleable.CEditText_stokesColor, strokeColor);
            textColor = a.getColor(R.styleable.CEditText_textColor, textColor);
            spaceWidth = a.getDimensionPixelSize(R.styleable.CEditText_spaceWidth, spaceWidth);
            textSize = a.getDimensionPixelSize(R.styleable.CEditText_textSize, textSize);
            drawCircle = a.getBoolean(R.styleable.CEditText_isDrawCircle, drawCircle);
            drawLine = a.getBoolean(R.styleable.CEditText_isDrawLine, drawLine);
            circleRadius = a.getDimensionPixelSize(R.styleable.CEditText_circleRadius, circleRadius);
            circleColor = a.getColor(R.styleable.CEditText_circleColor, circleColor);
            a.recycle();
        }
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // Stops input beyond count characters, so the finish check in onTextChanged never sees a
        // longer text from typing.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        // Paints are built after the attributes are read so they pick up the styled values;
        // changing the public color or size fields later does not update them.
        initPaints();
    }

    private void initPaints() {
        // 描边边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(lineWidth);
        borderPaint.setColor(lineColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 内容填充区域画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(strokeColor);

        // 焦点描边边框画笔
        focusBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusBorderPaint.setStrokeWidth(lineWidth);
        focusBorderPaint.setColor(focusLineColor);
        focusBorderPaint.setAntiAlias(true);
        focusBorderPaint.setStyle(Paint.Style.STROKE);
        // 焦点内容填充区域画笔
        focusFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusFillPaint.setAntiAlias(true);
        focusFillPaint.setStyle(Paint.Style.FILL);
        focusFillPaint.setColor(focusStrokeColor);

        if (!drawCircle) {
            // 字符文本画笔
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
        } else {
            // 字符实心圆画笔
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setAntiAlias(true);
            circlePaint.setStrokeWidth(2f);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(circleColor);
        }
    }

    /**
     * Paints all count boxes in the unfocused style. Box i starts at startX + i * (boxWidth +
     * spaceWidth); with startX 10, boxWidth 31 and spaceWidth 5, box 2 spans x 82 to 113.
     */
    private void drawLines(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // The outline covers the full box from y 1 to boxHeight. The fill drawn next is inset
            // by lineWidth on every side, plus one extra pixel at the top, so it sits inside the
            // outline.
            if (drawLine) {
                // 绘制左上右下未填充区域的边框
                canvas.drawRect(
                        startX + boxWidth * i + spaceWidth * i,
                        1.0F,
                        startX + boxWidth * i + spaceWidth * i + boxWidth,
                        boxHeight,
                        borderPaint
                );

                Log.d("HWCustomEditText", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                Log.d("HWCustomEditText", "DrawLine left >>>>>> " + (startX + boxWidth * i + spaceWidth * i));
                Log.d("HWCustomEditText", "DrawLine top >>>>>> 1");
                Log.d("HWCustomEditText", "DrawLine right >>>>>> " + (startX + boxWidth * i + spaceWidth * i + boxWidth));
                Log.d("HWCustomEditText", "DrawLine bottom >>>>>> " + boxHeight);
            }

            // 绘制左上右下填充区域的边框，并填充颜色
            canvas.drawRect(
                    startX + boxWidth * i + spaceWidth * i + lineWidth,
                    0 + lineWidth + 1,
                    startX + boxWidth * i + spaceWidth * i + boxWidth - lineWidth,
                    boxHeight - lineWidth,
                    fillPaint
            );

            Log.d("HWCustomEditText", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            Log.d("HWCustomEditText", "drawRect left >>>>>> " + (startX + boxWidth * i + spaceWidth * i + lineWidth));
            Log.d("HWCustomEditText", "drawRect top >>>>>> " + (0 + lineWidth + 1));
            Log.d("HWCustomEditText", "drawRect right >>>>>> " + (startX + boxWidth * i + spaceWidth * i + boxWidth - lineWidth));
            Log.d("HWCustomEditText", "drawRect bottom >>>>>> " + (boxHeight - lineWidth));
        }
    }

    /**
     * Repaints each entered character's box in the focus style, then draws the character centered
     * on the box's horizontal midpoint with textPaint, which is center-aligned.
     */
    private void drawText(Canvas canvas) {
        char[] chars = getText().toString().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            drawBox(canvas, i);

            // 文本上下居中
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Because top is negative, subtracting half of top and half of bottom puts the glyph's
            // vertical middle at the box middle. For example, boxHeight 40, top -60 and bottom 15
            // give 20 + 30 - 7.5 = 42.5, which truncates to 42.
            int baseLineY = (int) (boxHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            canvas.drawText(String.valueOf(chars[i]),
                    startX + boxWidth * i + spaceWidth * i + boxWidth / 2,
                    baseLineY, // 文本绘制起点（baseline）
                    textPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order matters: unfocused boxes first, then the highlighted next slot, then filled
        // boxes with their content, so later layers cover earlier ones.
        drawLines(canvas);
        // When lastLength equals count, drawBox returns without drawing, so a full row has no
        // extra highlighted box.
        drawBox(canvas, lastLength);
        if (!drawCircle) {
            drawText(canvas);
        } else {
            drawCircles(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("HWCustomEditText", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.d("HWCustomEditText", "w >>>>>> " + w);
        Log.d("HWCustomEditText", "h >>>>>> " + h);
        Log.d("HWCustomEditText", "oldw >>>>>> " + oldw);
        Log.d("HWCustomEditText", "oldh >>>>>> " + oldh);
        // Layout fails with an exception when the boxes alone are wider than the view.
        if (count * boxWidth > w) {
            throw new IllegalArgumentException("View must be less than the width of the screen!");
        }
        // Halves the space left after the boxes and the count - 1 gaps. For example, w 300, count
        // 6, boxWidth 31 and spaceWidth 5 give (300 - 186 - 25) / 2 = 44.
        startX = (w - count * boxWidth - (count - 1) * spaceWidth) / 2;

        Log.d("HWCustomEditText", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.d("HWCustomEditText", "startX >>>>>> " + startX);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Marks the end of the changed range. Typing a fourth character after "123" gives 3 + 1 =
        // 4. Deleting the last character of "123" gives 2 + 0 = 2, which highlights the box that
        // was just emptied.
        lastLength = start + lengthAfter;
        // The finish listener fires only when the text is exactly count characters long. Every
        // other change, including clearing to empty, reports the new length to the length listener
        // instead.
        if (!TextUtils.isEmpty(text) && text.toString().length() == count) {
            if (null != finishListener) {
                finishListener.onFinish(text.toString());
            }
        } else {
            if (null != lengthListener) {
                lengthListener.onLengthChanged(text.toString().length());
            }
        }
        // Forces onDraw so the boxes reflect the new text and highlight position.
        invalidate();
    }

    public interface OnTextLengthChangedListener {
        void onLengthChanged(int len);
    }

    public interface OnFinishListener {
        void onFinish(String content);
    }

    /**
     * Only one listener of each kind is held; a later call replaces the earlier one.
     */
    public void setOnEditTextChangedListener(OnTextLengthChangedListener lengthListener) {
        this.lengthListener = lengthListener;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Same as drawText, but each filled box gets a circle of circleRadius at its center instead of
     * the character.
     */
    private void drawCircles(Canvas canvas) {
        char[] chars = Objects.requireNonNull(getText()).toString().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            drawBox(canvas, i);

            // 圆在盒子里居中显示
            canvas.drawCircle(
                    startX + boxWidth * i + spaceWidth * i + boxWidth / 2,
                    boxHeight / 2,
                    circleRadius,
                    circlePaint
            );
            Log.d("HWCustomEditText", "baseLineX >>>>>>> " + (startX + boxWidth * i + spaceWidth * i + boxWidth / 2));
            Log.d("HWCustomEditText", "baseLineY >>>>>>> " + (boxHeight / 2));
        }
    }

    /**
     * Repaints a single box with the focus paints, using the same geometry as drawLines.
     */
    private void drawBox(Canvas canvas, int index) {
        // Indexes past the last box are ignored; this happens when lastLength reaches count.
        if (index > count - 1) {
            return;
        }

        if (drawLine) {
            // 绘制左上右下未填充区域的边框
            canvas.drawRect(
                    startX + boxWidth * index + spaceWidth * index,
                    1.0F,
                    startX + boxWidth * index + spaceWidth * index + boxWidth,
                    boxHeight,
                    focusBorderPaint
            );
        }

        // 绘制左上右下填充区域的边框，并填充颜色
        canvas.drawRect(
                startX + boxWidth * index + spaceWidth * index + lineWidth,
                0 + lineWidth + 1,
                startX + boxWidth * index + spaceWidth * index + boxWidth - lineWidth,
                boxHeight - lineWidth,
                focusFillPaint
        );
    }
}
