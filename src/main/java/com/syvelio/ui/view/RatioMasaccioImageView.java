/*
 * Measures a MasaccioImageView to a fixed width-to-height ratio, taking the width from the
 * parent's measure spec and deriving the height from it.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import it.subito.masaccio.MasaccioImageView;

public class RatioMasaccioImageView extends MasaccioImageView {

    /**************
     * 业务属性
     *************/

    public int widthRatio = 16;

    /**
     * The ratio fields are public and default to 16:9. Setting either one to 0 falls back to the
     * parent class's own measuring.
     */
    public int heightRatio = 9;

    /************
     * 常用方法
     ***********/

    public RatioMasaccioImageView(Context context) {
        super(context);
    }

    public RatioMasaccioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioMasaccioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*****************
     * 重载方法
     ****************/

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (widthRatio == 0 || heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height is truncated: for example, a 720 px width at 16:9 gives exactly 405, and
            // a 1080 px width gives 607.5, measured as 607. The height spec and the width mode are
            // ignored.
            int height = (int) (width * (float)heightRatio / (float) widthRatio);

            setMeasuredDimension(width, height);
        }
    }
}
