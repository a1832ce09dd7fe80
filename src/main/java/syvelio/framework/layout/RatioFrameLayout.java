/*
 * A FrameLayout that forces its size to a width:height ratio, taking the ratio and the fixed side
 * from XML attributes in the two-argument constructor only, or from the public fields and setters.
 * onMeasure takes the size the parent offers, keeps one side, derives the other from the ratio and
 * measures children with both sides exact. If either ratio is below 1 it measures like a plain
 * FrameLayout.
 */
package syvelio.framework.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import syvelio.mage.R;

public class RatioFrameLayout  extends FrameLayout {

    /**
     * ratioBase values: 1 keeps the offered width and derives height, 2 keeps height and derives
     * width; any other value keeps both offered sizes yet still forces them exact.
     */
    public static int RATIO_BASE_WIDTH = 1;
    public static int RATIO_BASE_HEIGHT = 2;

    public int widthRatio = -1;
    public int heightRatio = -1;

    public int ratioBase = RATIO_BASE_WIDTH;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        // 获取属性配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // -1 when the attribute is absent, which turns the ratio off in onMeasure.
        widthRatio = typedArray.getInteger(R.styleable.RatioLayout_width_ratio, -1);
        heightRatio = typedArray.getInteger(R.styleable.RatioLayout_height_ratio, -1);
        ratioBase = typedArray.getInteger(R.styleable.RatioLayout_rl_ratio_base, RATIO_BASE_WIDTH);

        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 第一步：默认测量
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        // getDefaultSize(0, spec) yields the spec size for AT_MOST and EXACTLY but 0 for
        // UNSPECIFIED, so an unspecified base side gives 0 for both sides after the ratio.
        setMeasuredDimension(w, h);

        // 如果宽高比例配置不合法，则显示正常大小
        if( widthRatio < 1 || heightRatio < 1 )
        {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;

        }


        // 第二步：根据需求重新测量宽高
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // 如果配置以宽度为基准
        if( ratioBase == RATIO_BASE_WIDTH )
        {

            // 则(宽度 * 配置值) / 配置值
            measuredHeight = (int) ((long) measuredWidth * heightRatio / widthRatio);

        }
        // 否则，如果配置以高度为基准
        else if( ratioBase == RATIO_BASE_HEIGHT )
        {

            // 则(高度 * 配置值) / 配置值
            measuredWidth = (int) ((long) measuredHeight * widthRatio / heightRatio);

        }

        // Example: width base, 1080 px offered, ratio 16:9 gives 1080 * 9 / 16 = 607 px; the long
        // cast keeps the product from overflowing int and integer division truncates.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setLayoutRatio( Pair<Integer, Integer> ratio )
    {
        // Unboxes both values, so a null element throws NullPointerException; ratioBase is
        // untouched, and the change applies at the next measure pass since no layout is requested
        // here.
        widthRatio = ratio.first;
        heightRatio = ratio.second;
    }
}
