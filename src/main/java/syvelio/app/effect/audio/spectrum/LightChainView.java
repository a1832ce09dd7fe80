/*
 * Displays a horizontal row of equal-width light bars, like a level meter, that can be lit from
 * either end. The public fields set the number of bars, their size and margins in dp, the two
 * colours and the fill direction. initViews builds the bars from those fields and stores them in
 * views. lightUp and turnOffAll then only recolour those stored bars, so initViews must run after
 * count or any size field changes and before lightUp.
 */
package syvelio.app.effect.audio.spectrum;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 灯光链View
 */
public class LightChainView extends LinearLayout {

    /**
     * 管脚前进方向
     */
    public static final int DIRECTION_FORWARD = 1;

    /**
     * 管脚后退方向
     */
    public static final int DIRECTION_BACKWARD = 2;

    /**
     * 灯光链的灯数量
     */
    public int count = 10;

    /**
     * 灯光链的流动方向
     */
    public int direction = DIRECTION_FORWARD;

    /**
     * 单元管脚的宽度，DP单位
     */
    public int unitWidthDP = 3;

    /**
     * 单元管脚的左右外边距宽度，DP单位
     */
    public int unitHorizontalMarginDP = 1;

    /**
     * 单元管脚的上下外边距宽度，DP单位
     */
    public int unitVerticalMarginDP = 1;

    /**
     * 打开颜色
     */
    public int turnOnColor = Color.RED;

    /**
     * 关闭颜色
     */
    public int turnOffColor = Color.GRAY;

    /**
     * 存放所有灯光管脚的数组
     */
    public ArrayList<View> views = new ArrayList<View>();

    public LightChainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor forces horizontal orientation so the bars always sit side by side,
        // whatever the XML says.
        setOrientation(HORIZONTAL);
    }

    public LightChainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public LightChainView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    //////////////////////////////////////////////////////////////////
    /////// 内部方法
    //////////////////////////////////////////////////////////////////

    private View createLightView(int unitWidth, int unitHorizontalMargin, int unitVerticalMargin) {

        // 创建灯光View
        View lightView = new View(getContext());
        // New bars start in the off colour, so a freshly built chain stays dark until lightUp is
        // called.
        lightView.setBackgroundColor(turnOffColor);

        // 创建LayoutParams
        LinearLayout.LayoutParams lightViewParam = new LinearLayout.LayoutParams(
                unitWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The same margin goes on both sides of each axis; because the height is MATCH_PARENT, the
        // vertical margins make each bar shorter than the view.
        lightViewParam.setMargins(
                unitHorizontalMargin,
                unitVerticalMargin,
                unitHorizontalMargin,
                unitVerticalMargin);

        lightView.setLayoutParams(lightViewParam);

        return lightView;
    }

    //////////////////////////////////////////////////////////////////
    /////// 外部方法
    //////////////////////////////////////////////////////////////////

    public void initViews() {

        // Clearing both the child views and the list keeps them in step; otherwise calling this
        // again would add a second set of bars.
        removeAllViews();
        views.clear();

        // Sizes are converted from dp once per build, so later dp setter calls only take effect on
        // the next initViews.
        int uWidth = DensityUtils.dp2px(getContext(), unitWidthDP);
        int uhMargin = DensityUtils.dp2px(getContext(), unitHorizontalMarginDP);
        int uvMargin = DensityUtils.dp2px(getContext(), unitVerticalMarginDP);

        // When count is zero or less, no bars are created.
        for (int i = 0; i < count; i++) {

            View currentView = createLightView(uWidth, uhMargin, uvMargin);
            addView(currentView);
            views.add(currentView);

        }

    }

    public void lightUp(int num) {

        // 确保，num >= 0
        if (num < 0) {
            num = 0;
        }

        // 确保，num <= count
        if (num > count) {
            // Clamping keeps the index range inside the count bars, so lightUp(15) with count 10
            // lights all ten bars and lightUp(-2) lights none.
            num = count;
        }

        // 首先，全部熄灭
        turnOffAll();

        // 然后，按照流动方向和指定的数目点亮它们
        if (direction == DIRECTION_FORWARD) {

            // Forward lights indices 0 to num-1, filling from the left.
            for (int i = 0; i < num; i++) {
                views.get(i).setBackgroundColor(turnOnColor);
            }

        } else {

            // Any direction other than forward fills from the right; with count 10 and num 3, i
            // runs 9, 8, 7.
            for (int i = count - 1; i >= count - num; i--) {
                views.get(i).setBackgroundColor(turnOnColor);
            }

        }


    }

    public void turnOffAll() {
        // Loops over views.size() rather than count, so it only recolours bars that were actually
        // built.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setBackgroundColor(turnOffColor);
        }
    }

    //////////////////////////////////////////////////////////////////
    /////// getter方法
    //////////////////////////////////////////////////////////////////

    public int getCount() {
        return count;
    }

    public int getDirection() {
        return direction;
    }

    public int getTurnOffColor() {
        return turnOffColor;
    }

    public int getTurnOnColor() {
        return turnOnColor;
    }

    public int getUnitHorizontalMarginDP() {
        return unitHorizontalMarginDP;
    }

    public int getUnitVerticalMarginDP() {
        return unitVerticalMarginDP;
    }

    public int getUnitWidthDP() {
        return unitWidthDP;
    }

    //////////////////////////////////////////////////////////////////
    ////// Override方法
    //////////////////////////////////////////////////////////////////

    @Override
    public void onFinishInflate() {
        // Only calls the parent; no bars are built on inflation.
        super.onFinishInflate();
    }

    //////////////////////////////////////////////////////////////////
    ////// setter方法
    //////////////////////////////////////////////////////////////////

    public void setCount(int count) {
        // This does not rebuild the bars; call initViews afterwards so lightUp indexes a list of
        // matching length.
        this.count = count;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setTurnOffColor(int turnOffColor) {
        // Colour changes show only when bars are next recoloured by lightUp or turnOffAll.
        this.turnOffColor = turnOffColor;
    }

    public void setTurnOnColor(int turnOnColor) {
        this.turnOnColor = turnOnColor;
    }

    public void setUnitHorizontalMarginDP(int unitHorizontalMarginDP) {
        this.unitHorizontalMarginDP = unitHorizontalMarginDP;
    }

    public void setUnitVerticalMarginDP(int unitVerticalMarginDP) {
        this.unitVerticalMarginDP = unitVerticalMarginDP;
    }

    public void setUnitWidthDP(int unitWidthDP) {
        this.unitWidthDP = unitWidthDP;
    }
}
