/*
 * Horizontal row of dot images that marks the current position among a number of items. The
 * constructors set a centred horizontal layout with 10dp of top and bottom padding. setIndicators
 * rebuilds every dot on each call. It sizes and spaces the dots from dimension resources, resolved
 * through the Application held by FrameworkConfig.
 */
package com.syvelio.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.Nullable;

import app.framework.FrameworkConfig;
import app.util.DensityUtils;

import com.syvelio.ui.R;

public class ExpressionIndicator003 extends LinearLayout
{
    @Dimension
    public static final int DEFAULT_SIZE = 9;
    @ColorInt
    public static final int DEFAULT_SELECTED_COLOR = 0xffffffff;
    @ColorInt
    public static final int DEFAULT_BACKGROUND_COLOR = 0xffcccccc;
    @ColorInt
    public static final int DEFAULT_NORMAL_COLOR = 0xffcccccc;
    @Dimension
    public static final int DEFAULT_STROKE_WIDTH = 3;

    public Context context;

    public ExpressionIndicator003(Context context)
    {
        this(context, null);
    }

    public ExpressionIndicator003(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 10 is in dp and is converted to pixels, so the spacing stays the same across screen
        // densities.
        int padding = DensityUtils.dpToPx(context, 10.0F);
        setPadding(0, padding, 0, padding);
    }


    /**
     * For example, itemCount 4 with currentPosition 1 gives four dots with the second one
     * selected. A position below zero or at least itemCount leaves every dot normal. itemCount 0
     * gives an empty row, and a negative count throws when the array is allocated.
     */
    public void setIndicators(int itemCount, int currentPosition)
    {
        ImageView[] imageViews = new ImageView[itemCount];

        // Existing dots are removed first, so repeated calls replace the row instead of adding to
        // it.
        removeAllViews();

        int size = DensityUtils.dimenToPx(FrameworkConfig.getInstance().getApplication(),
                R.dimen.jy_chat_circle_image_size);

        int margin = DensityUtils.dimenToPx(FrameworkConfig.getInstance().getApplication(),
                R.dimen.jy_chat_circle_image_margin);



        // A single LayoutParams object is shared by all dots. It has equal left and right margins,
        // so the gap between neighbouring dots is twice the margin resource.
        LayoutParams params = new LayoutParams(size,size);
        params.leftMargin = margin;
        params.rightMargin = margin;


        for(int i = 0; i < itemCount; i ++)
        {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if(i == currentPosition){
                imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
            }else {
                imageViews[i].setBackgroundResource(R.drawable.ic_indicator_normal);
            }
            addView(imageView, params);

        }
    }
}
