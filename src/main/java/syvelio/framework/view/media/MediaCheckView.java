/*
 * Draws a fixed-size round check badge. An outlined ring is always drawn, and when checkedNum is
 * above zero a filled disc is added with the number centred in white bold text. init reads colours
 * and sizes from XML attributes, falling back to density-scaled defaults, then derives the two
 * radii and prepares the ring paint. onMeasure forces the view into a square of that size, and
 * onDraw creates the fill and text paints the first time they are needed. setCheckedNum and
 * setCheckedColor change state and call invalidate to redraw.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.mage.R;

/**
 * 多媒体信息元素单选框
 */
public class MediaCheckView extends View
{

    //背景边框画笔
    public Paint borderPaint;
    //背景画笔
    public Paint backgroundPaint;
    //文本画笔
    public TextPaint textPaint;
    //文本大小
    public int textSize;
    //画笔
    public Paint paint;

    //背景边框颜色
    public int borderColor = Color.WHITE;
    /**
     * Fallback colours used when the matching XML attribute is absent.
     */
    public int defaultBorderColor = Color.WHITE;

    //选中时背景颜色
    public int checkedColor = Color.RED;
    public int defaultCheckedColor = Color.RED;

    //尺寸与半径，初始化后为像素值
    public float strokeWidth = 2.0f;
    public float shadowWidth = 3.0f;
    public int size = 48;
    public float circleRadius = 11.5f;
    public float badgeRadius = 10.0f;

    /**
     * Number shown in the badge; zero or a negative value draws only the empty ring.
     */
    public int checkedNum;

    public MediaCheckView(Context context)
    {
        super(context);
        init(context, null);
    }

    public MediaCheckView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public MediaCheckView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化元素
     */
    private void init(Context context, @Nullable AttributeSet attrs)
    {
        //获取设备信息
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;

        //获取数据
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaCheckView);
        // obtainStyledAttributes accepts a null AttributeSet, so the one-argument constructor also
        // ends up with the defaults.
        borderColor = typedArray.getColor(R.styleable.MediaCheckView_mcv_borderColor, defaultBorderColor);
        checkedColor = typedArray.getColor(R.styleable.MediaCheckView_mcv_backgroundColor, defaultCheckedColor);
        // Defaults are dp values scaled by density; at a density of 2 the size becomes 96 px and
        // the text 24 px.
        textSize = typedArray.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_text_size, (int) (12 * density));
        size = typedArray.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_size, (int) (48 * density));
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_stroke_width, (int) (2 * density));
        shadowWidth = typedArray.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_shadow_width, (int) (3 * density));
        //计算半径
        circleRadius = size / 2 - shadowWidth - strokeWidth / 2;
        // The ring's stroke centre sits half a stroke inside the shadow margin, and the disc
        // reaches the ring's inner edge plus 1 px. At density 2, size 96, shadow 6 and stroke 4
        // give circleRadius 96/2 - 6 - 2 = 40 and badgeRadius 40 - 2 + 1 = 39. size / 2 is integer
        // division, so an odd size drops the half pixel.
        badgeRadius = circleRadius - strokeWidth / 2 + 1;
        //清除数据
        typedArray.recycle();

        //初始化边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's constraints are ignored and the view is always measured as a size-by-size
        // square, so XML width and height do not change the drawn size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 绘制默认的背景圆
        canvas.drawCircle(size / 2.0f, size / 2.0f, circleRadius, borderPaint);

        // 绘制选择后的背景色
        if (checkedNum > 0)
        {
            // 初始化背景色
            initBackgroundPaint();

            // Both circles are centred on size/2 rather than on the measured width and height; the
            // two match because onMeasure forces both to size.
            canvas.drawCircle(size / 2.0f, size / 2.0f, badgeRadius, backgroundPaint);
            // 初始化文字画笔
            initTextPaint();
            String text = String.valueOf(checkedNum);

            // x is half of the canvas width minus the text width. y is half of the height minus
            // (descent + ascent); because ascent is negative, this centres the glyph box
            // vertically. With height 96, ascent -22 and descent 6, the baseline is at (96 - 6 +
            // 22) / 2 = 56.
            int x = (int) (canvas.getWidth() - textPaint.measureText(text)) / 2;

            int y = (int) (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /**
     * 设置背景色
     */
    public void setCheckedColor(int color)
    {
        this.checkedColor = color;
        // invalidate leads to onDraw, which applies checkedColor to the fill paint on every draw.
        invalidate();
    }

    /**
     * 设置选中的多少
     */
    public void setCheckedNum(int num)
    {
        checkedNum = num;
        invalidate();
    }

    /**
     * 初始化背景画笔
     */
    private void initBackgroundPaint()
    {
        // The paint is created only once, but its colour is set on every call, so a later
        // setCheckedColor takes effect.
        if (backgroundPaint == null)
        {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        backgroundPaint.setColor(checkedColor);
    }

    /**
     * 初始化文字画笔
     */
    private void initTextPaint()
    {
        if (textPaint == null)
        {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // The text size is clamped only when the paint is first built, to the badge diameter
            // minus 10 px; with badgeRadius 39, a 96 px size becomes 68. Changes to textSize after
            // the first checked draw are not applied to the paint.
            if (textSize >= badgeRadius * 2)
            {
                textSize = (int) (badgeRadius * 2 - 10);
            }
            textPaint.setTextSize(textSize);
        }
    }
}
