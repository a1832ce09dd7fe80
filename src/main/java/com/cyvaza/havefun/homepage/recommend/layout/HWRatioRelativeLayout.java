/*
 * A RelativeLayout that derives one side from the other using an integer width:height ratio. The
 * ratio comes from XML attributes or the setters. onMeasure takes the default size, recomputes the
 * dependent side, then measures again with EXACTLY specs so children see the final size. Only the
 * two-argument constructor reads attributes; the other constructors leave the ratio unset.
 */
package com.cyvaza.havefun.homepage.recommend.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvaza.havefun.homepage.R;

public class HWRatioRelativeLayout extends RelativeLayout
{
    /**
     * Values expected in rl_ratio_base; MODE_WIDTH keeps width and derives height, MODE_HEIGHT
     * does the reverse.
     */
    public static int MODE_WIDTH = 1;
    public static int MODE_HEIGHT = 2;

    /**
     * -1 means unset; the ratio applies only when both values are at least 1.
     */
    public int widthRatio = -1;
    public int heightRatio = -1;
    public int ratioBase = MODE_WIDTH;

    public HWRatioRelativeLayout(Context context)
    {
        super(context);
    }

    public HWRatioRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // This constructor alone reads the ratio attributes; the others keep the -1 defaults, so
        // they measure like a plain RelativeLayout unless the setters are used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);

        widthRatio = typedArray.getInteger(R.styleable.RatioLayout_width_ratio, -1);
        heightRatio = typedArray.getInteger(R.styleable.RatioLayout_height_ratio, -1);

        ratioBase = typedArray.getInteger(R.styleable.RatioLayout_rl_ratio_base, MODE_WIDTH);

        typedArray.recycle();
    }

    public HWRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public HWRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getHeightRatio()
    {
        return heightRatio;
    }

    public int getWidthRatio()
    {
        return widthRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 原始的宽高
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // Any ratio below 1 skips the adjustment, which also avoids division by zero.
        // getDefaultSize with minimum 0 yields 0 for an UNSPECIFIED spec, so with MODE_HEIGHT
        // inside an unbounded vertical parent the derived width is 0.
        if (widthRatio >= 1 && heightRatio >= 1)
        {
            int resultWidth = getMeasuredWidth();
            int resultHeight = getMeasuredHeight();

            // Multiplication happens before division, so only the result is truncated. Width
            // 1000 at 16:9 gives 1000*9/16=562.
            if (ratioBase == MODE_WIDTH)
            {
                // 修正之后的高度
                resultHeight = (int) ((long) resultWidth * heightRatio / widthRatio);
            }
            else if (ratioBase == MODE_HEIGHT)
            {
                // Height 900 at 16:9 gives 900*16/9=1600.
                resultWidth = (int) ((long) resultHeight * widthRatio / heightRatio);
            }

            // 重置参数
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resultWidth, View.MeasureSpec.EXACTLY);
            // Both sides are forced EXACTLY even when ratioBase matches neither mode, which pins
            // the default sizes for the children.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resultHeight, View.MeasureSpec.EXACTLY);
        }

        // 按修复后的宽高再重新测量一遍
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request layout; a new ratio takes effect at the next measure pass.
     */
    public void setHeightRatio(int heightRatio)
    {
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(int widthRatio)
    {
        this.widthRatio = widthRatio;
    }
}
