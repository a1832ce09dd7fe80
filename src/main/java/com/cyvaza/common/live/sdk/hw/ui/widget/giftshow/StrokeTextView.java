/*
 * Draws TextView text twice to outline it: first with outerColor and a fill-and-stroke paint of
 * width 5, then with innerColor and width 0 on top. The colors come from constructor arguments or
 * the StrokeTextView styleable attributes, and enableStroke turns the first pass off. Each pass's
 * color is forced by writing TextView's private current-color field through reflection before
 * calling super.onDraw.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.giftshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    /**
     * innerColor fills the glyphs on the top pass, and outerColor paints the wider outline pass
     * beneath them.
     */
    public int innerColor;
    public int outerColor;
    public boolean enableStroke = true;

    public TextPaint paint;

    /**
     * Takes the outline color before the inner color, which is the reverse of the field order.
     */
    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);

        paint = this.getPaint();
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = this.getPaint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StrokeTextView);

        // Reads the attributes by their declared names, falling back to 0xffffff when an attribute
        // is absent.
        innerColor = typedArray.getColor(R.styleable.StrokeTextView_innnerColor, 0xffffff);
        outerColor = typedArray.getColor(R.styleable.StrokeTextView_outerColor, 0xffffff);
        typedArray.recycle();

    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
        super(context, attrs, defStyle);

        paint = this.getPaint();
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    // 通过反射来设置文本的色彩
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // TextView draws with the color held in this field, so writing it changes the next
            // super.onDraw without calling setTextColor, which would request another draw.
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Also set directly on the paint, so it takes effect even when the reflective write fails
        // and only its exception is printed.
        paint.setColor(color);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // When false, only the final draw runs, using the TextView's own color.
        if (enableStroke) {
            // 设置轮廓颜色
            setTextColorUseReflection(outerColor);

            paint.setStrokeWidth(5);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);

            // Leaves the current-color field at innerColor after drawing, so getCurrentTextColor()
            // reports the inner color.
            setTextColorUseReflection(innerColor);

            paint.setStrokeWidth(0);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);

        }
        // Draws the top pass, or the only pass when stroking is off.
        super.onDraw(canvas);
    }

}
